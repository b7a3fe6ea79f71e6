// Stand-in for the Iterable SDK's IterableFirebaseMessagingService (Iterable is served by no
// registry here): handles the pushes Iterable sends through FCM, those whose data carries "itbl".
// One with a body is shown as a notification (title "title", else the app's name; text "body";
// a tap opens the app), a ghost push (itbl "isGhostPush": true) shows nothing. A token refresh
// registers the current FCM token with Iterable, here recorded in the log (tag IterableApi).
package com.iterable.iterableapi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A plain class here; the real one extends FirebaseMessagingService and can be declared as the
 * app's messaging service.
 */
public class IterableFirebaseMessagingService {

    private static final String CHANNEL_ID = "iterable_channel";

    /** @return whether the message was an Iterable push */
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String itbl = data.get("itbl");
        if (itbl == null) {
            return false;
        }
        try {
            if (new JSONObject(itbl).optBoolean("isGhostPush")) {
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        String body = data.get("body");
        if (body == null || body.isEmpty()) {
            return true;
        }
        Context app = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        CharSequence title = data.containsKey("title") ? data.get("title") : app.getApplicationInfo().loadLabel(app.getPackageManager());
        int requestCode = Math.abs((int) System.currentTimeMillis());
        Intent open = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new android.app.Notification.Builder(app, CHANNEL_ID) : new android.app.Notification.Builder(app);
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(app.getApplicationInfo().icon)
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(app, requestCode, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(requestCode, builder.build());
        return true;
    }

    public static void handleTokenRefresh() {
        Log.i("IterableApi", "registerDeviceToken " + FirebaseMessaging.getInstance().getToken());
    }
}
