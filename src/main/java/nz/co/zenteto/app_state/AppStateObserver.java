package nz.co.zenteto.app_state;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import nz.co.zenteto.core.util.TimeUtils;

import nz.co.zenteto.preferences.PreferencesName;

/**
 * AppStateObserver observes lifecycle events of the application. When the app is backgrounded or
 * foregrounded, the state is stored and a broadcast is sent to the app state BroadcastReceiver
 * ({@link AppStateReceiver}).
 */
public class AppStateObserver implements LifecycleObserver {

    /**
     * Timeout of ten days
     */
    public static final long ACTIVE_TIMEOUT = TimeUtils.toMillis(10.0F, TimeUtils.TimeUnit.DAYS);

    private Context appContext;

    private AppStateObserver() {}

    public AppStateObserver(Context context) {
        // The application context is kept so the observer never holds on to the Activity or
        // Service passed in.
        appContext = context.getApplicationContext();
    }

    /**
     * @return The time in milliseconds at which the app was last moved to the background
     */
    public static long getActiveTime(Context context) {
        // Holds the time written by onAppBackgrounded; returning to the foreground does not change
        // it.
        return PreferencesName.getLong(context, "APP_ACTIVE_TIME");
    }

    /**
     * Retrieves the previously stored application visibility state
     * @param context Context instance
     * @return 1 if active,  0 for not
     */
    public static int getAppState(Context context) {
        // Written by the handlers below: 1 on ON_START and 0 on ON_STOP.
        return PreferencesName.getInt(context, "APP_STATE");
    }

    /**
     * Dispatches a broadcast to the application receiver {@link AppStateReceiver}.
     *
     * @param state Current state of the app (1 when in foreground, 0 when in background)
     */
    private void broadcastState(int state) {
        // The explicit component means only AppStateReceiver receives this broadcast.
        Intent appStateChanged = new Intent(appContext, AppStateReceiver.class);
        appStateChanged.setAction("APP_VISIBILITY_STATE_CHANGED");
        // AppStateReceiver reads the "STATE" key, so both must use the same name.
        appStateChanged.putExtra("STATE", state);
        appContext.sendBroadcast(appStateChanged);
    }

    /**
     * Event handler that is invoked when the app enters the background state.
     * The app state is saved in preference, along with the current time in milliseconds,
     * and then broadcast via broadcastState().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Both preferences are written before the broadcast goes out, so readers of getAppState
        // and getActiveTime see the new values by then.
        PreferencesName.putInt(appContext, "APP_STATE", 0);
        PreferencesName.putLong(appContext, "APP_ACTIVE_TIME", System.currentTimeMillis());
        broadcastState(0);
    }


    /**
     * The foreground event handler for the app. Updates the application state preference. The
     * state is then broadcast to the {@link AppStateReceiver}.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // Only the state is updated here, so APP_ACTIVE_TIME keeps the time of the last
        // backgrounding.
        PreferencesName.putInt(appContext, "APP_STATE", 1);
        broadcastState(1);
    }
}
