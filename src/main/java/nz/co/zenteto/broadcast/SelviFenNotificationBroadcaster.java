/*
 * Sends each app event out two ways: a request to NotificationService for a system notification,
 * and a local broadcast that open screens can receive. Each public method decides which of the two
 * it sends.
 */
package nz.co.zenteto.broadcast;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.app.AppState;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SharedPreferencesHelper;

public class SelviFenNotificationBroadcaster {

    public static String ACTION_DEAL = "nz.co.selvifen.DEAL_ACTION";
    public static String ACTION_DELETE_DEAL = "nz.co.selvifen.DEAL_DELETE_ACTION";
    public static String ACTION_SUGGESTION = "nz.co.selvifen.SUGGESTION_ACTION";
    public static String ACTION_MESSAGE = "nz.co.selvifen.MESSAGE_ACTION";
    public static String ACTION_RECOMMENDATION = "nz.co.selvifen.RECOMMENDATION_ACTION";

    public static void sendBroadcastSuggestion() {
        int appState = SharedPreferencesHelper.getSettingInt(AppState.PREF_APP_STATE);
        // A suggestion becomes a system notification only when the stored app state is background,
        // but the local broadcast is always sent.
        if (appState == AppState.STATE_BACKGROUND) {
            sendNotificationIntent(ACTION_SUGGESTION);
        }
        sendBroadcastIntent(ACTION_SUGGESTION);
    }

    public static void sendBroadcastDeal() {
        //Check if deal notifications are not disabled.
        if (!AppSettings.isDealNotificatonsDisabled()) {
            sendNotificationIntent(ACTION_DEAL);
        }
        sendBroadcastIntent(ACTION_DEAL);
    }

    /**
     * Sends no local broadcast, and sends the service request only in the background.
     */
    public static void clearBroadcastDeal() {
        int appState = SharedPreferencesHelper.getSettingInt(AppState.PREF_APP_STATE);
        if (appState == AppState.STATE_BACKGROUND) {
            sendNotificationIntent(ACTION_DELETE_DEAL);
        }
    }

    public static void sendBroadcastMessage () {
        // Messages always go both ways, whatever the app state or settings.
        sendNotificationIntent(ACTION_MESSAGE);
        sendBroadcastIntent(ACTION_MESSAGE);
    }

    private static void sendBroadcastIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(GeoZoneApplication.getAppContext()).sendBroadcast(intent);
    }

    private static void sendNotificationIntent(String action) {
        Intent msgIntent = new Intent(GeoZoneApplication.getAppContext(), NotificationService.class);
        msgIntent.putExtra(NotificationService.NOTIFICATION_KEY_TYPE, action);
        GeoZoneApplication.getAppContext().startService(msgIntent);
    }
}
