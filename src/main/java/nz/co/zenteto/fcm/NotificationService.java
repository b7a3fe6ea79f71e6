/*
 * Posts local notifications for deals, pending messages and suggestions, marks what was shown as
 * notified in its store, and logs analytics for each item. Deals and messages go through
 * enqueueWork and then onHandleWork on a worker thread, which branches on the "notification_type"
 * extra. Suggestions are posted directly by the static notifySuggestion on the caller's thread.
 * Each path creates its notification channel before building and posting, then updates the store,
 * then logs to EventTracker and FirebaseAnalytics. Fixed ids and tags decide which notifications
 * replace each other and which stay side by side.
 */
package nz.co.zenteto.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import nz.co.zenteto.util.EventTracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.co.zenteto.constants.NotificationType;

import java.util.List;

import nz.co.zenteto.alert.Message;

import nz.co.zenteto.notification.DealNotificationBuilder;
import nz.co.zenteto.notification.MessageNotificationBuilder;
import nz.co.zenteto.notification.SuggestionNotificationBuilder;

import nz.co.zenteto.core.util.NotificationChannels;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.data_and_sync.entity.Suggestion;

import nz.co.zenteto.poi.PoiDetails;

import nz.co.zenteto.language.LanguageUtilKt;
import nz.co.zenteto.preferences.LocationPreferences;

import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.alert.MessageDAO;
import nz.co.zenteto.repository.PoiRepository;

import nz.co.zenteto.dao.SuggestionDao;

/**
 * Handles delivery of deal, message and suggestion notifications.
 */
public class NotificationService extends JobIntentService {

    /**
     * Used as the notification tag for all suggestions; the suggestion id is used as the
     * notification id when .notify is called.
     */
    private static int suggestionNotificationId = 3333;
    /**
     * Public so GeozoneFCMService can post pushes under the same fixed id.
     */
    public static int pushNotificationId = 3334;

    /**
     * Fixed ids, so a newer deal summary replaces the older one, and messages differ only by tag.
     */
    int dealNotificationId = 3331;
    int messageNotificationId = 3332;

    /**
     * The job id 2000 keys this work queue; every enqueue for this class must reuse it.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, NotificationService.class, 2000, intent);

    }

    /**
     * A null suggestion is ignored; otherwise the suggestion is posted, marked seen, persisted and
     * logged, in that order.
     */
    public static void notifySuggestion(Context context, Suggestion suggestion) {
        if (suggestion == null) return;

        // Warnings go to the WARNING channel and everything else to RECOMMENDATION.
        NotificationChannels.ChannelType channelType = NotificationChannels.ChannelType.RECOMMENDATION;
        if (suggestion.isWarning()) {
            channelType = NotificationChannels.ChannelType.WARNING;
        }
        // Ensure that channels are created on the device
        NotificationChannels.createChannel(context, channelType);

        NotificationCompat.Builder builder = new SuggestionNotificationBuilder(context, suggestion).build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // The long id is narrowed to int and posted under the tag "3333". For example, suggestions
        // 5 and 6 show side by side, while posting suggestion 5 again replaces its earlier
        // notification.
        notificationManager.notify(String.valueOf(suggestionNotificationId), (int) suggestion.getId(), builder.build());

        // Updates suggestion to notified(true) in db
        suggestion.setSeen(true);
        // Writes the seen flag back so the stored row reflects the notification.
        SuggestionDao suggestionRepository = new SuggestionDao(context);
        suggestionRepository.update(suggestion);

        // The language is the locale string lowercased, so a locale of en_NZ is sent as "en_nz".
        EventTracker.trackSuggestionEvent("suggestion_notification",
                null, suggestion, suggestion.toCheckResult(new LanguageUtilKt(context)).getLocale().toString().toLowerCase());
        Bundle bundle = new Bundle();
        bundle.putString("category", "app_notifications");
        // The English title is logged whatever the user's language.
        bundle.putString("suggestion_name", suggestion.getTitleEN());
        bundle.putString("suggestion_category", suggestion.getType());
        FirebaseAnalytics.getInstance(context).logEvent("notification_suggestions", bundle);
    }

