/*
 * Turns geofence transition broadcasts into suggestion actions. Each job reads the geofencing
 * event and maps the triggering request IDs back to suggestions through SuggestionDao. It then
 * handles only those suggestions whose shouldDisplay() is true. On entering, it logs analytics
 * and, if the suggestion's check result has warnings, notifies the user by a local broadcast or a
 * system notification, depending on app state. On exiting, it logs analytics and saves the current
 * time as the suggestion's activation date.
 */
package nz.co.zenteto.location.geofence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nz.co.zenteto.app_state.AppStateObserver;
import nz.co.zenteto.data_and_sync.entity.Suggestion;
import nz.co.zenteto.fcm.NotificationService;

import nz.co.zenteto.broadcast.SelviFenNotificationBroadcaster;

import nz.co.zenteto.util.EventTracker;

import nz.co.zenteto.language.LanguageUtilKt;

import nz.co.zenteto.dao.SuggestionDao;

import nz.co.zenteto.suggestions.SuggestionCheckResult;

public class GeofenceTransitionsJobIntentService extends JobIntentService {


    /**
     * Called by GeofenceBroadcastReceiver; the fixed job ID belongs to this class and differs from
     * the registration service's.
     */
    public static void enqueueTransitionWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GeofenceTransitionsJobIntentService.class, 9234, intent);
    }

    private void notifySuggestion(Suggestion suggestion) {
        // When AppStateObserver reports state 1, the suggestion goes out as an in-process
        // broadcast with SelviFenNotificationBroadcaster's suggestion action; any other state
        // posts a notification through NotificationService.
        if (AppStateObserver.getAppState(this) == 1) {
            Intent intent = new Intent();
            intent.setAction(SelviFenNotificationBroadcaster.ACTION_SUGGESTION);
            intent.putExtra("suggestion", suggestion);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }

        NotificationService.notifySuggestion(this, suggestion);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Events with an error are dropped without any logging.
        if (geofencingEvent.hasError()) {
            return;
        }
        int transitionType = geofencingEvent.getGeofenceTransition();
        // Other transition types, such as dwell, are ignored; registration asks only for enter and
        // exit.
        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            ArrayList<String> geofenceStringIds = new ArrayList<>();
            for (Geofence geofence : triggeringGeofences) {
                // Request IDs were set from suggestion IDs, so these strings are the keys
                // findByIds looks up.
                geofenceStringIds.add(String.valueOf(geofence.getRequestId()));
            }

            SuggestionDao suggestionDao = new SuggestionDao(this);
            // An exception from the lookup, analytics or update stops handling of the remaining
            // suggestions without any report.
            try {
                List<Suggestion> triggeringSuggestions = suggestionDao.findByIds(geofenceStringIds);
                for (Suggestion suggestion : triggeringSuggestions) {
                    if (suggestion.shouldDisplay()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("category", "locations");
                        bundle.putString("suggestion_name", suggestion.getTitleEN());
                        bundle.putString("suggestion_category", suggestion.getType());
                        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
                            EventTracker.trackSuggestionEvent("geofence_entered", suggestion.getId(), geofencingEvent.getTriggeringLocation());
                            FirebaseAnalytics.getInstance(this).logEvent("geofence_entered", bundle);
                            SuggestionCheckResult checkResult = suggestion.toCheckResult(new LanguageUtilKt(this));

                            // Without warnings no notification is sent, though the enter events
                            // above are still recorded.
                            if (checkResult.getWarnings()== null || checkResult.getWarnings().isEmpty()) continue;
                            notifySuggestion(suggestion);
                        } else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            EventTracker.trackSuggestionEvent("geofence_exited", suggestion.getId(), geofencingEvent.getTriggeringLocation());
                            FirebaseAnalytics.getInstance(this).logEvent("geofence_exited", bundle);
                            // On exit the suggestion is stamped as activated now and written back
                            // through the DAO.
                            suggestion.setDateActivated(new Date());
                            suggestionDao.update(suggestion);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
