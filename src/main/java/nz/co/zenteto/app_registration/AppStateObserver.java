/*
 * Tracks whether the app is visible. On lifecycle start it stores state 1; on stop it stores state
 * 0 together with the current time. Each change is also sent as a broadcast to AppStateReceiver.
 * The static getters read the same SharedPrefs keys, so they work without an observer instance.
 */
package nz.co.zenteto.app_registration;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import nz.co.zenteto.util.SharedPrefs;
import nz.co.zenteto.util.TimeUtils;

public class AppStateObserver implements LifecycleObserver {

    /**
     * Ten days, converted to milliseconds through TimeUtils.
     */
    public static final long ACTIVE_TIMEOUT = TimeUtils.toMillis(10f, TimeUtils.DurationUnit.DAYS);
    private Context context;

    private AppStateObserver() {

    }

    public AppStateObserver(Context context) {
        // Keeps the application context, so the observer does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        SharedPrefs.putInt(context, "APP_STATE", 1);
        broadcastState(1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        SharedPrefs.putInt(context, "APP_STATE", 0);
        // Wall-clock time of going to the background, in epoch milliseconds, which getActiveTime
        // reads back.
        SharedPrefs.putLong(context, "APP_ACTIVE_TIME", System.currentTimeMillis());
        broadcastState(0);
    }

    public static int getState(Context context) {
        return SharedPrefs.getInt(context, "APP_STATE");
    }

    public static long getActiveTime(Context context) {
        return SharedPrefs.getLong(context, "APP_ACTIVE_TIME");
    }

    private void broadcastState(int state) {
        // Naming AppStateReceiver by class makes this an explicit intent addressed to that
        // receiver.
        Intent intent = new Intent(context, AppStateReceiver.class);
        intent.setAction("APP_VISIBILITY_STATE_CHANGED");
        intent.putExtra("STATE", state);

        context.sendBroadcast(intent);
    }
}
