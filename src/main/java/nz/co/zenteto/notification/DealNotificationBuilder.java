/*
 * Picks the title, text, style and tap target from the number of deals. One deal gets a plain
 * notification that opens DealActivity; several get an inbox list and open the deals tab of
 * SuperBottomNavigationActivity. The list must not be empty, since the text is always the first
 * deal's title.
 */
package nz.co.zenteto.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.core.util.NotificationChannels;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;

/**
 * The notification of deals nearby: one deal opens that deal; several are listed (up to five, then
 * "+N more") and open the deals tab of the main screen.
 */
public class DealNotificationBuilder {

    private final Context context;
    private final List<Deal> deals;

    public DealNotificationBuilder(Context context, List<Deal> deals) {
        this.context = context;
        this.deals = deals;
    }

    public NotificationCompat.Builder build() {
        int count = deals.size();
        String title = count > 1 ? context.getString(R.string.deal_nearby_long, count) : context.getString(R.string.deal_nearby);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.ChannelType.DEAL.getChannelId())
                .setContentTitle(title)
                .setContentText(deals.get(0).getTitle())
                .setTicker(context.getString(R.string.deal_nearby))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_deal))
                .setColor(ContextCompat.getColor(context, R.color.brand_accent))
                .setAutoCancel(true);
        Intent intent;
        if (count > 1) {
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle().setBigContentTitle(title);
            // Lists at most five titles and counts the rest in the summary: eight deals give five
            // titles, "+3 more" and a number of 8.
            for (Deal deal : deals.subList(0, Math.min(5, count))) {
                inbox.addLine(deal.getTitle());
            }
            if (count > 5) {
                inbox.setSummaryText("+" + (count - 5) + " more");
            }
            builder.setStyle(inbox).setNumber(count);
            // KEY_TAB_ID makes the main screen select the deals tab, and showing that tab marks
            // the deals seen.
            intent = new Intent(context, SuperBottomNavigationActivity.class)
                    .putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_deals);
        } else {
            intent = new Intent(context, DealActivity.class).putExtra("dealId", deals.get(0).getId());
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and hands it
        // the intent through onNewIntent; "origin" records where the screen was opened from.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("origin", "deal_notification");
        // A fixed request code with FLAG_CANCEL_CURRENT replaces the pending intent of any earlier
        // deal notification.
        return builder.setContentIntent(PendingIntent.getActivity(context, 3331, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
