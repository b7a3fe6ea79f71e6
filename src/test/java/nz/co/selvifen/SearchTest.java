/*
 * Opens the main screen's toolbar search and checks query handling: matches listed nearest first,
 * a marker for each on the map, and a tapped row starting ProfileActivity. A query shorter than
 * three letters leaves the results label hidden. openSearch must run first in each test because it
 * fills the activity and map fields.
 */
package nz.co.selvifen;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends MainScreenTestBase {

    private SuperBottomNavigationActivity activity;
    private GoogleMap map;

    /**
     * After a launch with a poll, the last location is set to -41.29, 174.78 before the activity
     * opens; the search item is then expanded and its SearchView returned.
     */
    private SearchView openSearch() throws Exception {
        Intent main = launchAndPoll();
        AppSettings.setLastFetchedLocation(fix(-41.29, 174.78));
        activity = open(main);
        map = map(activity);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.tbToolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        return (SearchView) search.getActionView();
    }

    @Test
    public void aQueryListsTheNearestMatchFirstShowsThemOnTheMapAndARowOpensItsProfile() throws Exception {
        SearchView searchView = openSearch();
        TextView info = activity.findViewById(R.id.tvSearchResultsInfo);

        searchView.setQuery("Museum", true);
        // Waits until the results label is visible and the map shows two markers.
        waitUntilDrawn(map, () -> info.getVisibility() == View.VISIBLE && shown(map).size() == 2);

        assertEquals(String.format(activity.getString(R.string.search_result_info_count), 2), info.getText().toString());
        ListView list = activity.findViewById(R.id.rvPois);
        assertEquals("Waterfront National Museum", ((PointOfInterest) list.getItemAtPosition(0)).getName());
        assertEquals("Domain War Museum", ((PointOfInterest) list.getItemAtPosition(1)).getName());
        assertEquals(new HashSet<>(Arrays.asList("Waterfront National Museum", "Domain War Museum")), new HashSet<>(shown(map)));

        // Clicking row 1, Domain War Museum, starts the profile for POI 102 with origin "list".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(102, profile.getLongExtra("poiId", 0));
        assertEquals("list", profile.getStringExtra("origin"));
    }

    @Test
    public void aQueryOfFewerThanThreeLettersIsNotRun() throws Exception {
        SearchView searchView = openSearch();
        // A two-letter query is submitted, and after settling the results label is still GONE.
        searchView.setQuery("Mu", true);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.tvSearchResultsInfo).getVisibility());
    }
}
