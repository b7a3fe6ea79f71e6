/*
 * Turns one Message into a notification builder on the message channel, titled with a fixed string
 * and carrying the message text; the caller posts it.
 */
package nz.co.zenteto.notification;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import nz.co.zenteto.R;
import nz.co.zenteto.alert.Message;
import nz.co.zenteto.core.util.NotificationChannels;

/**
 * The notification of a message from the app's team, shown in full.
 */
public class MessageNotificationBuilder {

    private final Context context;
    private final Message message;

    public MessageNotificationBuilder(Context context, Message message) {
        this.context = context;
        this.message = message;
    }

    public NotificationCompat.Builder build() {
        // The text is used twice, as the collapsed line and as the BigTextStyle body, so a long
        // message is shown whole when expanded. No content intent is set, so a tap opens no
        // screen.
        return new NotificationCompat.Builder(context, NotificationChannels.ChannelType.MESSAGE.getChannelId())
                .setContentTitle(context.getString(R.string.message_from_geozone))
                .setContentText(message.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getText()))
                .setTicker(context.getString(R.string.message_from_geozone_long))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_message))
                .setColor(ContextCompat.getColor(context, R.color.brand_accent))
                .setAutoCancel(true);
    }
}
