/*
 * Exercises geofencing of polled suggestions under Robolectric, with the location, notification
 * and JobIntentService parts shadowed. The @Before method polls while the app is in the background
 * and then brings it to the foreground. fix() feeds GPS fixes a given distance north of the
 * museum: it advances the main looper clock ten minutes first and runs the queued service work
 * after each fix. The tests read back where fences were last set up through LocationPrefs, the
 * suggestion's notification under tag "3333" and id 401, and the suggestion's activation date from
 * SuggestionDao.
 */
package nz.co.selvifen;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import nz.co.zenteto.dao.SuggestionDao;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.settings.LocationPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The poll's suggestions are fenced once the app comes to the foreground and
 * location fixes arrive; entering a fence in the background notifies its suggestion, leaving it
 * records the suggestion activated.
 */
@Config(shadows = ShadowJobIntentService.class)
public class GeofenceTest extends MainScreenTestBase {
    // The museum that the poll's first suggestion (401) fences with 500 m.
    private static final double MUSEUM_LAT = -41.2905, MUSEUM_LNG = 174.7821;
    private Application context;
    private NotificationManager notifications;

    /** Launch, the launcher finishes and the user leaves; a poll; then the user opens the app again. */
    @Before
    public void pollThenBringTheAppToTheForeground() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both location permissions are granted before any activity starts, since the fixes and
        // fences these tests drive depend on them.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class, launcherIntent).setup();
        // The launcher starts the main screen asynchronously, so the test waits until a started
        // activity is recorded before taking its intent.
        waitFor(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().stop().destroy();
        // Destroying the launcher and idling a second leaves no screen showing, so the poll that
        // follows runs with the app in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        poll();
        open(main);
        // Opening the main screen brings the app to the foreground; runQueuedWork then runs, on
        // this thread, the service work queued in the meantime.
        ShadowJobIntentService.runQueuedWork();
    }

    private void leaveTheApp() {
        // Pausing and stopping without destroying sends the app to the background, and the
        // controller can still be used; idling lets the lifecycle callbacks run.
        mainScreen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A GPS fix kilometresNorth of the museum, ten minutes after the last one (past the update intervals). */
    private Location fix(double kilometresNorth) throws Exception {
        // The ten-minute step keeps each fix from being dropped by the location request's update
        // intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is taken as 111.2 km, so fix(10) lands 10 / 111.2 ≈ 0.0899°
        // north, at about -41.2006.
        location.setLatitude(MUSEUM_LAT + kilometresNorth / 111.2);
        location.setLongitude(MUSEUM_LNG);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // Provider, accuracy, wall time and elapsed realtime are all set, so the Location is
        // complete.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The app handles the fix on the shadowed JobIntentService, so that work is run here
        // before the fix is returned.
        ShadowJobIntentService.runQueuedWork();
        return location;
    }

    private Notification museumNotification() {
        return shadowOf(notifications).getNotification("3333", 401);
    }

    private static float kilometres(Location a, Location b) {
        // distanceTo gives metres, divided by 1000 for kilometres; the tests compare with 0.01 km
        // (10 m) tolerance.
        return a.distanceTo(b) / 1000;
    }

    @Test
    public void aFixFencesThePolledSuggestionsAndEnteringOneInTheBackgroundNotifiesIt() throws Exception {
        Location north = fix(10);
        // The first fix, taken in the foreground 10 km north, becomes the point where the fences
        // are set up; it is far outside the museum's 500 m fence, so nothing is notified.
        assertEquals("fences set up here", 0, kilometres(north, LocationPrefs.getLastLocation(context)), 0.01);
        assertNull(museumNotification());

        leaveTheApp();
        // In the background, a fix at the museum itself enters the fence and posts the
        // suggestion's notification.
        fix(0);
        Notification suggestion = museumNotification();
        assertNotNull(suggestion);
        assertEquals("Rainy day? Visit the Waterfront National Museum", shadowOf(suggestion).getContentText());
        // The intent saved in the notification's PendingIntent must open the profile screen for
        // the suggestion's POI, 103.
        Intent tap = shadowOf(suggestion.contentIntent).getSavedIntent();
        assertEquals(ProfileActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(103, tap.getLongExtra("poiId", 0));
    }

    @Test
    public void fencesFollowMovesOf10KmLeavingRecordsTheActivationAndTheCoolDownHoldsTheNextEntry() throws Exception {
        leaveTheApp();
        fix(30);
        Location atTheMuseum = fix(0);
        // A move of 30 km from the first fix sets the fences up again at the museum, which the
        // last location now matches.
        assertEquals("moved 30 km: fences set up here", 0, kilometres(atTheMuseum, LocationPrefs.getLastLocation(context)), 0.01);

        fix(2);
        // Two kilometres north is outside the 500 m fence, so leaving it records the suggestion's
        // activation date; a 2 km move is too small to set up the fences again.
        assertNotNull(new SuggestionDao(context).findByIds(Collections.singletonList("401")).get(0).getDateActivated());
        assertEquals("moved 2 km: fences kept", 0, kilometres(atTheMuseum, LocationPrefs.getLastLocation(context)), 0.01);

        notifications.cancelAll();
        fix(0);
        // With the notifications cleared, entering the fence again posts nothing: the cool-down
        // after activation holds it back.
        assertNull(museumNotification());
    }
}
