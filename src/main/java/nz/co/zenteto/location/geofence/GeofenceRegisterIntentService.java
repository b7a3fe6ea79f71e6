/*
 * Keeps the device's registered geofences in step with its location. Each job carries either a
 * "remove" action or a new location. For a location, it measures the distance from the last saved
 * location. When that distance is zero or at least 10 km, it drops the geofences tied to its
 * pending intent, registers circles around the suggestions the DAO returns as near, and saves the
 * location as the new reference. Transitions are routed to GeofenceBroadcastReceiver through one
 * pending intent, cached per service instance.
 */
package nz.co.zenteto.location.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.core.util.TimeUtils;
import nz.co.zenteto.core.util.UnitConverter;
import nz.co.zenteto.data_and_sync.entity.Suggestion;

import nz.co.zenteto.settings.LocationPrefs;

import nz.co.zenteto.dao.SuggestionDao;

public class GeofenceRegisterIntentService extends JobIntentService {

    /**
     * Movement needed before geofences are rebuilt: 10 km converted to metres, the unit
     * Location.distanceTo returns.
     */
    private static float distanceThreshold = UnitConverter.toMeters(10, UnitConverter.DistanceUnit.KILOMETERS);
    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;


    @SuppressLint("MissingPermission")
    private void registerGeofences(Location currentLocation) {
        // Starts empty so that a database failure below falls through to the size check and
        // registers nothing.
        List<Suggestion> nearbySuggestions = new ArrayList<>();
        try {
            nearbySuggestions = new SuggestionDao(this).getSuggestionsNear(currentLocation);
        } catch (SQLiteException exception) {
            // The failure is recorded in crash reports with database version keys instead of
            // ending the job; the constant is logged beside the version stored in LocationPrefs.
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("poi_db_version", 134);
            crashlytics.setCustomKey("current_poi_db_version", LocationPrefs.getDatabaseVersion(this));
            crashlytics.recordException(exception);
        }
        if (nearbySuggestions.size() == 0) return;
        // A null request means every suggestion was skipped by the validator, so nothing is added.
        if (buildGeofencingRequest(nearbySuggestions) != null) {
            geofencingClient.addGeofences(buildGeofencingRequest(nearbySuggestions), buildPendingIntent());
        }
    }

    private List<Geofence> buildGeofences(List<Suggestion> suggestions) {
        List<Geofence> geofences = new ArrayList<>();
        for (Suggestion suggestion : suggestions) {
            FirebaseCrashlytics.getInstance().setCustomKey("suggestion", suggestion.getId());
            // -1 is the Play services value for a geofence that never expires; it stays so when
            // the suggestion has no expiry date.
            long expirationDuration = -1;
            // Suggestions whose coordinates the validator rejects are skipped, and their values
            // are left in Crashlytics keys and log for diagnosis.
            if (GeofenceValidator.Companion.isInvalidLocation(suggestion.getLatitude(), suggestion.getLongitude())) {
                FirebaseCrashlytics.getInstance().setCustomKey("suggestion lat", suggestion.getLatitude());
                FirebaseCrashlytics.getInstance().setCustomKey("suggestion long", suggestion.getLongitude());
                FirebaseCrashlytics.getInstance().setCustomKey("suggestion radius", suggestion.getOuterRadius());
                FirebaseCrashlytics.getInstance().log("suggestion" + suggestion.getId());
                continue;
            }
            // Expiration: time left until the expiry date plus one day
            if (suggestion.getExpiresAt()!=null)
                expirationDuration = suggestion.getExpiresAt().getTime() - new Date().getTime() +
                        TimeUtils.toMillis(1.0F, TimeUtils.TimeUnit.DAYS);

            // The request ID is the suggestion ID as text, which the transitions service uses as a
            // lookup key; both enter and exit are watched. With the expiry rule above, an expiry 2
            // h away gives 26 h, and one 30 h past gives -6 h.
            geofences.add(new Geofence.Builder()
                    .setRequestId(String.valueOf(suggestion.getId()))
                    .setCircularRegion(
                            suggestion.getLatitude(),
                            suggestion.getLongitude(),
                            (float) suggestion.getOuterRadius()
                    )
                    .setExpirationDuration(expirationDuration)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }
        return geofences;
    }

    /**
     * Queues a registration job under this class's fixed job ID; the intent carries either the
     * "action" extra "remove" or a "location_change" Location.
     */
    public static void enqueueRegistration(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GeofenceRegisterIntentService.class, 2345, intent);
    }

    private PendingIntent buildPendingIntent() {
        // Cached on first use, so removeGeofences and addGeofences both go through the same
        // pending intent.
        if (geofencePendingIntent != null)
            return geofencePendingIntent;

        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        // From Android 12 (API 31) a pending intent must declare its mutability; it is mutable so
        // that Play services can add the event extras that GeofencingEvent.fromIntent reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            geofencePendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            geofencePendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }




    private GeofencingRequest buildGeofencingRequest(List<Suggestion> suggestions) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER makes a geofence the device is already inside fire an enter
        // transition right after it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        List<Geofence> geofences = buildGeofences(suggestions);
        // Returns null when every suggestion was skipped, and registerGeofences checks for this
        // before adding.
        if (geofences.size() == 0) return null;
        builder.addGeofences(geofences);
        return builder.build();
    }

    private void removeGeofences() {
        geofencingClient.removeGeofences(buildPendingIntent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Fetched on every job before any branch, since both the remove path and the register path
        // use it.
        geofencingClient = LocationServices.getGeofencingClient(this);

        if (intent.hasExtra("action")) {
            String action = intent.getStringExtra("action");
            // A "remove" action clears the geofences and skips the location path; any other action
            // value falls through to it.
            if (action.equals("remove")) {
                removeGeofences();
                return;
            }
        }

        Location currentLocation = intent.getParcelableExtra("location_change");
        if (currentLocation == null) return;

        // Stays 0 when the last location can't be read and the LocationException is ignored, so a
        // missing reference leads to registration.
        float locDistance = 0;
        try {
            locDistance = currentLocation.distanceTo(LocationPrefs.getLastLocation(this));
        } catch (LocationException ignored) {
        }
        // Zero distance (no readable last location, or the same point) goes ahead; otherwise the
        // device must have moved at least the threshold. For example, 3 km returns early and 12 km
        // rebuilds.
        if (locDistance != 0) {
            if (!(locDistance >= distanceThreshold)) return;
        }
        // Old geofences are removed before new ones are added. The location is saved only after
        // registration, so a job that returns early keeps the older reference point.
        removeGeofences();
        registerGeofences(currentLocation);
        LocationPrefs.setLastLocation(this, currentLocation);
    }

}
