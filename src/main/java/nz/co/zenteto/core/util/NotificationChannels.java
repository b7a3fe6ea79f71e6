package nz.co.zenteto.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import nz.co.zenteto.R;

/**
 * The notification channels (Android 8 and later): one per kind of notification, so the user can
 * silence each kind apart. Warnings alert with sound and a heads-up.
 */
public class NotificationChannels {

    public enum ChannelType {
        /**
         * Each channel id is what Android keys the user's settings on. Renaming an id makes a new
         * channel with default settings, and the old channel stays until it is deleted.
         */
        RECOMMENDATION("recommendations", R.string.channel_recommendations, NotificationManager.IMPORTANCE_DEFAULT),
        WARNING("warnings", R.string.channel_warnings, NotificationManager.IMPORTANCE_HIGH),
        DEAL("deals", R.string.channel_deals, NotificationManager.IMPORTANCE_DEFAULT),
        MESSAGE("messages", R.string.channel_messages, NotificationManager.IMPORTANCE_DEFAULT);

        private final String channelId;
        private final int nameId;
        private final int importance;

        ChannelType(String channelId, int nameId, int importance) {
            this.channelId = channelId;
            this.nameId = nameId;
            this.importance = importance;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    /**
     * Creates the channel if the device has channels; creating an existing one again only renames it.
     */
    public static void createChannel(Context context, ChannelType type) {
        // Below Android 8 there are no channels, so nothing is created and notifications need no
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Importance is fixed when a channel is first created. Changing the value here later
            // does not change it on devices that already have the channel.
            manager.createNotificationChannel(new NotificationChannel(type.channelId, context.getString(type.nameId), type.importance));
        }
    }
}
