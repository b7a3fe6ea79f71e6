package nz.co.selvifen;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import nz.co.zenteto.app.AppState;
import nz.co.zenteto.dao.SuggestionDao;
import nz.co.zenteto.data_and_sync.database.update.DatabaseUpdater;
import nz.co.zenteto.db.SelviFenDBConnectionHelper;
import nz.co.zenteto.db.update.DatabaseUpdateResult;
import nz.co.zenteto.db.update.DatabaseUpdateTask;
import nz.co.zenteto.location.FusedLocationProvider;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.settings.LocationPrefs;
import nz.co.zenteto.util.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, job 3: location fixes set up geofences around nearby suggestions; entering one notifies
 * its suggestion, leaving it records the suggestion activated; the database update removes them.
 */
@Config(shadows = ShadowJobIntentService.class)
public class Issue7GeofenceTest extends AppTest {
    // A warning at a ford, a place 30 km north of it, and a suggestion 200 km away.
    private static final double FORD_LAT = -41.2900, FORD_LNG = 174.7800;
    private Application context;
    private NotificationManager notifications;

    @Before
    public void installTheDatabaseWithSuggestionsAndStartTheLocationProvider() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        new DatabaseUpdateTask(context, null).doDBUpdate();
        new SuggestionDao(context);
        store(new JSONObject().put("id", 501).put("poi_id", 103).put("type", "GeoZone::Warning")
                .put("title_en", "The ford floods after rain").put("latitude", FORD_LAT).put("longitude", FORD_LNG)
                .put("outer_radius", 500).put("cooldown", 24).put("disabled", false));
        store(new JSONObject().put("id", 502).put("title_en", "Hot pools").put("latitude", -39.5).put("longitude", 175.5)
                .put("outer_radius", 800).put("disabled", false));
        SharedPreferencesHelper.storeSetting(AppState.PREF_APP_ACTIVE_TIME, System.currentTimeMillis());
        SharedPreferencesHelper.storeSetting(AppState.PREF_APP_STATE, AppState.STATE_BACKGROUND);

        FusedLocationProvider.start(context, new Intent(context, FusedLocationProvider.class).putExtra("STATE", 1));
        ShadowJobIntentService.runQueuedWork();
    }

    private void store(JSONObject suggestion) {
        ContentValues row = new ContentValues();
        row.put("id", suggestion.optLong("id"));
        row.put("data", suggestion.toString());
        SelviFenDBConnectionHelper.getInstance(context).getDB().insert("suggestion", null, row);
    }

    /** A GPS fix kilometresNorth of the ford, ten minutes after the last one (past the in-app update interval). */
    private Location fix(double kilometresNorth) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(FORD_LAT + kilometresNorth / 111.2);
        location.setLongitude(FORD_LNG);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowJobIntentService.runQueuedWork();
        return location;
    }

    private Notification fordNotification() {
        return shadowOf(notifications).getNotification("3333", 501);
    }

    private static float kilometres(Location a, Location b) {
        return a.distanceTo(b) / 1000;
    }

    @Test
    public void fencesFollowMovesOf10KmEnteringNotifiesAndLeavingRecordsTheActivation() throws Exception {
        Location north = fix(30);
        assertEquals(0, kilometres(north, LocationPrefs.getLastLocation(context)), 0.01);
        assertNull(fordNotification());

        Location atTheFord = fix(0);
        Notification warning = fordNotification();
        assertNotNull(warning);
        assertEquals("The ford floods after rain", shadowOf(warning).getContentText());
        Intent tap = shadowOf(warning.contentIntent).getSavedIntent();
        assertEquals(ProfileActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(103, tap.getLongExtra("poiId", 0));
        assertEquals("moved 30 km: fences set up here", 0, kilometres(atTheFord, LocationPrefs.getLastLocation(context)), 0.01);

        fix(2);
        assertNotNull(new SuggestionDao(context).findByIds(Collections.singletonList("501")).get(0).getDateActivated());
        assertEquals("moved 2 km: fences kept", 0, kilometres(atTheFord, LocationPrefs.getLastLocation(context)), 0.01);
    }

    @Test
    public void aSuggestionLeftIsNotNotifiedAgainUntilItsCoolDownIsOver() throws Exception {
        fix(30);
        fix(0);
        fix(2);
        notifications.cancelAll();

        fix(0);
        assertNull(fordNotification());
    }

    @Test
    public void theDatabaseUpdateRemovesTheFencesAndStopsLocationUpdates() throws Exception {
        fix(30);

        new DatabaseUpdater(context).enqueueUpdate();
        ShadowJobIntentService.runQueuedWork();
        assertEquals(134, LocationPrefs.getDatabaseVersion(context));
        Intent result = shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> DatabaseUpdater.ACTION_DATABASE_UPDATE_COMPLETE.equals(i.getAction())).findFirst().get();
        assertTrue(((DatabaseUpdateResult) result.getSerializableExtra("data")).isSuccess());

        shadowOf(context).clearBroadcastIntents();
        fix(0);
        assertTrue("no geofence event nor location update reaches the app", shadowOf(context).getBroadcastIntents().isEmpty());
    }
}
