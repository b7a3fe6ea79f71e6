/*
 * Calls the receivers and services that schedule polling and location work, then inspects
 * Robolectric's shadows for the alarms, started services, stored settings and broadcasts they
 * produce. The visibility state picks the poll alarm period; boot and upgrade schedule two alarms
 * once terms are agreed; network and location changes ask for a poll by broadcasting "ACTION_POLL"
 * with a "POLL_REASON" extra. lastBroadcast finds the newest broadcast with a given action, so
 * each assertion reads the latest request of that kind.
 */
package nz.co.selvifen;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import nz.co.zenteto.alarm.UserEventAlarmReceiver;
import nz.co.zenteto.app.AppStateWatcherService;
import nz.co.zenteto.broadcast.StartUpReceiver;
import nz.co.zenteto.broadcast.UpgradeReceiver;
import nz.co.zenteto.db.DBConstants;
import nz.co.zenteto.location.FusedLocationService;
import nz.co.zenteto.location.LocationListenerService;
import nz.co.zenteto.db.update.DatabaseUpdateTask;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.net.NetworkStateReceiver;
import nz.co.zenteto.poll.PollAppStateReceiver;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingTest extends AppTest {
    /**
     * Each test instance gets these fields from the Robolectric application, and the shadow alarm
     * manager lets tests read the alarms the code under test set.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Scans the application's broadcast list from the end, returning the most recent intent with
     * the action; for example, with two "ACTION_POLL" broadcasts the second one's reason is read.
     * Fails the test with an AssertionError when none match.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        throw new AssertionError("no " + action + " broadcast");
    }

    @Test
    public void appVisibilitySetsThePollAlarmPeriod() {
        // STATE 0 sets the poll alarm to the background period and STATE 1 to the foreground
        // period.
        new PollAppStateReceiver().onReceive(context, new Intent("APP_VISIBILITY_STATE_CHANGED").putExtra("STATE", 0));
        assertEquals(PollService.BACKGROUND_USAGE_POLL_PERIOD, alarms.getNextScheduledAlarm().getIntervalMs());

        new PollAppStateReceiver().onReceive(context, new Intent("APP_VISIBILITY_STATE_CHANGED").putExtra("STATE", 1));
        assertEquals(PollService.FOREGROUND_USAGE_POLL_PERIOD, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void theMainScreenMarksTheAppActiveAndTheWatcherReportsTheForeground() throws Exception {
        // The database is installed first, with no callback, so the main activity has data to open
        // on.
        new DatabaseUpdateTask(context, null).doDBUpdate();
        Robolectric.buildActivity(SuperBottomNavigationActivity.class).setup();
        // Opening the main activity stores APP_ACTIVE_TIME within the last 60,000 ms and starts
        // the watcher service.
        assertTrue(System.currentTimeMillis() - SharedPreferencesHelper.getSettingLong("APP_ACTIVE_TIME") < 60000);
        assertEquals(AppStateWatcherService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The watcher stores the state asynchronously, so the loop checks APP_STATE every 10 ms
        // for up to 5,000 ms; the visibility broadcast must then carry STATE 1, where the -1
        // default would fail if the extra were missing.
        ServiceController<AppStateWatcherService> watcher = Robolectric.buildService(AppStateWatcherService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 5000;
        while (SharedPreferencesHelper.getSettingInt("APP_STATE") != 1 && System.currentTimeMillis() < end) Thread.sleep(10);
        watcher.destroy();
        assertEquals(1, lastBroadcast("APP_VISIBILITY_STATE_CHANGED").getIntExtra("STATE", -1));
    }

    @Test
    public void bootRunsTheStartUpTasksOnlyOnceTheTermsAreAgreed() {
        // Boot without agreed terms schedules nothing; after agreeing, the same broadcast
        // schedules two alarms and starts FusedLocationService.
        new StartUpReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        new StartUpReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(FusedLocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anUpgradeInstallsTheNewDatabaseThenRunsTheStartUpTasks() throws Exception {
        // Prior credentials and agreed terms are set because the upgrade path runs the start-up
        // tasks; it finishes asynchronously, so the test waits for two alarms before checking the
        // installed database version.
        AppSettings.setUserId(7);
        AppSettings.setSessionKey("k7");
        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        new UpgradeReceiver().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        waitFor(() -> alarms.getScheduledAlarms().size() == 2);
        assertEquals(DBConstants.poi_db_verion, AppSettings.getCurrentDBVersion());
    }

    @Test
    public void theMidnightAlarmRecordsTheUsersLocationEvent() throws Exception {
        // An empty intent is enough: the midnight receiver queues an "event_tracking" input whose
        // "what" is "midnight_location".
        new UserEventAlarmReceiver().onReceive(context, new Intent());
        List<UserInput> inputs = new UserInputDAO(context).getUnsentUserInputs();
        assertEquals("event_tracking", inputs.get(0).getType());
        assertEquals("midnight_location", inputs.get(0).getContent().getString("what"));
    }

    @Test
    public void aNetworkComingUpAsksForAPoll() {
        // A connected Wi-Fi NetworkInfo in the connectivity broadcast's extra makes the receiver
        // broadcast a poll request with reason "NETWORK_AVAILABLE".
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        new NetworkStateReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        assertEquals("NETWORK_AVAILABLE", lastBroadcast("ACTION_POLL").getStringExtra("POLL_REASON"));
    }

    @Test
    public void anAccurateFixIsSavedAndAsksForAPoll() throws Exception {
        // APP_ACTIVE_TIME is set to now so the app counts as recently active while the location
        // service is started.
        SharedPreferencesHelper.storeSetting("APP_ACTIVE_TIME", System.currentTimeMillis());
        Robolectric.buildService(FusedLocationService.class).create().startCommand(0, 1);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-36.85);
        fix.setLongitude(174.76);
        // A 20 m fix is saved and triggers a poll request with reason "LOCATION_CHANGE".
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOCATION_CHANGE", lastBroadcast("ACTION_POLL").getStringExtra("POLL_REASON"));
        // Broadcast count after the good fix, used to prove the next fix adds none.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        // The second fix copies the first, moves latitude by 0.1 degrees, has 500 m accuracy and
        // is an hour later; the main looper's clock moves on the same hour first.
        Location vague = new Location(fix);
        vague.setLatitude(-36.95);
        vague.setAccuracy(500);
        vague.setTime(fix.getTime() + 60 * 60 * 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        shadowOf(locationManager).simulateLocation(vague);
        shadowOf(Looper.getMainLooper()).idle();
        // No new broadcast and an unchanged stored latitude of -36.85 show the vague fix was
        // neither saved nor reported.
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertEquals(-36.85, AppSettings.getLastFetchedLocation().getLatitude(), 1e-6);
    }

    @Test
    public void theFallbackListenerServiceAlsoSavesAFixAndAsksForAPoll() throws Exception {
        SharedPreferencesHelper.storeSetting("APP_ACTIVE_TIME", System.currentTimeMillis());
        // The fallback listener service handles a 30 m fix the same way: longitude 151.21 is
        // stored and a "LOCATION_CHANGE" poll is requested.
        Robolectric.buildService(LocationListenerService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.87);
        fix.setLongitude(151.21);
        fix.setAccuracy(30);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("LOCATION_CHANGE", lastBroadcast("ACTION_POLL").getStringExtra("POLL_REASON"));
        assertEquals(151.21, AppSettings.getLastFetchedLocation().getLongitude(), 1e-6);
    }
}
