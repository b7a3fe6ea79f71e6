/*
 * Runs as an IntentService that turns each request's notification type into a system notification.
 * Pending deals become one grouped deal notification, stored messages become one notification
 * each, and an unseen suggestion becomes a single tip or warning. Requests are handled one at a
 * time off the main thread. The deal and message branches flag or remove what they show so it is
 * not announced again. Deal and suggestion notifications open an activity when tapped; message
 * notifications have no tap action.
 */
package nz.co.zenteto.broadcast;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.alert.Message;
import nz.co.zenteto.alert.MessageDAO;
import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.EventTracker;

public class NotificationService extends IntentService {

    private static final String TAG = "NotificationService";

    /**
     * Intent extra that names which branch of onHandleIntent runs; its value is one of the
     * SelviFenNotificationBroadcaster action strings.
     */
    public static final String NOTIFICATION_KEY_TYPE = "notification_type";

    /**
     * Each type uses a fixed id, so a new notification replaces the previous one of the same type;
     * further messages of one request each get their own tag.
     */
    int NOTIFICATION_ID_DEAL = 3331;
    int NOTIFICATION_ID_MESSAGE = 3332;
    int NOTIFICATION_ID_SUGGESTION = 3333;
    public static int NOTIFICATION_ID_ALERT = 3334;

    private static final String NOTIFICATION_GROUP_DEAL = "notification_group_deal";
    private static final String NOTIFICATION_GROUP_MESSAGE = "notification_group_message";
    private static final String NOTIFICATION_GROUP_SUGGESTION = "notification_group_suggestion";

