/*
 * Holds the inflated fragment_error root. The binding looks up no child views, so it only checks
 * the root type and returns that root from getRoot.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_error: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentErrorBinding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentErrorBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the parent can supply LayoutParams for the
     * root, then adds the root itself when attachToParent is true. That case needs a non-null
     * parent, while the one-argument overload passes null and false.
     */
    public static FragmentErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentErrorBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_error is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        return new FragmentErrorBinding(rootView);
    }
}
