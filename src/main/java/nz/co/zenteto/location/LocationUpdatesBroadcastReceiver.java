/*
 * Receives fused location update broadcasts and acts on each reported location whose accuracy is
 * at least 0 and below FusedLocationProvider.maxAccuracyMeters. For each such location it records
 * the move if it is significant, enqueues a sync, and enqueues a geofence registration update, in
 * that order. A batch of several accurate locations therefore starts several syncs and
 * registrations.
 */
package nz.co.zenteto.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import nz.co.zenteto.data_and_sync.sync.SyncService;
import nz.co.zenteto.location.geofence.GeofenceRegisterIntentService;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.LocationException;

/**
 * Receiver for handling location updates
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must match the action set in FusedLocationProvider.createPendingIntent; broadcasts with any
     * other action are ignored.
     */
    static final String ACTION_PROCESS_UPDATES = "locationupdatespendingintent.action.PROCESS_UPDATES";


    /**
     * Enqueues a sync for the new location.
     */
    private void startSync(Context context, Location location) {
        Intent syncServiceIntent = new Intent(context, SyncService.class);
        // The location travels as a Parcelable extra, with a poll reason of "LOCATION_CHANGE".
        syncServiceIntent.putExtra("CURRENT_LOCATION", location);
        syncServiceIntent.putExtra("POLL_REASON", "LOCATION_CHANGE");
        SyncService.enqueueSync(context, syncServiceIntent);
    }

    /**
     * Enqueues an update of the geofence registration for the new location.
     */
    private void enqueueGeofenceRegistration(Context context, Location location) {
        // The intent has no component; enqueueRegistration gets only the "location_change" extra.
        Intent placeServiceIntent = new Intent();
        placeServiceIntent.putExtra("location_change", location);
        GeofenceRegisterIntentService.enqueueRegistration(context, placeServiceIntent);
    }

    private void handleSignificantMove(Context context, Location currentLocation) {
        // Starting at 0 means the failure path below does not log a second time when the threshold
        // is positive.
        float distance = 0.0f;
        try {
            // A LocationException means there is no usable stored location, so the current one is
            // logged and saved instead.
            Location lastLocation = AppSettings.getLastTrackedLocation();
            distance = currentLocation.distanceTo(lastLocation);
        } catch (LocationException ignored) {
            // No usable last location: log the event
            EventTracker.trackLocationEvent("location_change", currentLocation);
            // Override previous (possibly broken) coordinates
            AppSettings.setLastTrackedLocation(currentLocation);
        }

        // With a 10 m threshold, a 12 m move is logged and becomes the new reference, while an 8 m
        // move leaves the stored location unchanged.
        if (distance >= FusedLocationProvider.minDistanceChangeMeters) {
            // Log the location change
            EventTracker.trackLocationEvent("location_change", currentLocation);
            // Override previously saved coordinates
            AppSettings.setLastTrackedLocation(currentLocation);
        }
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                // Returns null when the intent carries no location result, and then nothing is
                // done.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    List<Location> locations = result.getLocations();
                    for (Location location : locations) {
                        float accuracy = location.getAccuracy();
                        // An accuracy of 35 m passes a 100 m limit, while 150 m or a negative
                        // value skips every step for that location.
                        if (accuracy >= 0 && accuracy < FusedLocationProvider.maxAccuracyMeters) {
                            handleSignificantMove(context, location);
                            startSync(context, location);
                            enqueueGeofenceRegistration(context, location);
                        }
                    }
                }
            }
        }
    }
}
