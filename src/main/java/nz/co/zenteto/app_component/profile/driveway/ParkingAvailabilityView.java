/*
 * Displays parking availability inside an inflated overview layout. It shows one row per day for
 * driveways (first four only), a single summary row for smart parking, or a message when there is
 * nothing to show. The constructor inflates the layout and caches rootView and daysWrapper, and
 * the show methods rely on both. Rows are appended to daysWrapper and no method removes earlier
 * ones, so repeated calls add to what is already there.
 */
package nz.co.zenteto.app_component.profile.driveway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import util.HtmlUtils;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.app_component.profile.driveway.model.DriveWayAvailabilityRate;
import nz.co.zenteto.app_component.profile.driveway.model.DrivewayAvailability;
import nz.co.zenteto.app_component.profile.smartpark.model.SmartParkingAvailability;

public class ParkingAvailabilityView extends LinearLayout {

    /**
     * Inflating with this view as parent attaches the layout's children to it, so lookups through
     * rootView search those children.
     */
    View rootView;
    LinearLayout daysWrapper;

    public ParkingAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructor, so both fields are set before any show method can be called.
     */
    private void init() {
        rootView = inflate(getContext(), R.layout.parking_availability_overview, this);
        daysWrapper = rootView.findViewById(R.id.llAvailavilityDaysWrapper);
    }

    public void showDriveways(List<DrivewayAvailability> availabilities) {
        // A null list and an empty list both fall back to the no-availability message.
        if (availabilities == null || availabilities.size() <= 0) {

            showNoAvailability(getResources().getString(R.string.no_availabiliyt));

        } else {

            int i = 0;
            for (DrivewayAvailability availability : availabilities) {

                // Only the first four days are shown.
                if (i >= 4) continue;

                LayoutInflater layoutInflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // attachToRoot is false, so the row gets layout params suited to daysWrapper but
                // stays detached until its views are filled in and it is added below.
                View dayLayout = layoutInflater.inflate(R.layout.parking_driveway_availability_day,
                        daysWrapper, false);

                TextView day = dayLayout.findViewById(R.id.tvDay);
                day.setText(availability.getDayLabel());

                TextView month = dayLayout.findViewById(R.id.tvDate);
                month.setText(availability.getMonthLabel());

                // Each item must carry a rate, since the rate is dereferenced here without a
                // check.
                DriveWayAvailabilityRate rate = availability.getRate();
                TextView price = dayLayout.findViewById(R.id.tvPrice);
                price.setText(rate.getFormattedPrice());

                TextView available = dayLayout.findViewById(R.id.tvAvailable);
                // Zero or negative spot counts take the sold-out branch, which also greys the day,
                // month and price text.
                if (availability.getSpotsAvailable() > 0) {
                    available.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.action_green));
                    String availText = getResources().getString(R.string.available);
                    available.setText(availText);
                } else {
                    available.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled));
                    String availText = getResources().getString(R.string.soldout);
                    available.setText(availText);

                    day.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
                    price.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
                    month.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
                }

                daysWrapper.addView(dayLayout);

                i++;
            }
        }
    }

    public void showNoAvailability(String noAvailabilty) {
        if (rootView != null) {
            // The scroll container and the message view are toggled so that only the message is
            // visible.
            View scrollView = rootView.findViewById(R.id.availbilityScroll);
            scrollView.setVisibility(GONE);

            View noAvailabilityTxt = rootView.findViewById(R.id.tvNoAvailabilty);
            noAvailabilityTxt.setVisibility(VISIBLE);
            ((TextView) rootView.findViewById(R.id.tvNoAvailabilty)).setText(noAvailabilty);
        }
    }

    public void showSmartAvailability(List<SmartParkingAvailability> availabilities) {
        if (availabilities == null || availabilities.size() <= 0) {

            showNoAvailability(getResources().getString(R.string.no_availabiliyt));

        } else {

            // Only the first entry is shown; any later entries are ignored.
            SmartParkingAvailability availability = availabilities.get(0);

            LayoutInflater layoutInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View dayLayout = layoutInflater.inflate(R.layout.parking_smart_availability,
                    daysWrapper, false);
            TextView txt = dayLayout.findViewById(R.id.tvDay);
            // The string resource is a format taking the day label, free spots and capacity, and
            // the result is parsed as HTML so the resource can carry markup.
            txt.setText(HtmlUtils.fromHtml(String.format(getResources().getString(
                    R.string.parking_smart_availability),
                    availability.getDayLabel(), availability.getSpotsAvailable(), availability.getCapacity())));


            TextView price = dayLayout.findViewById(R.id.tvPrice);
            // An absent or empty formatted price hides the price view instead of showing blank
            // text.
            if (availability.getRate().getFormattedPrice() == null || availability.getRate().getFormattedPrice().isEmpty()) {
                price.setVisibility(GONE);
            } else {
                price.setText(availability.getRate().getFormattedPrice());
            }

            daysWrapper.addView(dayLayout);
        }
    }
}
