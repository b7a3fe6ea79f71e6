/*
 * Drives the map tab's category list under Robolectric against the polled stub data, and checks
 * which markers the map shows after each choice. openMapAt launches, polls and stores a last fix
 * before it opens the main screen. It then caches the activity, its map, the toolbar's categories
 * item and the category list in fields that choose, row and waitForMarkers read, so every test
 * must call it first. choose opens the list through the toolbar item's action view and clicks the
 * row found by category id. The tests also check the stored selection, saved facility filters and
 * the deals radius circle.
 */
package nz.co.selvifen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import nz.co.zenteto.menu.SelectorWrapper;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryFilterDAO;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends MainScreenTestBase {

    /**
     * Ids compared with getId() of each row's Category; row() fails the test with an
     * AssertionError when no row carries the id.
     */
    private static final int DEALS = -1, CAMPING = 1, SIGHTS = 2;
    private SuperBottomNavigationActivity activity;
    private GoogleMap map;
    private MenuItem categoriesButton;
    private ListView categories;

    private void openMapAt(double lat, double lng) throws Exception {
        Intent main = launchAndPoll();
        // The last fix is stored after the poll and before the screen opens, so the map tab finds
        // it as it starts; map() then blocks until the first markers are drawn.
        AppSettings.setLastFetchedLocation(fix(lat, lng));
        activity = open(main);
        map = map(activity);
        categoriesButton = ((Toolbar) activity.findViewById(R.id.tbToolbar)).getMenu().findItem(R.id.menu_categories);
        categories = activity.findViewById(R.id.lvCategories);
    }

    /**
     * Scans the rows in order and returns the first whose wrapped Category has the id, so with
     * duplicate ids the earliest row wins; the unchecked cast assumes every item is a
     * SelectorWrapper of Category.
     */
    @SuppressWarnings("unchecked")
    private int row(int categoryId) {
        for (int i = 0; i < categories.getCount(); i++) {
            if (((SelectorWrapper<Category>) categories.getItemAtPosition(i)).getBaseObject().getId() == categoryId) return i;
        }
        throw new AssertionError("no category " + categoryId);
    }

    private void choose(int categoryId) {
        // Clicking the item's action view rather than the MenuItem itself opens the list; the
        // asserts pin that it is visible before the row click and hidden after it.
        categoriesButton.getActionView().performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        int row = row(categoryId);
        // performItemClick gets a freshly inflated view for the row, with the row index as both
        // position and id.
        categories.performItemClick(categories.getAdapter().getView(row, null, categories), row, row);
        assertEquals(View.GONE, categories.getVisibility());
    }

    private void waitForMarkers(String... titles) throws InterruptedException {
        // A set comparison ignores order and duplicates, so a title listed twice (a POI and its
        // badge marker) counts once; waitUntilDrawn also waits until no marker is still fading in.
        HashSet<String> expected = new HashSet<>(Arrays.asList(titles));
        waitUntilDrawn(map, () -> new HashSet<>(shown(map)).equals(expected));
    }

    @Test
    public void aCategoryFromTheListReloadsTheMapWithItsPois() throws Exception {
        openMapAt(-39.0, 174.8);
        // The whole region at this fix, before any category is chosen.
        waitForMarkers("North Shore Beach Camp", "North Shore Beach Camp", "Domain War Museum", "Mt Eden Driveway",
                "Waterfront National Museum", "Hutt Valley Holiday Park", "Oriental Bay Driveway",
                "Kaitoke Freedom Camp", "Petone Beach Top Park");

        choose(SIGHTS);

        waitForMarkers("Domain War Museum", "Waterfront National Museum");
        // The chosen id is checked after the screen is torn down, showing it is held in
        // AppSettings and not only in the live activity.
        mainScreen.pause().stop().destroy();
        assertEquals(SIGHTS, AppSettings.getLastSelectedCategoryId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedFacilityFilterNarrowsTheCategorysPois() throws Exception {
        openMapAt(-39.0, 174.8);
        choose(CAMPING);
        waitForMarkers("North Shore Beach Camp", "North Shore Beach Camp", "Mt Eden Driveway", "Hutt Valley Holiday Park",
                "Oriental Bay Driveway", "Kaitoke Freedom Camp", "Petone Beach Top Park");

        categoriesButton.getActionView().performClick();
        // Reopens the list and clicks the filter button inside a freshly inflated Camping row;
        // that button's listener brings up the facilities dialog.
        categories.getAdapter().getView(row(CAMPING), null, categories).findViewById(R.id.btFilter).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog filters = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView facilities = filters.findViewById(R.id.lvCategory);
        // Camping lists "Showers" (8), whose for_cats names Camping itself, then "Hot Showers" (20),
        // which the beach camp has.
        assertEquals(2, facilities.getCount());
        assertEquals(8, ((SelectorWrapper<Category>) facilities.getItemAtPosition(0)).getBaseObject().getId());
        assertEquals(20, ((SelectorWrapper<Category>) facilities.getItemAtPosition(1)).getBaseObject().getId());
        // Ticks row 1, Hot Showers (20); the positive button then saves the ticked facilities.
        facilities.performItemClick(facilities.getAdapter().getView(1, null, facilities), 1, 0);
        filters.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !filters.isShowing());
        categoriesButton.getActionView().performClick();

        // Reads the filters back through the DAO for the category the map tab holds as selected:
        // only Hot Showers (20) is saved, and the markers narrow to the beach camp and its badge.
        List<Category> saved = new CategoryFilterDAO(activity).getFiltersForCategroy((Category) mapTab(activity).getSelectedCategory());
        assertEquals(1, saved.size());
        assertEquals(20, saved.get(0).getId());
        waitForMarkers("North Shore Beach Camp", "North Shore Beach Camp");
    }

    @Test
    public void theDealsCategoryDrawsTheDealRadiusAroundTheUser() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix and the stored last fix are the same point, so the centre check
        // at -36.8 holds whichever of them the radius uses.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-36.8, 174.7));
        openMapAt(-36.8, 174.7);

        choose(DEALS);

        waitForMarkers("North Shore Beach Camp", "North Shore Beach Camp");
        Circle radius = map.getCircles().get(0);
        // The first circle is the deals radius: 50000 m, that is 50 km, around the fix.
        assertEquals(50000, radius.getRadius(), 0);
        assertEquals(-36.8, radius.getCenter().latitude, 1e-9);
        choose(SIGHTS);
        waitForMarkers("Domain War Museum");
        // Choosing a category other than deals removes the circle again.
        assertEquals(0, map.getCircles().size());
    }
}
