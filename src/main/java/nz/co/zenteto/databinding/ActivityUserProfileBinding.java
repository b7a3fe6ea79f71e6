/*
 * Holds the user profile screen's toolbar, greeting text and five action buttons under a
 * LinearLayout root. The inflate overloads inflate the layout detached, optionally add it to the
 * parent, and hand the root to bind. bind checks the root type, looks each view up by id in a
 * fixed order and builds the binding only once all seven are found.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout activity_user_profile: the layout's views with ids, found once when the layout is bound.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView greetingText;
    public final Button editButton;
    public final Button refreshButton;
    public final Button linkButton;
    public final Button signOutButton;
    public final Button deleteButton;

    /**
     * Only bind calls this, with every view already checked non-null.
     */
    private ActivityUserProfileBinding(LinearLayout rootView, Toolbar toolbar, TextView greetingText, Button editButton, Button refreshButton, Button linkButton, Button signOutButton, Button deleteButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.greetingText = greetingText;
        this.editButton = editButton;
        this.refreshButton = refreshButton;
        this.linkButton = linkButton;
        this.signOutButton = signOutButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityUserProfileBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root has no parent and no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public static ActivityUserProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself, which bind needs;
        // when attachToParent is true the root is added by hand and parent must not be null.
        View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityUserProfileBinding bind(View view) {
        // A root of another type is rejected here with IllegalArgumentException instead of a
        // ClassCastException from the cast below.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of activity_user_profile is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // findViewById searches the whole tree under the root, so each view may sit at any depth;
        // the first id not found throws NullPointerException naming it, e.g. a layout without
        // deleteButton passes the six earlier checks and fails at the last one.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        TextView greetingText = rootView.findViewById(R.id.greetingText);
        if (greetingText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.greetingText));
        }
        Button editButton = rootView.findViewById(R.id.editButton);
        if (editButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editButton));
        }
        Button refreshButton = rootView.findViewById(R.id.refreshButton);
        if (refreshButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.refreshButton));
        }
        Button linkButton = rootView.findViewById(R.id.linkButton);
        if (linkButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.linkButton));
        }
        Button signOutButton = rootView.findViewById(R.id.signOutButton);
        if (signOutButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.signOutButton));
        }
        Button deleteButton = rootView.findViewById(R.id.deleteButton);
        if (deleteButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.deleteButton));
        }
        return new ActivityUserProfileBinding(rootView, toolbar, greetingText, editButton, refreshButton, linkButton, signOutButton, deleteButton);
    }
}