    /**
     * Runs on a worker thread and processes one intent at a time.
     *
     * @param intent Intent containing the notification type
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Handle Intent
        if (intent != null && intent.hasExtra("notification_type")) {
            // Run only if there is an Intent with Notification Type
            String notificationType = intent.getStringExtra("notification_type");

            // On O and later this is true for every type. Below O it is false only for a deal
            // while location is permitted; for example, a DEAL intent on API 25 with location
            // allowed does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || !notificationType.equals(NotificationType.DEAL)
                    || !LocationPreferences.isLocationPermitted(this)) {
                // Below Android O, deal notifications are skipped while location is permitted
                if (notificationType.equals(NotificationType.DEAL)) {
                    // Check for pending deal notifications
                    DealDAO dealRepository = new DealDAO(getApplicationContext());
                    // Only deals not yet marked notified are fetched; marking them below keeps
                    // them out of later runs.
                    List<Deal> deals = dealRepository.getDealsNotNotified();

                    int numDeals = deals.size();

                    // Returning here avoids posting an empty summary and keeps deals.get(0) below
                    // from failing.
                    if (numDeals == 0) {
                        return; // nothing to notify
                    }

                    NotificationChannels.createChannel(this, NotificationChannels.ChannelType.DEAL);

                    // The builder receives the full list, so one notification covers all pending
                    // deals.
                    NotificationCompat.Builder builder = new DealNotificationBuilder(this, deals).build();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // Posting under the fixed dealNotificationId replaces any earlier deal
                    // notification.
                    notificationManager.notify(dealNotificationId, builder.build());

                    Bundle bundle = new Bundle();
                    bundle.putString("category", "app_notifications");

                    // Several deals go through the capped loop; a single deal takes the else
                    // branch with the same steps.
                    if (numDeals > 1) {
                        int logCount = 0;
                        // Updates at most five deals to notified(true) in db
                        for (Deal deal : deals) {
                            // With 7 pending deals, the first 5 are marked and logged, and the
                            // other 2 stay unnotified, so they are fetched again on the next run.
                            if (logCount >= 5) {
                                break;
                            }
                            deal.setHasNotifiedUser(true);
                            dealRepository.insertOrUpdate(deal);
                            ++logCount;

                            EventTracker.trackDealEvent("deal_notification",
                                    null, deal, deal.getDealLanguage());

                            // The same bundle is reused, so each pass overwrites its keys before
                            // logging one event per deal.
                            bundle.putString("deal_id", String.valueOf(deal.getId()));

                            PoiRepository poiRepository = new PoiRepository(this);
                            PoiDetails poiDetails = poiRepository.findPoi(deal.getPoiId());
                            if (poiDetails != null) {
                                bundle.putString("poi_id", poiDetails.getPoi().getId());
                                bundle.putString("poi_name", poiDetails.getPoi().getName());
                                String poiCategoryName = poiDetails.getPoiCategory().getCategory().getName();
                                // A non-empty parent is appended after a colon, so "Cafe" with
                                // parent "Food" becomes "Cafe:Food"; an empty parent leaves the
                                // name as is.
                                if (!poiDetails.getPoiCategory().getCategory().getParentName().isEmpty()) {
                                    poiCategoryName = poiCategoryName + ":" + poiDetails.getPoiCategory().getCategory().getParentName();
                                }
                                bundle.putString("poi_category_name", poiCategoryName);
                            }
                            FirebaseAnalytics.getInstance(this).logEvent("notification_deals", bundle);
                        }
                    } else {
                        // Updates the single deal to notified(true) in db
                        deals.get(0).setHasNotifiedUser(true);
                        dealRepository.insertOrUpdate(deals.get(0));
                        EventTracker.trackDealEvent("deal_notification",
                                null, deals.get(0), deals.get(0).getDealLanguage());
                        bundle.putString("deal_id", String.valueOf(deals.get(0).getId()));

                        PoiRepository poiRepository = new PoiRepository(this);
                        PoiDetails poiDetails = poiRepository.findPoi(deals.get(0).getPoiId());
                        if (poiDetails != null) {
                            bundle.putString("poi_id", poiDetails.getPoi().getId());
                            bundle.putString("poi_name", poiDetails.getName());
                            String poiCategoryName = poiDetails.getPoiCategory().getCategory().getName();
                            if (!poiDetails.getPoiCategory().getCategory().getParentName().isEmpty()) {
                                poiCategoryName = poiCategoryName + ":" + poiDetails.getPoiCategory().getCategory().getParentName();
                            }
                            bundle.putString("poi_category_name", poiCategoryName);
                        }
                        FirebaseAnalytics.getInstance(this).logEvent("notification_deals", bundle);
                    }
                } else if (!(notificationType.equals(NotificationType.SKIPPED))) {
                    if (notificationType.equals(NotificationType.MESSAGE)) {

                        NotificationChannels.ChannelType channelType = NotificationChannels.ChannelType.MESSAGE;
                        // Ensure that channels are created on the device
                        NotificationChannels.createChannel(this, channelType);

                        // Each message is removed from MessageDAO before it is posted, so it is
                        // not posted again by a later run.
                        List<Message> pendingMessages = MessageDAO.getMessages();
                        int count = 0;
                        for (Message pendingMessage : pendingMessages) {
                            MessageDAO.remove(pendingMessage);

                            NotificationCompat.Builder builder = new MessageNotificationBuilder(this, pendingMessage).build();
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // The first message keeps the plain id and each further one gets its own
                            // tag, so every message in a batch stays visible.
                            notificationManager.notify(count == 0 ? null : String.valueOf(count), messageNotificationId, builder.build());
                            // For three messages the tags are null, "1" and "2", all under id
                            // 3332.
                            count++;

                            Bundle bundle = new Bundle();
                            bundle.putString("category", "app_notifications");
                            // The message text is logged as the analytics title.
                            bundle.putString("message_title", pendingMessage.getText());
                            FirebaseAnalytics.getInstance(this).logEvent("notification_message", bundle);
                        }

                    }
                }
            }
        }
    }
}
