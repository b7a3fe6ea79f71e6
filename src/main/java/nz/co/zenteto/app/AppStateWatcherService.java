package nz.co.zenteto.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.SharedPreferencesHelper;

/**
 * Polls every 5 seconds while the app is in the foreground and stops itself once it goes to the
 * background.
 */
public class AppStateWatcherService extends Service {

    private AppStateRunner runner;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runner = new AppStateRunner();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every start command calls resume, which starts a thread only if none is running, so
        // repeated starts do not stack threads.
        runner.resume();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the flag; the polling thread exits after finishing its current pass or
        // sleep.
        runner.pause();
    }

    class AppStateRunner implements Runnable {

        private Thread ourThread;
        private volatile boolean isRunning = false;
        int currentAppState;

        @Override
        public void run() {
            while (isRunning) {
                // Read fresh each pass, so a later notifyAppIsActive extends the foreground
                // period.
                long lastAppActiveTime = SharedPreferencesHelper.getSettingLong(AppState.PREF_APP_ACTIVE_TIME);
                int lastAppState = SharedPreferencesHelper.getSettingInt(AppState.PREF_APP_STATE);
                //Check if the appActiveTime has been longer than the FOREGROUND_IDLE_THRESHOLD
                if ((System.currentTimeMillis() - lastAppActiveTime) > AppState.FOREGROUND_IDLE_THRESHOLD) {
                    //update the app state to background
                    currentAppState = AppState.STATE_BACKGROUND;
                    //stop polling
                    pause();
                } else {
                    // app was active within the last foreground_idle_threshold
                    //update the app state to foreground
                    currentAppState = AppState.STATE_FOREGROUND;
                }

                //Check if last state is same as currentState
                if (lastAppState != currentAppState) {
                    //Not same, broadcast state change
                    Intent broadcast = new Intent(AppState.ACTION_APP_VISIBILITY_STATE_CHANGED);
                    // Sent only on a transition, so receivers see each change once, not every 5
                    // seconds.
                    broadcast.putExtra(AppState.EXTRA_STATE, currentAppState);
                    GeoZoneApplication.getAppContext().sendBroadcast(broadcast);
                }

                //Store setting if the app is in Background or ForeGround
                SharedPreferencesHelper.storeSetting(AppState.PREF_APP_STATE, currentAppState);

                // Check if the service needs to end
                if (currentAppState == AppState.STATE_BACKGROUND) {
                    // Stopping here ends polling; a later notifyAppIsActive starts it again.
                    stopSelf();
                    break;
                } else {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Guarded by isRunning so only one polling thread exists at a time.
         */
        public void resume() {
            if (!isRunning) {
                isRunning = true;
                ourThread = new Thread(this);
                ourThread.start();
            }
        }

        public void pause() {
            isRunning = false;
        }
    }
}
