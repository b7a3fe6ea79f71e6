/*
 * Holds the toolbar and fragment container of the single-fragment screen; inflate inflates the
 * layout with no parent and wraps its root.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import nz.co.zenteto.R;

/**
 * View binding for layout activity_single_fragment: the layout's views with ids, found once when the layout is bound.
 */
public final class ActivitySingleFragmentBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final FrameLayout fragmentContainer;

    private ActivitySingleFragmentBinding(LinearLayout rootView, Toolbar toolbar, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.fragmentContainer = fragmentContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySingleFragmentBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_single_fragment, null, false);
        // Casts the root to LinearLayout, so another root type ends in ClassCastException; the two
        // views are looked up by id and handed to the constructor as findViewById returns them.
        return new ActivitySingleFragmentBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
                root.findViewById(R.id.fragment_container));
    }
}
