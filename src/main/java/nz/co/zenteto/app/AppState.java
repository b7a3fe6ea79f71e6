package nz.co.zenteto.app;

import android.content.Intent;
import android.util.Log;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SharedPreferencesHelper;
import nz.co.zenteto.util.TimeUtil;

/**
 * Tracks the App State: whether the app is in the foreground or background.
 * State changes are broadcast with ACTION_APP_VISIBILITY_STATE_CHANGED.
 */
public class AppState {

    public static final String TAG = "AppState";

    public static final String ACTION_APP_VISIBILITY_STATE_CHANGED = "APP_VISIBILITY_STATE_CHANGED";
    public static final String EXTRA_STATE = "STATE";

    public static final String PREF_APP_ACTIVE_TIME = "APP_ACTIVE_TIME";
    public static final String PREF_APP_STATE = "APP_STATE";
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    /**
     * An app is treated as backgrounded once no activity has been reported for this long: 3
     * minutes in dev mode, otherwise 5.
     */
    public static final long FOREGROUND_IDLE_THRESHOLD = AppSettings.isDevMode() ? TimeUtil.milliseconds(3, TimeUtil.TimeUnit.MINUTES) : TimeUtil.milliseconds
        (5, TimeUtil.TimeUnit.MINUTES);
    public static final long APP_NOT_USED_THRESHOLD = TimeUtil.milliseconds(10, TimeUtil.TimeUnit.DAYS);

    /**
     * Call whenever the user interacts; the stored timestamp keeps the watcher reporting
     * foreground, and starting the service restarts polling if it had stopped.
     */
    public static void notifyAppIsActive() {
        Log.d(TAG, "App is now Active");
        long currentAppActiveTime = System.currentTimeMillis();
        //Set the currentTime to App Active Preference to currentTime
        SharedPreferencesHelper.storeSetting(PREF_APP_ACTIVE_TIME, currentAppActiveTime);
        //Start Service to poll whether the app is in foreground or background.
        GeoZoneApplication.getAppContext().startService(new Intent(GeoZoneApplication.getAppContext(), AppStateWatcherService.class));
    }
}
