/*
 * Checks the map tab of the main screen under Robolectric with the polled stub data. It covers
 * where the camera starts, which markers and badges are drawn, the info window and suggestion
 * banner that open a POI profile, the focus-on-user button and the map type sheet. Each test
 * launches and polls, and some first store a last fix, a favourite or a last known GPS location;
 * then the test opens the screen and waits in map() for the first markers. marker() finds a marker
 * by title and icon resource, since a POI and its badge share a title.
 */
package nz.co.selvifen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import nz.co.zenteto.favourite.FavouriteItem;
import nz.co.zenteto.favourite.FavouriteItemDAO;
import nz.co.zenteto.map.MapType;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SharedConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends MainScreenTestBase {

    private static Marker marker(GoogleMap map, String title, int icon) {
        for (Marker m : map.getMarkers()) {
            // The icon resource id tells a POI's own marker (0 here) from a badge marker with the
            // same title; when nothing matches, the test fails.
            if (m.getTitle().equals(title) && m.getIcon().getResourceId() == icon) return m;
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void mapStartsAtTheLastFixWithTheRegionsPoisAndTheirBadges() throws Exception {
        Intent main = launchAndPoll();
        AppSettings.setLastFetchedLocation(fix(-36.85, 174.77));
        Context app = RuntimeEnvironment.getApplication();
        // POI 102 is made a favourite before the screen opens, which adds a favourite badge for
        // the Domain War Museum.
        new FavouriteItemDAO(app).insertFavouriteItem(new FavouriteItem(new PointOfInterestDAO(app).getPointOfInterestById(102), new Date()));

        GoogleMap map = map(open(main));

        assertEquals(-36.85, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(174.77, map.getCameraPosition().target.longitude, 1e-9);
        Set<String> markers = new HashSet<>();
        // Title and icon id are joined into one string per marker, so the set check covers both
        // and a POI with a badge gives two entries.
        for (Marker m : map.getMarkers()) markers.add(m.getTitle() + "/" + m.getIcon().getResourceId());
        Set<String> expected = new HashSet<>();
        expected.add("North Shore Beach Camp/0");
        expected.add("North Shore Beach Camp/" + R.drawable.pointer_deal);
        expected.add("Domain War Museum/0");
        expected.add("Domain War Museum/" + R.drawable.pointer_favourite);
        expected.add("Mt Eden Driveway/0");
        // The whole set is compared, so exactly these three POIs and two badges are drawn at this
        // fix.
        assertEquals(expected, markers);
    }

    @Test
    public void withoutAFixTheMapStartsAtTheDefaultLocation() throws Exception {
        GoogleMap map = map(open(launchAndPoll()));
        // With no last fix stored, the camera falls back to SharedConstants.DEFAULT_LOCATION.
        assertEquals(SharedConstants.DEFAULT_LOCATION.getLatitude(), map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(SharedConstants.DEFAULT_LOCATION.getLongitude(), map.getCameraPosition().target.longitude, 1e-9);
        assertTrue(shown(map).contains("Waterfront National Museum"));
    }

    @Test
    public void theInfoWindowOfADealBadgeOpensThePoiProfileFromTheMap() throws Exception {
        Intent main = launchAndPoll();
        AppSettings.setLastFetchedLocation(fix(-36.85, 174.77));
        SuperBottomNavigationActivity activity = open(main);
        GoogleMap map = map(activity);

        marker(map, "North Shore Beach Camp", R.drawable.pointer_deal).showInfoWindow();
        TextView promotion = activity.findViewById(R.id.tvPromotion);
        // Showing the deal badge's info window fills the map's info window view, whose deal icon
        // and promotion text are read here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivDeal).getVisibility());
        // Two deals: "from" the first in the DAO's order (discount price, descending), the $30 kayak hire.
        assertEquals("Deals from $30.00", promotion.getText().toString());
        ViewGroup mapView = (ViewGroup) mapTab(activity).getChildFragmentManager().findFragmentById(R.id.fMap).getView();
        // The map view's last child is taken to be the info window; clicking it opens the profile
        // of POI 101 with origin map.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();

        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(101, profile.getLongExtra("poiId", 0));
        assertEquals("map", profile.getStringExtra("origin"));
    }

    @Test
    public void aNewSuggestionShowsTheBannerWhichOpensItsPoi() throws Exception {
        SuperBottomNavigationActivity activity = open(launch());
        View banner = activity.findViewById(R.id.lBanner);
        assertEquals(View.GONE, banner.getVisibility());

        poll();
        // The banner appears only once the poll's new suggestion reaches the screen, so the test
        // waits for it.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);

        assertEquals("Rainy day? Visit the Waterfront National Museum", ((TextView) activity.findViewById(R.id.tvBannerText)).getText().toString());
        banner.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        // The profile is started by action name here, not by component.
        assertEquals("nz.co.zenteto.profile.ProfileActivity", profile.getAction());
        assertEquals(103, profile.getLongExtra("poiId", 0));
        assertEquals("suggestion", profile.getStringExtra("origin"));
    }

    @Test
    public void theLocationButtonFocusesOnTheUser() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow's last known GPS fix is where the button centres the camera, at zoom 16.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-41.23, 174.9));
        SuperBottomNavigationActivity activity = open(launchAndPoll());
        GoogleMap map = map(activity);

        activity.findViewById(R.id.btFocusUserLocation).performClick();

        assertEquals(-41.23, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(174.9, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void theMapTypeSheetSwitchesToSatelliteAndAsksForOfflineMapsWhenThereAreNone() throws Exception {
        SuperBottomNavigationActivity activity = open(launchAndPoll());
        GoogleMap map = map(activity);
        ViewGroup sheet = activity.findViewById(R.id.lFabSheetContent);

        // The sheet's entries are tagged with their MapType name.
        sheet.findViewWithTag(MapType.Type.SATELLITE.toString()).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // The choice is applied to the map and also stored in AppSettings.
        assertEquals(MapType.Type.SATELLITE, AppSettings.getMapType());

        sheet.findViewWithTag(MapType.Type.OFFLINE.toString()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.offline_map_alert), shadowOf(dialog).getMessage().toString());
        // With no offline maps, choosing offline raises an alert; declining it leaves the map
        // normal and stores normal, replacing the satellite choice.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(MapType.Type.NORMAL, AppSettings.getMapType());
    }
}
