/*
 * Turns incoming cloud messages, delivered with a wake lock held by GcmBroadcastReceiver, into
 * either a user notification or an app-wide poll request. onHandleIntent runs on the IntentService
 * worker thread. Messages carrying an alert key go to buildNotificationFromExtra, and other
 * regular messages are rebroadcast as ACTION_POLL. The type extra picks what a tap on the
 * notification opens: a tab of the bottom-navigation screen, a POI profile, or a web link. The
 * wake lock is released after dispatch, including for empty or ignored messages.
 */
package nz.co.zenteto.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import nz.co.zenteto.R;
import nz.co.zenteto.broadcast.NotificationService;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.profile.ProfileActivity;

/**
 * Handles messages received via GCM.
 */
public class GcmIntentService extends IntentService {

    private final String TAG = "GCMIntentService";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Only regular GCM messages are handled; send errors and deleted messages are ignored.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
                Log.d(TAG, "Received: " + extras.toString());
                // An alert key means there is something to show the user; without it the push only
                // triggers an immediate poll.
                if(extras.containsKey("alert")){
                    buildNotificationFromExtra(extras);
                }else{
                    //just a general tap to update the list, poll now!
                    Intent broadcast = new Intent( "ACTION_POLL" );
                    broadcast.putExtra("POLL_REASON", "PUSH_NOTIFICATION");
                    getApplicationContext().sendBroadcast(broadcast);
                }

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void buildNotificationFromExtra(Bundle extras) {
        // The alert text is the title for every type; only recommendations also use it as body
        // text.
        final NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        nb.setContentTitle(extras.getString("alert"));
        nb.setSmallIcon(R.drawable.ic_stat_notification);
        nb.setColor(getResources().getColor(R.color.brand_accent));
        nb.setAutoCancel(true);
        if(extras.containsKey("type")){
            Intent i = null;
            if(extras.getString("type").equalsIgnoreCase("recommendation")){
                nb.setContentText(extras.getString("alert"));
                i = new Intent(this, SuperBottomNavigationActivity.class);
                i.putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_recomendation);
            }else if(extras.getString("type").equalsIgnoreCase("deal_list")){
                i = new Intent(this, SuperBottomNavigationActivity.class);
                i.putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_deals);
            }else if(extras.getString("type").equalsIgnoreCase("poi")){
                i = new Intent(this, ProfileActivity.class);
                // Long.parseLong throws NumberFormatException if poi_id is missing or not numeric,
                // which ends the handler before any notification is posted.
                i.putExtra("poiId", Long.parseLong( extras.getString("poi_id") ));
                i.putExtra("origin", "suggestion_notification");
            }else if(extras.getString("type").equalsIgnoreCase("link")){
                i = new Intent(this, SuperBottomNavigationActivity.class);
                i.putExtra("custom_action", "web");
                i.putExtra("url", extras.getString("url"));
                // The link case alone adds this flag to the intent itself.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // An unrecognised type leaves i null, so the notification is still shown but has no
            // tap action.
            if(i != null){
                // FLAG_CANCEL_CURRENT discards any earlier pending intent under the same request
                // code, so the new extras such as tab id or url are the ones delivered.
                PendingIntent contentIntent = PendingIntent.getActivity(this, NotificationService.NOTIFICATION_ID_ALERT, i, PendingIntent.FLAG_CANCEL_CURRENT);
                nb.setContentIntent(contentIntent);
            }
        }
        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every alert uses the same id, so a new one replaces the previous notification rather
        // than stacking.
        mNM.notify(NotificationService.NOTIFICATION_ID_ALERT, nb.build());
    }
}
