/*
 * Receives Firebase Cloud Messaging callbacks and passes them to the Iterable SDK. A message is
 * handed to Iterable only when it carries data and has no notification payload. Token refreshes
 * run the base class handling first and then ask Iterable to refresh its token.
 */
package nz.co.zenteto.fcm;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.iterable.iterableapi.IterableFirebaseMessagingService;

import java.util.Map;

import nz.co.zenteto.core.util.NotificationChannels;

@Keep
public class GeozoneFCMService extends FirebaseMessagingService {

    public static final String TAG = "GeozoneFCMService";


    /**
     * Creates the channel before posting so the notification has a valid channel on Android O and
     * later. It uses the shared pushNotificationId, so each new push replaces the previous one.
     */
    private void notifyNotification(final NotificationCompat.Builder builder, final NotificationChannels.ChannelType channel) {
        NotificationChannels.createChannel(this, channel);
        builder.setChannelId(channel.getChannelId());
        NotificationManagerCompat.from(getApplicationContext()).notify(NotificationService.pushNotificationId, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> dataMap = remoteMessage.getData();
        RemoteMessage.Notification remoteNotification = remoteMessage.getNotification();
        if (!dataMap.isEmpty() && remoteNotification == null) {
            IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        IterableFirebaseMessagingService.handleTokenRefresh();
    }
}
