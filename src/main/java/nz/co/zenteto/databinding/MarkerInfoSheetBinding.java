/*
 * Binds the marker_info_sheet layout: a category icon, a title, promotion text, a bookable icon
 * and a shaped profile image under a LinearLayout root. inflate creates the layout, and the
 * private constructor looks up each id itself without checking the results.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import nz.co.zenteto.R;

/**
 * View binding for layout marker_info_sheet: the layout's views with ids, found once when the layout is bound.
 */
public final class MarkerInfoSheetBinding {
    private final LinearLayout rootView;
    public final ImageView ivCategroyIcon;
    public final TextView tvTitle;
    public final TextView tvPromotion;
    public final ImageView ivBookable;
    public final ShapeableImageView ivProfileImage;

    /**
     * findViewById returns null for an id that is not in the tree, so any of these fields can be
     * null instead of construction failing.
     */
    private MarkerInfoSheetBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.ivCategroyIcon = rootView.findViewById(R.id.ivCategroyIcon);
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.tvPromotion = rootView.findViewById(R.id.tvPromotion);
        this.ivBookable = rootView.findViewById(R.id.ivBookable);
        this.ivProfileImage = rootView.findViewById(R.id.ivProfileImage);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MarkerInfoSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.marker_info_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new MarkerInfoSheetBinding((LinearLayout) root);
    }
}
