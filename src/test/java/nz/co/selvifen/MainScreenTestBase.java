package nz.co.selvifen;

import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.navigation.tabs.MainMapFragment;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the main screen as the launcher does for a returning user (terms agreed, walkthrough
 * seen), with the stub server's data polled into the database first.
 */
public abstract class MainScreenTestBase extends StubServerTest {

    @Before
    public void returningUser() {
        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        AppSettings.setWalkthroughVersionSeen(AppSettings.getCurrentWalkthoughVersion());
    }

    /** Lets the map's marker tasks started by the test finish before the next test's app starts. */
    @After
    public void settle() throws InterruptedException {
        // Idling alone does not wait for background threads. Twenty rounds of 50 ms give marker
        // work about a second to post back and run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Launches the app, polls, and returns the intent with which the launcher opens the main screen. */
    protected Intent launchAndPoll() throws Exception {
        Intent main = launch();
        poll();
        return main;
    }

    /** Launches the app and returns the intent with which the launcher opens the main screen. */
    protected Intent launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The splash starts the main screen only after its own work, so reading right after setup
        // could find nothing.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(SuperBottomNavigationActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    protected static void poll() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollService.class)
                .putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL);
        // handleIntent runs the service on the test thread, so the database is filled when poll
        // returns.
        Robolectric.buildIntentService(PollService.class, intent).handleIntent();
    }

    protected ActivityController<SuperBottomNavigationActivity> mainScreen;

    protected SuperBottomNavigationActivity open(Intent intent) {
        // The controller is kept so tests can drive later lifecycle calls, such as newIntent, on
        // the same screen.
        mainScreen = Robolectric.buildActivity(SuperBottomNavigationActivity.class, intent).setup();
        return mainScreen.get();
    }

    protected static Location fix(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected static MainMapFragment mapTab(SuperBottomNavigationActivity activity) {
        return (MainMapFragment) activity.getFragmentManager().findFragmentByTag("tab" + R.id.tab_map);
    }

    /** The map of the map tab, once ready and its first markers are drawn. */
    protected static GoogleMap map(SuperBottomNavigationActivity activity) throws InterruptedException {
        Fragment tab = mapTab(activity);
        // A one-element array lets the callback set the map, since a captured local must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) tab.getChildFragmentManager().findFragmentById(R.id.fMap)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // At least one fully shown marker means the first draw pass has run.
        waitUntilDrawn(map[0], () -> shown(map[0]).size() > 0);
        return map[0];
    }

    /**
     * Waits for the condition on the map's markers, then for the marker task to finish: it hands
     * the faded-in markers over to the map tab's bookkeeping a step after the fade.
     */
    protected static void waitUntilDrawn(GoogleMap map, BooleanSupplier condition) throws InterruptedException {
        // When every marker is at full alpha, none is still fading. The sleep then covers the
        // later hand-over, and idling runs what it posted.
        waitFor(() -> condition.getAsBoolean() && map.getMarkers().size() == shown(map).size());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Titles of the fully faded-in markers, badges included. */
    protected static List<String> shown(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Markers still fading in have alpha below 1 and are left out.
            if (marker.getAlpha() == 1f) titles.add(marker.getTitle());
        }
        return titles;
    }
}
