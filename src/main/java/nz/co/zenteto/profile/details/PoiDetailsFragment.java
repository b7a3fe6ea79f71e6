/*
 * Details tab for a point of interest that overrides two hooks of SuperPoiDetailsFragment: a
 * directions action that opens the Google Maps app, and setup of the booking button. newInstance
 * stores the position and point of interest under the same keys the contact tab uses.
 */
package nz.co.zenteto.profile.details;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.UriUtil;

public class PoiDetailsFragment extends SuperPoiDetailsFragment {

    public static Fragment newInstance(int position, PointOfInterest poi) {
        PoiDetailsFragment f = new PoiDetailsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putParcelable("poi", poi);
        f.setArguments(b);
        return f;
    }

    /**
     * Open GoogleMaps App with directions
     */
    @Override
    protected void onDirectionsClick() {
        // Pins the intent to the Google Maps activity by class name; if that app is missing,
        // startActivity throws ActivityNotFoundException, which is caught to show a red toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, UriUtil.directionsURI(poi.getLatitude(), poi.getLongitude(), poi.getName()));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(getActivity(), "Can't open directions. GoogleMaps application not found.", Toast.LENGTH_LONG);
            if (toast.getView() != null) {
                toast.getView().setBackgroundColor(getResources().getColor(R.color.action_red));
            }
            toast.show();
        }
    }

    /**
     * Show Booking Button. Different text for the NZMCA app or donation category
     * @param btbooking Button
     */
    @Override
    protected void setupBookinButton(Button btbooking) {
        // Changes the button only when booking is enabled. The label is chosen in order: the app
        // flag with main category 164 gives a fee label, category 173 gives the donate label, and
        // otherwise the layout text stays.
        if (poi.isShowBooking()) {
            if (AppSettings.isNZMCAApp() && poi.getMainCategory().getId() == 164) {       //Different content for NZMCA app
                btbooking.setText("Pay Park Fee");
            } else if(poi.containsCategoryId(173)) {
                btbooking.setText(getString(R.string.donate_now));
            }

            btbooking.setVisibility(View.VISIBLE);
            btbooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW, UriUtil.webSiteURI(poi.getBookingUrl()));
                    // NEW_TASK starts the booking page in its own task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }
    }
}