    public NotificationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent incomingIntent) {
        // A null intent, or one without a type extra, is ignored.
        if (incomingIntent != null && incomingIntent.hasExtra(NOTIFICATION_KEY_TYPE)) {

            String type = incomingIntent.getStringExtra(NOTIFICATION_KEY_TYPE);
            // is this request for deal or suggestion
            if (type.equals(SelviFenNotificationBroadcaster.ACTION_DEAL)) {
                // check if notification is disabled
                if (AppSettings.isDealNotificatonsDisabled()) {
                    // Checked here as well as by the sender, so a deal request queued before
                    // notifications were turned off still posts nothing.
                    return;
                }
                DealDAO dealDAO = new DealDAO(getApplicationContext());
                List<Deal> deals = dealDAO.getDealsNotNotified();
                int numberOfDeals = deals.size();

                // With no unnotified deals nothing is posted, and any earlier deal notification
                // stays as it was.
                if (numberOfDeals != 0) {

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setContentText(deals.get(0).getTitle())
                            .setSmallIcon(R.drawable.ic_stat_notification)
                            .setColor(getResources().getColor(R.color.brand_accent))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setGroup(NOTIFICATION_GROUP_DEAL)
                                    // Tooltip text
                            .setTicker(getResources().getString(R.string.deal_nearby));

                    // The count badge is set only when there are several deals; a single deal
                    // shows no number.
                    if (numberOfDeals > 1) {
                        notificationBuilder.setNumber(numberOfDeals);
                    }
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_deal);
                    notificationBuilder.setLargeIcon(bm);
                    // Several deals get an expanded inbox list whose title carries the count,
                    // while a single deal gets a plain title instead.
                    if (numberOfDeals > 1) {
                        //More than 1 deal, so send an inbox notification
                        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                        inboxStyle.setBigContentTitle(getResources().getString(R.string.deal_nearby_long
                                , numberOfDeals));
                        notificationBuilder.setContentTitle(getResources().getString(R.string.deal_nearby_long
                                , numberOfDeals));
                        // Only five lines are listed, so the summary names the rest: with 8 deals
                        // it reads "+3 more".
                        if (numberOfDeals > 5) {
                            inboxStyle.setSummaryText("+" + String.valueOf(numberOfDeals - 5) + " more");
                        }
                        // Only the first five deals are flagged as notified, saved and tracked.
                        // With 8 deals, the last three stay unflagged in the store even though the
                        // count shown includes them.
                        int count = 0;
                        for (Deal deal : deals) {
                            if (count < 5) {
                                deal.setHasNotifiedUser(true);
                                dealDAO.insertOrUpdate(deal);
                                inboxStyle.addLine(deal.getTitle());
                                count++;
                                //Track Event
                                EventTracker.trackDealEvent("deal_notification", null, deal, deal.getDealLanguage());
                            } else {
                                break;
                            }
                        }
                        notificationBuilder.setStyle(inboxStyle);
                    } else {
                        // The single deal is flagged as notified and saved, as the first five are
                        // in the inbox branch.
                        deals.get(0).setHasNotifiedUser(true);
                        dealDAO.insertOrUpdate(deals.get(0));
                        //Track event for 1 deal
                        EventTracker.trackDealEvent("deal_notification", null, deals.get(0), deals.get(0).getDealLanguage());
                        notificationBuilder.setContentTitle(getResources().getString(R.string.deal_nearby));
                    }
                    Intent dealIntent;
                    // Tapping a single-deal notification opens that deal by id; with several deals
                    // it opens the main navigation on the deals tab.
                    if (numberOfDeals == 1) {
                        dealIntent = new Intent(this, DealActivity.class);
                        dealIntent.putExtra("dealId", deals.get(0).getId());
                    } else {
                        dealIntent = new Intent(this, SuperBottomNavigationActivity.class);
                        dealIntent.putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_deals);
                    }
                    // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity
                    // instead of stacking another copy.
                    dealIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    dealIntent.putExtra("origin", "deal_notification");
                    // Using the fixed deal id as request code with FLAG_CANCEL_CURRENT cancels the
                    // previous pending intent, so an older notification cannot open with stale
                    // extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID_DEAL, dealIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    notificationBuilder.setContentIntent(pendingIntent);

                    NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNM.notify(NOTIFICATION_ID_DEAL, notificationBuilder.build());
                }
            } else if (type.equals(SelviFenNotificationBroadcaster.ACTION_DELETE_DEAL)) {
                // nothing to show for deleted deals
            } else if (type.equals(SelviFenNotificationBroadcaster.ACTION_MESSAGE)) {
                // send message notification
                List<Message> ml = MessageDAO.getMessages();
                // count numbers the notifications posted in this request and restarts at 0 each
                // time. A later request's first message therefore reuses the untagged id and
                // replaces the earlier one.
                int count = 0;
                for (Message msg : ml) {
                    // Each message is removed from the store before it is shown, so a later
                    // request does not post it again.
                    MessageDAO.remove(msg);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setContentTitle(getResources().getString(R.string.message_from_geozone))
                            .setContentText(msg.getText())
                            // Tooltip text
                            .setTicker(getResources().getString(R.string.message_from_geozone_long))
                            .setGroup(NOTIFICATION_GROUP_MESSAGE)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getText()))
                            .setSmallIcon(R.drawable.ic_stat_notification)
                            .setColor(getResources().getColor(R.color.brand_accent))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_LIGHTS);

                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_message);
                    builder.setLargeIcon(bm);
                    NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // The first message keeps the plain id and each further one gets its own tag,
                    // so every message in the loop stays visible.
                    mNM.notify(count == 0 ? null : String.valueOf(count), NOTIFICATION_ID_MESSAGE, builder.build());
                    count++;
                }

            } else if (type.equals(SelviFenNotificationBroadcaster.ACTION_SUGGESTION)) {
                // Only one unseen suggestion is fetched per request, and a null result posts
                // nothing.
                Suggestion suggestion = new SuggestionDAO(GeoZoneApplication.getAppContext()).getUnseenSuggestion();
                if (suggestion != null) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setContentText(suggestion.getNotificationTitle())
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(suggestion.getNotificationTitle()))
                            .setSmallIcon(R.drawable.ic_stat_notification)
                            .setGroup(NOTIFICATION_GROUP_SUGGESTION)
                            .setColor(getResources().getColor(R.color.brand_accent))
                            .setTicker(String.format(
                                    getResources().getString(R.string.suggestion_nearby_long),
                                    getResources().getString(R.string.appShortName)));

                    // Warnings get a fixed English title, the warning icon, and sound plus lights.
                    // Other suggestions get the tip icon, a title built from the app's short name,
                    // and lights only.
                    if (suggestion.isTypeWarning()) {
                        builder.setContentTitle("Warning!");
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_warning));
                        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                    } else {
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_tip));
                        builder.setContentTitle(String.format(
                                getResources().getString(R.string.suggestion_nearby),
                                getResources().getString(R.string.appShortName)));
                        builder.setDefaults(Notification.DEFAULT_LIGHTS);
                    }
                    //Suggestion found, send a notification
                    Intent intent = new Intent(GeoZoneApplication.getAppContext(), ProfileActivity.class);
                    // REORDER_TO_FRONT brings an existing ProfileActivity forward rather than
                    // starting a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("poiId", suggestion.getPoiId());
                    intent.putExtra("origin", "suggestion_notification");
                    // As in the deal branch, the fixed suggestion id used as request code with
                    // FLAG_CANCEL_CURRENT replaces the earlier pending intent, and notify under
                    // that id replaces the earlier suggestion notification.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID_SUGGESTION, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(contentIntent);

                    NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNM.notify(NOTIFICATION_ID_SUGGESTION, builder.build());
                    // The event is tracked only after the notification is posted, and only when a
                    // suggestion was found.
                    EventTracker.trackSuggestionEvent("suggestion_notification", null, suggestion, suggestion.getSuggestionLanguage());
                }
            }
        }
    }
}
