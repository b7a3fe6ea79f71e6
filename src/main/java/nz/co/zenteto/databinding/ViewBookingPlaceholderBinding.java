/*
 * Builds the booking placeholder's views from an inflated LinearLayout, keeping its icon and label
 * as public fields; getRoot returns that same layout.
 */
package nz.co.zenteto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout view_booking_placeholder: the layout's views with ids, found once when the layout is bound.
 */
public final class ViewBookingPlaceholderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView label;

    private ViewBookingPlaceholderBinding(LinearLayout rootView, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewBookingPlaceholderBinding bind(View view) {
        // The view passed in must be the layout's LinearLayout root, because any other type makes
        // this cast throw ClassCastException.
        LinearLayout rootView = (LinearLayout) view;
        // Both children are looked up under the root through the helper on
        // ActivityBookingDetailsBinding, the icon before the label.
        return new ViewBookingPlaceholderBinding(rootView, ActivityBookingDetailsBinding.required(rootView, R.id.icon),
                ActivityBookingDetailsBinding.required(rootView, R.id.label));
    }
}
