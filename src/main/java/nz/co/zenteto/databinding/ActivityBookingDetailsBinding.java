/*
 * Holds the booking-details screen's views under a LinearLayout root. Either inflate overload
 * inflates the layout detached, adds it to the parent if asked, and hands the root to bind, which
 * checks the root type and calls the private constructor. The constructor looks each field up with
 * required, so a missing id ends binding with an exception and no half-filled binding is returned.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout activity_booking_details: the layout's views with ids, found once when the layout is bound.
 */
public final class ActivityBookingDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Wraps the view with id placeholder in its own binding through
     * ViewBookingPlaceholderBinding.bind, instead of holding the bare view.
     */
    public final ViewBookingPlaceholderBinding placeholder;
    public final ImageView image;
    public final TextView title;
    public final TextView dateView;
    public final LinearLayout endDateRow;
    public final TextView endDateLabel;
    public final TextView endDateView;
    public final Button actionButton;
    public final TextView poiName;
    public final TextView distanceView;
    public final Button poiButton;

    /**
     * Looks the views up in field order; the first missing id throws from required, so the views
     * after it are never looked up.
     */
    private ActivityBookingDetailsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        placeholder = ViewBookingPlaceholderBinding.bind(required(rootView, R.id.placeholder));
        image = required(rootView, R.id.image);
        title = required(rootView, R.id.title);
        dateView = required(rootView, R.id.dateView);
        endDateRow = required(rootView, R.id.endDateRow);
        endDateLabel = required(rootView, R.id.endDateLabel);
        endDateView = required(rootView, R.id.endDateView);
        actionButton = required(rootView, R.id.actionButton);
        poiName = required(rootView, R.id.poiName);
        distanceView = required(rootView, R.id.distanceView);
        poiButton = required(rootView, R.id.poiButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBookingDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBookingDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate returns the layout's own root,
        // not the parent, and bind gets the LinearLayout; with attachToParent true the parent must
        // be non-null.
        View root = inflater.inflate(R.layout.activity_booking_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBookingDetailsBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of activity_booking_details is not a LinearLayout");
        }
        return new ActivityBookingDetailsBinding((LinearLayout) view);
    }

    /**
     * T is inferred from the assignment target, so a view of another type under the id fails with
     * ClassCastException in the caller.
     */
    static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
