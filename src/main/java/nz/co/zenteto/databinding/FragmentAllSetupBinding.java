/*
 * Holds the finish button of the all_setup layout under a LinearLayout root; inflate inflates the
 * layout detached, adds it to a parent if asked and passes the root to bind, which checks the root
 * type and the button before building the binding.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_all_setup: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentAllSetupBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button finishButton;

    private FragmentAllSetupBinding(LinearLayout rootView, Button finishButton) {
        this.rootView = rootView;
        this.finishButton = finishButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAllSetupBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root is returned unattached with no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public static FragmentAllSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_all_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAllSetupBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_all_setup is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // A missing finishButton throws NullPointerException with the id's resource name, so no
        // binding is made without the button.
        Button finishButton = rootView.findViewById(R.id.finishButton);
        if (finishButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.finishButton));
        }
        return new FragmentAllSetupBinding(rootView, finishButton);
    }
}
