/*
 * Binds the permission_denied_info layout: an image, a text block and a settings button under a
 * LinearLayout root. inflate creates the layout, optionally adds it to a parent and passes the
 * root to bind, which checks the root type and each id before building the binding.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.zenteto.R;

/**
 * View binding for layout permission_denied_info: the layout's views with ids, found once when the layout is bound.
 */
public final class PermissionDeniedInfoBinding {
    private final LinearLayout rootView;
    public final ImageView image;
    public final TextView content;
    public final Button settingsButton;

    private PermissionDeniedInfoBinding(LinearLayout rootView, ImageView image, TextView content, Button settingsButton) {
        this.rootView = rootView;
        this.image = image;
        this.content = content;
        this.settingsButton = settingsButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the top view's layout_ attributes produce no LayoutParams until the
     * caller adds the root to a container.
     */
    public static PermissionDeniedInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionDeniedInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.permission_denied_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root of any type other than LinearLayout throws IllegalArgumentException first. The ids
     * are then checked in the order image, content, settingsButton, and the first missing one
     * throws NullPointerException with its resource name.
     */
    public static PermissionDeniedInfoBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of permission_denied_info is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        ImageView image = rootView.findViewById(R.id.image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
        }
        TextView content = rootView.findViewById(R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
        }
        Button settingsButton = rootView.findViewById(R.id.settingsButton);
        if (settingsButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingsButton));
        }
        // All three children were found, so no field is null.
        return new PermissionDeniedInfoBinding((LinearLayout) rootView, image, content, settingsButton);
    }
}
