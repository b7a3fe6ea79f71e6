/*
 * Binds fragment_privacy_policy, exposing a CheckBox and an accept button under a LinearLayout
 * root. inflate creates the tree and optionally attaches it. bind checks the root class and both
 * ids before constructing, so both fields are non-null once an instance exists.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_privacy_policy: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentPrivacyPolicyBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CheckBox policyCheckBox;
    public final Button acceptButton;

    private FragmentPrivacyPolicyBinding(LinearLayout rootView, CheckBox policyCheckBox, Button acceptButton) {
        this.rootView = rootView;
        this.policyCheckBox = policyCheckBox;
        this.acceptButton = acceptButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPrivacyPolicyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only for LayoutParams. The root joins it through addView
     * when attachToParent is true, which needs a non-null parent.
     */
    public static FragmentPrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPrivacyPolicyBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_privacy_policy is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // The binding only exposes the two views. It reads no checked state and does not link the
        // checkbox to the button, which is left to the caller.
        CheckBox policyCheckBox = rootView.findViewById(R.id.policyCheckBox);
        if (policyCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.policyCheckBox));
        }
        // policyCheckBox is checked first, so a layout missing both ids reports policyCheckBox.
        Button acceptButton = rootView.findViewById(R.id.acceptButton);
        if (acceptButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.acceptButton));
        }
        return new FragmentPrivacyPolicyBinding(rootView, policyCheckBox, acceptButton);
    }
}
