/*
 * Custom LinearLayout that shows up to four days of driveway availability, or a message in their
 * place. Every constructor calls init, which inflates the overview layout into this view and keeps
 * a reference to the days container. Callers then call either displayAvailabilities with the
 * fetched list or displayError with a message. Each day row shows weekday and day, month,
 * formatted price and an available or sold-out badge.
 */
package nz.co.zenteto.profile.driveway;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nz.co.zenteto.R;

/**
 * This View displays the availabilities of a driveway
 */
public class DrivewayAvailabilityView extends LinearLayout {

    LinearLayout daysWrapperLayout;
    View mainLayout;

    public DrivewayAvailabilityView(Context context) {
        super(context);
        init();
    }

    public DrivewayAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrivewayAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DrivewayAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout to it and returns the root, so
        // mainLayout is this view and lookups search the inflated children.
        mainLayout = View.inflate(getContext(), R.layout.availability_overview, this);
        daysWrapperLayout = (LinearLayout) mainLayout.findViewById(R.id.llAvailavilityDaysWrapper);
    }

    /**
     * If no availabilities could be fetched, show a caution text instead
     */
    public void displayError(String text) {
        if (mainLayout != null) {
            // Hides the scroll holding the day rows and shows the text view in its place; nothing
            // is removed, so existing rows stay in the hierarchy.
            mainLayout.findViewById(R.id.availbilityScroll).setVisibility(GONE);
            mainLayout.findViewById(R.id.tvNoAvailabilty).setVisibility(VISIBLE);
            ((TextView) mainLayout.findViewById(R.id.tvNoAvailabilty)).setText(text);
        }
    }

    public void displayAvailabilities(List<DrivewayAvailability> availabilities) {
        // Counts rows added; the loop keeps iterating past the fourth item but adds nothing more.
        // Rows from earlier calls are not cleared, so calling this twice appends further rows.
        int i = 0;
        for (DrivewayAvailability av : availabilities) {
            if (i < 4) { // display only 4
                LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without attaching, so layout params come from daysWrapperLayout while
                // the row is only added once filled in below.
                View dayView = li.inflate(R.layout.availability_day, daysWrapperLayout, false);

                // Day
                TextView dayTV = (TextView) dayView.findViewById(R.id.tvDay);
                dayTV.setText(av.getDayDate());
                // Month
                TextView monthTV = (TextView) dayView.findViewById(R.id.tvDate);
                monthTV.setText(av.getMonth());
                // Price
                DriveWayAvailabilityRate rate = av.getRate();
                TextView priceTV = (TextView) dayView.findViewById(R.id.tvPrice);
                // Relies on a non-null rate, which objects built from JSON always have.
                priceTV.setText(rate.getAmountFormatted());

                // Availability
                TextView tvAvailable = (TextView) dayView.findViewById(R.id.tvAvailable);
                // A count of zero or less counts as sold out: the badge turns grey and the day,
                // price and month text are greyed to match.
                if (av.getSpotsAvailable() > 0) {
                    tvAvailable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.action_green));
                    tvAvailable.setText(getResources().getString(R.string.available));
                } else {
                    tvAvailable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled));
                    tvAvailable.setText(getResources().getString(R.string.soldout));

                    dayTV.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
                    priceTV.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
                    monthTV.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
                }

                daysWrapperLayout.addView(dayView);

                i++;
            }
        }
    }
}
