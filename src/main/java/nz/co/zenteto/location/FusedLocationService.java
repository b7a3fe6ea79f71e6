/*
 * Runs as a sticky background service that receives positions from the Google Play fused location
 * provider and forwards accurate ones to the poller. onCreate registers the visibility receiver
 * and starts connecting the GoogleApiClient. When onConnected fires, it stops the legacy
 * LocationListenerService, registers the power receiver and requests LOW-level updates; a failed
 * connection instead stops this service and starts the legacy one. The two receivers re-issue the
 * request at LOW, HIGH or UNLIMITED as app state and charging change. Each fix passes an accuracy
 * filter, updates the stored locations and is broadcast as ACTION_POLL, and both starts and fixes
 * shut the service down once the app has been idle past AppState.APP_NOT_USED_THRESHOLD.
 */
package nz.co.zenteto.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.app.AppState;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.DistanceUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.PowerUtil;
import nz.co.zenteto.util.SharedPreferencesHelper;
import nz.co.zenteto.util.TimeUtil;

public class FusedLocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // low power ~ passive, 30 minutes
    // normal power ~ active, 5 minutes
    // high power ~ charging, 1 minute, no matter what

    public static final String TAG = "FusedLocationListenerService";
    /**
     * Interval and displacement values per PowerLevel, read only by buildLocationRequestCriteria;
     * times are milliseconds and distances are meters.
     */
    public static long HIGH_POWER_LOCATION_UPDATE_MIN_TIME =
            TimeUtil.milliseconds(5, TimeUtil.TimeUnit.MINUTES); // 5 minute
    public static long HIGH_POWER_LOCATION_UPDATE_FASTEST_TIME =
            TimeUtil.milliseconds(1, TimeUtil.TimeUnit.MINUTES); // 1 minute
    public static float HIGH_POWER_LOCATION_UPDATE_MIN_DISTANCE =
            DistanceUtil.meters(50, DistanceUtil.DistanceUnit.METERS); // 50 meters
    public static long LOW_POWER_LOCATION_UPDATE_MIN_TIME =
            TimeUtil.milliseconds(30, TimeUtil.TimeUnit.MINUTES); // 30 minutes
    public static long LOW_POWER_LOCATION_UPDATE_FASTEST_TIME =
            TimeUtil.milliseconds(10, TimeUtil.TimeUnit.MINUTES); // 10 minutes
    public static float LOW_POWER_LOCATION_UPDATE_MIN_DISTANCE =
            DistanceUtil.meters(200, DistanceUtil.DistanceUnit.METERS); // 200 meters
    public static long UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_TIME =
            TimeUtil.milliseconds(1, TimeUtil.TimeUnit.MINUTES); // 1 minute
    public static float UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_DISTANCE =
            DistanceUtil.meters(10, DistanceUtil.DistanceUnit.METERS); // 10 meters
    /**
     * A fix must be at least this far from the last tracked location before trackLocationChange
     * records it.
     */
    private static float LOCATION_TRACKING_MINIMUM_DISTANCE =
            DistanceUtil.meters(10, DistanceUtil.DistanceUnit.METERS); // 10 meters
    /**
     * Fixes whose accuracy radius is this value or larger are dropped, so 99.9 m passes and 100 m
     * does not.
     */
    private static float LOCATION_MAXIMUM_ACCURACY =
            DistanceUtil.meters(100, DistanceUtil.DistanceUnit.METERS); // 100 meters

    /**
     * Built in onCreate and shared by every request, removal and disconnect;
     * changeLocationUpdateRequest checks isConnected before using it.
     */
    protected GoogleApiClient mGoogleApiClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every start command, including a system restart of the sticky service, re-checks
        // idleness, so a start can end in stopSelf.
        checkIfShutdownRequired();
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before connecting, but its level changes only take effect once the client
        // reports connected.
        registerReceiver(appStateReceiver, new IntentFilter("APP_VISIBILITY_STATE_CHANGED"));
        buildGoogleApiClient();
        // Connecting is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    /**
     * Cancels the PollService alarm and stops the service when more than
     * AppState.APP_NOT_USED_THRESHOLD has passed since the stored APP_ACTIVE_TIME, compared
     * against System.currentTimeMillis.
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
        // powerConnectionReceiver is registered only in onConnected; if that never ran, the second
        // unregister throws after the first has succeeded, and the catch absorbs it.
        try {
            unregisterReceiver(appStateReceiver);
            unregisterReceiver(powerConnectionReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
        try {
            // GoogleApiClient may not be connected when the service stops
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
        } catch (IllegalStateException e) {
            // giving up
        }
        // Disconnect comes last because the removal above needs the client.
        mGoogleApiClient.disconnect();
    }

    /**
     * Maps a level to a fused LocationRequest. HIGH requests high accuracy every 5 minutes, no
     * faster than 1 minute, and after 50 m of movement. LOW requests balanced power every 30
     * minutes, no faster than 10 minutes, and after 200 m.
     */
    private LocationRequest buildLocationRequestCriteria(PowerLevel power) {
        LocationRequest locationRequest = LocationRequest.create();
        switch (power) {
            case HIGH:
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(HIGH_POWER_LOCATION_UPDATE_MIN_TIME);
                locationRequest.setFastestInterval(HIGH_POWER_LOCATION_UPDATE_FASTEST_TIME);
                locationRequest.setSmallestDisplacement(HIGH_POWER_LOCATION_UPDATE_MIN_DISTANCE);
                break;
            case LOW:
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                locationRequest.setInterval(LOW_POWER_LOCATION_UPDATE_MIN_TIME);
                locationRequest.setFastestInterval(LOW_POWER_LOCATION_UPDATE_FASTEST_TIME);
                locationRequest.setSmallestDisplacement(LOW_POWER_LOCATION_UPDATE_MIN_DISTANCE);
                break;
            // UNLIMITED sets no fastest interval, so the LocationRequest default for that field
            // applies.
            case UNLIMITED:
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_TIME);
                locationRequest.setSmallestDisplacement(UNLIMITED_CONNECTED_LOCATION_UPDATE_MIN_DISTANCE);
                break;
            // Any other level falls back to the LOW settings.
            default:
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                locationRequest.setInterval(LOW_POWER_LOCATION_UPDATE_MIN_TIME);
                locationRequest.setFastestInterval(LOW_POWER_LOCATION_UPDATE_FASTEST_TIME);
                locationRequest.setSmallestDisplacement(LOW_POWER_LOCATION_UPDATE_MIN_DISTANCE);
        }
        return locationRequest;
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // stop legacy frameworks service if running
        try {
            // Any exception from stopping is swallowed so the rest of the connection setup still
            // runs.
            GeoZoneApplication.getAppContext().stopService(
                    new Intent(GeoZoneApplication.getAppContext(), LocationListenerService.class));
        } catch (Exception e) {
            // do nothing
        }
        // Registered here rather than in onCreate, which is why onDestroy must tolerate it being
        // absent.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerConnectionReceiver, filter);
        // Always starts at LOW; current charging and visibility are not consulted until the next
        // broadcast arrives.
        requestLocationUpdates(PowerLevel.LOW, locationListener);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // do nothing
    }

    /**
     * The legacy service's own onCreate registers its receivers and starts its updates, so
     * starting it is enough.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // stop this service
        stopSelf();

        // fall back to the legacy service
        GeoZoneApplication.getAppContext().startService(
                new Intent(GeoZoneApplication.getAppContext(), LocationListenerService.class));
    }

    /**
     * Records a location_change event and saves the fix as last tracked in two cases: when no
     * previous tracked location exists (getLastTrackedLocation throws LocationException), or when
     * the fix is at least 10 m away. In the exception case distance stays 0, so the second test
     * cannot record it again. For example, a fix 9.5 m away is ignored and one 10 m away is
     * tracked.
     */
    private void trackLocationChange(Location location) {
        float distance = 0;
        try {
            distance = location.distanceTo(AppSettings.getLastTrackedLocation());
        } catch (LocationException e) {
            EventTracker.trackLocationEvent("location_change", location);
            AppSettings.setLastTrackedLocation(location);
        }
        if (distance >= LOCATION_TRACKING_MINIMUM_DISTANCE) {
            EventTracker.trackLocationEvent("location_change", location);
            AppSettings.setLastTrackedLocation(location);
        }
    }

    /**
     * Checks idleness first, then keeps only fixes with accuracy from 0 up to but not including
     * 100 m, so an accuracy of 0 passes. Accepted fixes are tracked, saved as last fetched, and
     * then broadcast as ACTION_POLL, limited to this app's package and carrying the location and
     * the reason LOCATION_CHANGE.
     */
    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            checkIfShutdownRequired();
            if (location.getAccuracy() >= 0 && location.getAccuracy() < LOCATION_MAXIMUM_ACCURACY) {
                trackLocationChange(location);
                AppSettings.setLastFetchedLocation(location);
                Intent pollerIntent = new Intent("ACTION_POLL");
                pollerIntent.setPackage(FusedLocationService.this.getPackageName());
                pollerIntent.putExtra("CURRENT_LOCATION", location);
                pollerIntent.putExtra("POLL_REASON", "LOCATION_CHANGE");
                FusedLocationService.this.sendBroadcast(pollerIntent);
            }
        }
    };

    /**
     * State 0 selects LOW and 1 selects HIGH; any other value leaves the current request as it is.
     */
    private void changeLocationUpdateRequestForAppState(int state) {
        if (state == 0) {
            changeLocationUpdateRequest(PowerLevel.LOW);
        } else if (state == 1) {
            changeLocationUpdateRequest(PowerLevel.HIGH);
        }
    }

    /**
     * While on power, any visibility broadcast keeps UNLIMITED. Otherwise the STATE extra picks
     * the level, and an intent without that extra changes nothing.
     */
    BroadcastReceiver appStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PowerUtil.isConnected()) {
                changeLocationUpdateRequest(PowerLevel.UNLIMITED);
            } else if (intent.hasExtra("STATE")) {
                int state = intent.getIntExtra("STATE", 0);
                changeLocationUpdateRequestForAppState(state);
            }
        }
    };

    /**
     * Connecting power switches to UNLIMITED; disconnecting falls back to the APP_STATE last saved
     * in preferences to choose LOW or HIGH.
     */
    BroadcastReceiver powerConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                changeLocationUpdateRequest(PowerLevel.UNLIMITED);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                int state = SharedPreferencesHelper.getSettingInt("APP_STATE");
                changeLocationUpdateRequestForAppState(state);
            }
        }
    };

    /**
     * Removes and then re-requests with the same listener, so one request stays active. When the
     * client is not connected, the call does nothing and the requested level is not remembered.
     */
    private void changeLocationUpdateRequest(PowerLevel level) {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
            requestLocationUpdates(level, locationListener);
        }
    }

    /**
     * Shared by onConnected and changeLocationUpdateRequest; the request is built fresh on each
     * call.
     */
    private void requestLocationUpdates(PowerLevel powerLevel, LocationListener listener) {
        LocationRequest locationRequest = buildLocationRequestCriteria(powerLevel);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, listener);
    }

    /**
     * LOW and HIGH correspond to APP_STATE values 0 and 1; UNLIMITED is used while external power
     * is connected.
     */
    private enum PowerLevel {
        LOW, HIGH, UNLIMITED;
    }
}
