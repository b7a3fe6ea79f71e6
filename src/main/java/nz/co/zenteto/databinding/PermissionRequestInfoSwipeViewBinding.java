/*
 * Binds the permission_request_info_swipe_view layout: a CoordinatorLayout root holding a card
 * with an icon, a title, body text, and a negative and a positive button. inflate creates the
 * layout and passes its root to bind, which checks the root type and each child id in order and
 * then builds the binding.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import nz.co.zenteto.R;

/**
 * View binding for layout permission_request_info_swipe_view: the layout's views with ids, found once when the layout is bound.
 */
public final class PermissionRequestInfoSwipeViewBinding {
    private final CoordinatorLayout rootView;
    /**
     * Not looked up separately: the constructor sets it to the root, so coordinatorWrapper and
     * getRoot return the same object.
     */
    public final CoordinatorLayout coordinatorWrapper;
    public final CardView card;
    public final ImageView icon;
    public final TextView title;
    public final TextView content;
    public final Button negativeButton;
    public final Button positiveButton;

    /**
     * Takes one view fewer than there are fields, because the wrapper is the root.
     */
    private PermissionRequestInfoSwipeViewBinding(CoordinatorLayout rootView, CardView card, ImageView icon, TextView title, TextView content, Button negativeButton, Button positiveButton) {
        this.rootView = rootView;
        this.coordinatorWrapper = rootView;
        this.card = card;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static PermissionRequestInfoSwipeViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionRequestInfoSwipeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.permission_request_info_swipe_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionRequestInfoSwipeViewBinding bind(View view) {
        // The root must be a CoordinatorLayout, not a LinearLayout as in the other permission
        // layouts; any other type throws IllegalArgumentException before any lookup.
        if (!(view instanceof CoordinatorLayout)) {
            throw new IllegalArgumentException("Root view of permission_request_info_swipe_view is not a CoordinatorLayout");
        }
        CoordinatorLayout rootView = (CoordinatorLayout) view;
        // The card is looked up from the root, and so are the later ids, so those views need not
        // sit inside the card for bind to succeed.
        CardView card = rootView.findViewById(R.id.card);
        if (card == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card));
        }
        ImageView icon = rootView.findViewById(R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
        }
        TextView title = rootView.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        TextView content = rootView.findViewById(R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
        }
        Button negativeButton = rootView.findViewById(R.id.negativeButton);
        if (negativeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.negativeButton));
        }
        Button positiveButton = rootView.findViewById(R.id.positiveButton);
        if (positiveButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.positiveButton));
        }
        // Built only after the card and the five other views were found, so no field is null.
        return new PermissionRequestInfoSwipeViewBinding((CoordinatorLayout) rootView, card, icon, title, content, negativeButton, positiveButton);
    }
}
