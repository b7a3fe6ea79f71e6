package nz.co.zenteto.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import nz.co.zenteto.app_state.AppStateObserver;
import nz.co.zenteto.core.util.TimeUtils;
import nz.co.zenteto.core.util.TimeUtils.TimeUnit;
import nz.co.zenteto.core.util.UnitConverter;
import nz.co.zenteto.data_and_sync.sync.SyncService;

/**
 * Requests location updates with a mode chosen from the app state.
 */
public class FusedLocationProvider extends androidx.core.app.JobIntentService {

    /**
     * The job id must stay the same across enqueues of this service.
     */
    public static final int SERVICE_JOB_ID = 1000;

    private static final int IDLE = 0;
    private static final int IN_APP = 1;

    private FusedLocationProviderClient fusedClient;

    private enum LocationMode {
        LOW, HIGH, UNLIMITED
    }

    /**
     * Interval between location updates, in milliseconds.
     */
    public static long balancedIntervalMillis = TimeUtils.toMillis(30, TimeUnit.MINUTES);
    public static long highIntervalMillis = TimeUtils.toMillis(5, TimeUnit.MINUTES);
    public static long unlimitedIntervalMillis = TimeUtils.toMillis(1, TimeUnit.MINUTES);


    /**
     * Specifies the fastest rate in milliseconds at which your app can handle location updates.
     * You need to set this rate because other apps also affect the rate at which updates are sent.
     */
    public static long balancedFastestIntervalMillis = TimeUtils.toMillis(10, TimeUnit.MINUTES);
    public static long highFastestIntervalMillis = TimeUtils.toMillis(1, TimeUnit.MINUTES);


    public static float balancedDisplacementMeters = UnitConverter.toMeters(200, UnitConverter.DistanceUnit.METERS);
    public static float highDisplacementMeters = UnitConverter.toMeters(50, UnitConverter.DistanceUnit.METERS);
    public static float unlimitedDisplacementMeters = UnitConverter.toMeters(10, UnitConverter.DistanceUnit.METERS);
    /**
     * Distance a new fix must move from the saved last location before it is logged and saved
     * again.
     */
    public static float minDistanceChangeMeters = UnitConverter.toMeters(10, UnitConverter.DistanceUnit.METERS);


    /**
     * The receiver drops a fix whose accuracy radius is negative or at least this many meters.
     */
    public static float maxAccuracyMeters = UnitConverter.toMeters(100, UnitConverter.DistanceUnit.METERS); // locations less accurate than this are ignored

    private LocationRequest createLocationRequest(LocationMode mode) {

        LocationRequest request = LocationRequest.create();
        switch (mode) {
            case HIGH:
                // Use high accuracy, FINE location, highest power, high interval, smallest displacement
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                request.setInterval(highIntervalMillis);
                request.setFastestInterval(highFastestIntervalMillis);
                request.setSmallestDisplacement(highDisplacementMeters);
                break;
            // UNLIMITED sets no fastest interval, unlike the other modes. It is never selected in
            // onHandleWork.
            case UNLIMITED:
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                request.setInterval(unlimitedIntervalMillis);
                request.setSmallestDisplacement(unlimitedDisplacementMeters);
                break;
            default:
                // Use Balanced Accuracy, COARSE location, balanced power, medium interval, medium displacement
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                request.setInterval(balancedIntervalMillis);
                request.setFastestInterval(balancedFastestIntervalMillis);
                request.setSmallestDisplacement(balancedDisplacementMeters);
                break;
        }
        return request;
    }

    private boolean stopIfStale() {

        // When the app has not been active for too long, stop sync, location updates and this service
        long lastActive = AppStateObserver.getActiveTime(this);
        // Stale when the time since the app was last active exceeds the threshold. After stopping,
        // the current work requests no updates.
        boolean stale = (System.currentTimeMillis() - lastActive) > AppStateObserver.ACTIVE_TIMEOUT;
        if (stale) {
            SyncService.stopSync(this);
            stopLocationUpdates(this);
            stopSelf();
        }
        return stale;
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(LocationMode locationMode) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(createLocationRequest(locationMode));
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // The settings check result is not awaited; updates are requested whatever the outcome.
        settingsClient.checkLocationSettings(locationSettingsRequest);
        fusedClient.requestLocationUpdates(createLocationRequest(locationMode), createPendingIntent(this));// Updates are delivered to LocationUpdatesBroadcastReceiver.
    }

    public static void start(Context context, Intent intent) {
        enqueueWork(context, FusedLocationProvider.class, SERVICE_JOB_ID, intent);
    }


    /**
     * Request code 0 and the same action give the same PendingIntent each time, so requesting
     * replaces the previous registration and removing cancels it. Android S and later require an
     * explicit mutability flag, and it is mutable so that location results can be filled in.
     */
    private static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public static void stopLocationUpdates(Context context) {
        FusedLocationProviderClient fusedClient = LocationServices.getFusedLocationProviderClient(context);
        fusedClient.removeLocationUpdates(createPendingIntent(context));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (this.stopIfStale()) {
            return;
        }
        this.fusedClient = LocationServices.getFusedLocationProviderClient(this);
        // A STATE value other than IDLE or IN_APP leaves the current updates unchanged.
        if (intent.hasExtra("STATE")) {
            int state = intent.getIntExtra("STATE", IDLE);
            // Update location updates as appropriate to the change in app state.
            if (state == IDLE) {
                // Idle uses LOW (balanced, 30 min); in-app uses HIGH (high accuracy, 5 min).
                requestLocationUpdates(LocationMode.LOW);
            } else if (state == IN_APP) {
                requestLocationUpdates(LocationMode.HIGH);
            }

        } else {
            // Default to a balanced location request.
            requestLocationUpdates(LocationMode.LOW);
        }
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
