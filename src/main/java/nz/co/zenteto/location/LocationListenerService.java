/*
 * Provides a fallback location service built on the platform LocationManager, which the fused
 * service starts when its client fails to connect and stops once it connects. onCreate registers
 * the visibility and power receivers, then immediately requests LOW-level updates from the best
 * enabled provider matching that level's Criteria. The receivers replace the request as app state
 * and charging change. Each sufficiently accurate fix is stored, tracked and broadcast as
 * ACTION_POLL, and a start command or fix arriving after the idle threshold cancels the poll alarm
 * and stops the service.
 */
package nz.co.zenteto.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import nz.co.zenteto.app.AppState;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.DistanceUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.SharedPreferencesHelper;
import nz.co.zenteto.util.TimeUtil;

public class LocationListenerService extends Service {

    // low power ~ passive, 20 minutes
    // normal power ~ active, 5 minutes
    // high power ~ charging, 1 minute, no matter what

    public static final String TAG = "LocationListenerService";
    /**
     * Minimum time in milliseconds and distance in meters per level, passed to
     * LocationManager.requestLocationUpdates; LOW here means 20 minutes and 1 km.
     */
    public static long HIGH_POWER_LOCATION_UPDATE_MIN_TIME =
            TimeUtil.milliseconds(5, TimeUtil.TimeUnit.MINUTES); // 5 minute
    public static float HIGH_POWER_LOCATION_UPDATE_MIN_DISTANCE =
            DistanceUtil.meters(50, DistanceUtil.DistanceUnit.METERS); // 50 meters
    public static long LOW_POWER_LOCATION_UPDATE_MIN_TIME =
            TimeUtil.milliseconds(20, TimeUtil.TimeUnit.MINUTES); // 20 minutes
    public static float LOW_POWER_LOCATION_UPDATE_MIN_DISTANCE =
            DistanceUtil.meters(1, DistanceUtil.DistanceUnit.KILOMETERS); // 1 kilometer
    public static long UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_TIME =
            TimeUtil.milliseconds(1, TimeUtil.TimeUnit.MINUTES); // 1 minute
    public static float UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_DISTANCE =
            DistanceUtil.meters(10, DistanceUtil.DistanceUnit.METERS); // 10 meters
    /**
     * A tracked change is recorded only when movement is strictly greater than this.
     */
    private static float LOCATION_TRACKING_MINIMUM_DISTANCE =
            DistanceUtil.meters(10, DistanceUtil.DistanceUnit.METERS); // 10 meters
    private static float LOCATION_MAXIMUM_ACCURACY =
            DistanceUtil.meters(100, DistanceUtil.DistanceUnit.METERS); // 100 meters
    /**
     * Obtained in onCreate and used for every request and removal, including the one in onDestroy.
     */
    private LocationManager mgr;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        registerReceiver(appStateReceiver, new IntentFilter("APP_VISIBILITY_STATE_CHANGED"));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerConnectionReceiver, filter);
        // Starts at LOW whether or not the device is charging; only a later broadcast changes the
        // level.
        requestLocationUpdates(PowerLevel.LOW);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start, including a sticky restart, re-checks idleness and may stop the service.
        checkIfShutdownRequired();
        return START_STICKY;
    }

    /**
     * Cancels the PollService alarm and stops the service once more than
     * AppState.APP_NOT_USED_THRESHOLD has passed since the stored APP_ACTIVE_TIME.
     */
    private void checkIfShutdownRequired() {
        long appLastActiveTime = SharedPreferencesHelper.getSettingLong
                ("APP_ACTIVE_TIME");
        long currentTime = System.currentTimeMillis();
        if (currentTime - appLastActiveTime > AppState.APP_NOT_USED_THRESHOLD) {
            PollService.cancelAlarm();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(appStateReceiver);
            unregisterReceiver(powerConnectionReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
        // The receivers are already unregistered, so no broadcast can re-request updates after
        // this removal.
        mgr.removeUpdates(locationListener);
    }

    /**
     * Chooses the best currently enabled provider for the level's Criteria and requests updates
     * with that level's time and distance. When no provider qualifies, nothing is requested and no
     * fixes arrive until the next level change.
     */
    private void requestLocationUpdates(PowerLevel powerLevel) {
        Criteria criteria = buildLocationRequestCriteria(powerLevel);
        String bestProvider = mgr.getBestProvider(criteria, true);
        if (bestProvider != null && !bestProvider.isEmpty()) {
            switch (powerLevel) {
                case HIGH:
                    mgr.requestLocationUpdates(bestProvider, HIGH_POWER_LOCATION_UPDATE_MIN_TIME,
                            HIGH_POWER_LOCATION_UPDATE_MIN_DISTANCE, locationListener);
                    break;
                case LOW:
                    mgr.requestLocationUpdates(bestProvider, LOW_POWER_LOCATION_UPDATE_MIN_TIME,
                            LOW_POWER_LOCATION_UPDATE_MIN_DISTANCE, locationListener);
                    break;
                case UNLIMITED:
                    mgr.requestLocationUpdates(bestProvider, UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_TIME,
                            UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_DISTANCE, locationListener);
                    break;
                default:
                    mgr.requestLocationUpdates(bestProvider, LOW_POWER_LOCATION_UPDATE_MIN_TIME,
                            LOW_POWER_LOCATION_UPDATE_MIN_DISTANCE, locationListener);
            }
        }
    }

    /**
     * HIGH and UNLIMITED share fine accuracy at high power and differ only in time and distance;
     * LOW and the default use coarse accuracy at low power. Altitude, bearing and speed are never
     * required, so fewer providers are excluded.
     */
    private Criteria buildLocationRequestCriteria(PowerLevel power) {
        Criteria cri = new Criteria();
        switch (power) {
            case HIGH:
                cri.setAccuracy(Criteria.ACCURACY_FINE);
                cri.setPowerRequirement(Criteria.POWER_HIGH);
                break;
            case LOW:
                cri.setAccuracy(Criteria.ACCURACY_COARSE);
                cri.setPowerRequirement(Criteria.POWER_LOW);
                break;
            case UNLIMITED:
                cri.setAccuracy(Criteria.ACCURACY_FINE);
                cri.setPowerRequirement(Criteria.POWER_HIGH);
                break;
            default:
                cri.setAccuracy(Criteria.ACCURACY_COARSE);
                cri.setPowerRequirement(Criteria.POWER_LOW);
        }
        cri.setAltitudeRequired(false);
        cri.setBearingRequired(false);
        cri.setSpeedRequired(false);
        return cri;
    }

    /**
     * Records the fix when no tracked location exists yet or when it is more than 10 m away. A fix
     * exactly 10 m away is not recorded, and in the exception case distance stays 0, so it cannot
     * be recorded twice.
     */
    private void trackLocationChange(Location location) {
        float distance = 0;
        try {
            distance = location.distanceTo(AppSettings.getLastTrackedLocation());
        } catch (LocationException e) {
            EventTracker.trackLocationEvent("location_change", location);
            AppSettings.setLastTrackedLocation(location);
        }
        if (distance > LOCATION_TRACKING_MINIMUM_DISTANCE) {
            EventTracker.trackLocationEvent("location_change", location);
            AppSettings.setLastTrackedLocation(location);
        }
    }

    /**
     * Drops fixes whose accuracy is 0 or less or is 100 m or more; Location.getAccuracy returns 0
     * when no accuracy is known, so such fixes never pass. The fix is saved as last fetched before
     * tracking, then broadcast to this package as ACTION_POLL.
     */
    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            checkIfShutdownRequired();
            if (location.getAccuracy() > 0 && location.getAccuracy() < LOCATION_MAXIMUM_ACCURACY) {
                AppSettings.setLastFetchedLocation(location);
                trackLocationChange(location);
                Intent pollerIntent = new Intent("ACTION_POLL");
                pollerIntent.setPackage(LocationListenerService.this.getPackageName());
                pollerIntent.putExtra("CURRENT_LOCATION", location);
                pollerIntent.putExtra("POLL_REASON", "LOCATION_CHANGE");
                LocationListenerService.this.sendBroadcast(pollerIntent);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // extras can be null on some providers.
            Log.d(TAG, String.valueOf(extras));
        }

        // Changes in provider availability are not acted on; the provider picked at request time
        // is kept.
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Removes the current request before asking for the new level; states other than 0 and 1 leave
     * updates untouched.
     */
    private void requestLocationUpdatesForAppState(int state) {
        if (state == 0) {
            mgr.removeUpdates(locationListener);
            requestLocationUpdates(PowerLevel.LOW);
        } else if (state == 1) {
            mgr.removeUpdates(locationListener);
            requestLocationUpdates(PowerLevel.HIGH);
        }
    }

    /**
     * Charging is not checked here, so a visibility broadcast while on power replaces the
     * UNLIMITED request with LOW or HIGH.
     */
    BroadcastReceiver appStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("STATE")) {
                int state = intent.getIntExtra("STATE", 0);
                requestLocationUpdatesForAppState(state);
            }
        }
    };

    /**
     * Connecting power requests UNLIMITED directly without calling removeUpdates first;
     * disconnecting uses the saved APP_STATE to choose LOW or HIGH.
     */
    BroadcastReceiver powerConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                requestLocationUpdates(PowerLevel.UNLIMITED);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                int state = SharedPreferencesHelper.getSettingInt("APP_STATE");
                requestLocationUpdatesForAppState(state);
            }
        }
    };

    /**
     * LOW and HIGH correspond to APP_STATE values 0 and 1; UNLIMITED is requested when power
     * connects.
     */
    private enum PowerLevel {
        LOW, HIGH, UNLIMITED;
    }
}
