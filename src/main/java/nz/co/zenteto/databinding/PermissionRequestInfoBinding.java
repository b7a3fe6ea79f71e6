/*
 * Binds the permission_request_info layout: an icon, a title, a subtitle, an image, body text, and
 * a negative and a share button under a LinearLayout root. Create it with inflate, which inflates
 * without attaching, optionally adds the root to the given parent and then calls bind. Or call
 * bind directly on an inflated tree. bind rejects a root of the wrong type and any missing id
 * before a binding exists, so a returned binding always has all seven views.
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
 * View binding for layout permission_request_info: the layout's views with ids, found once when the layout is bound.
 */
public final class PermissionRequestInfoBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView image;
    public final TextView content;
    public final Button negativeButton;
    public final Button shareButton;

    private PermissionRequestInfoBinding(LinearLayout rootView, ImageView icon, TextView title, TextView subtitle, ImageView image, TextView content, Button negativeButton, Button shareButton) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.content = content;
        this.negativeButton = negativeButton;
        this.shareButton = shareButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PermissionRequestInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps the returned view the layout's own root, which bind
     * needs; with true, LayoutInflater returns the parent instead. A null parent with
     * attachToParent true fails at addView.
     */
    public static PermissionRequestInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.permission_request_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionRequestInfoBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of permission_request_info is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // findViewById also checks the root itself and returns the first match in a depth-first
        // walk, so if an id appears twice in the layout, only the first such view is bound.
        ImageView icon = rootView.findViewById(R.id.icon);
        if (icon == null) {
            // The message carries the full resource name in package:id/icon form, so the failing
            // id is visible in the crash log.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
        }
        TextView title = rootView.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        TextView subtitle = rootView.findViewById(R.id.subtitle);
        if (subtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.subtitle));
        }
        ImageView image = rootView.findViewById(R.id.image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
        }
        TextView content = rootView.findViewById(R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
        }
        Button negativeButton = rootView.findViewById(R.id.negativeButton);
        if (negativeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.negativeButton));
        }
        Button shareButton = rootView.findViewById(R.id.shareButton);
        if (shareButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.shareButton));
        }
        // Reached only after all seven lookups succeed.
        return new PermissionRequestInfoBinding((LinearLayout) rootView, icon, title, subtitle, image, content, negativeButton, shareButton);
    }
}
