/*
 * Checks how polled data and push messages become system notifications and in-app broadcasts,
 * against a stub server, with the JobIntentService shadow installed. Each test starts from the
 * registration and database that setup installs through the base class. Robolectric starts no
 * services by itself, so helpers run PollService with a manual reason and then drain the queue of
 * started services, running the relevant ones by hand. The app-state preference stored before a
 * poll decides whether the results are shown as notifications or passed to an open screen. Results
 * are read back from the shadow NotificationManager by id and through the intents their taps would
 * launch.
 */
package nz.co.selvifen;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.alert.MessageDAO;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app.AppState;
import nz.co.zenteto.broadcast.NotificationService;
import nz.co.zenteto.broadcast.SelviFenNotificationBroadcaster;
import nz.co.zenteto.broadcast.SelvifenNotificationBroadcastReceiver;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.constants.NotificationType;
import nz.co.zenteto.fcm.GeozoneFCMService;
import nz.co.zenteto.gcm.GcmIntentService;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The poll's new deals, messages and suggestions become notifications and
 * in-app broadcasts; GCM and FCM pushes.
 */
@Config(shadows = ShadowJobIntentService.class)
public class NotificationTest extends StubServerTest {
    private Application context;
    private NotificationManager notifications;

    @Before
    public void registerAndInstallTheDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Base-class helper that runs before every test, so each test starts with the same
        // registration and installed database.
        registerAndInstallDatabase();
    }

    private void poll() {
        // REASON_MANUAL is passed as the poll reason. handleIntent runs the service's work
        // synchronously on the test thread.
        Intent intent = new Intent(context, PollService.class).putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL);
        Robolectric.buildIntentService(PollService.class, intent).handleIntent();
    }

    /** Runs the NotificationService requests the app started, as Android would. */
    private void runNotificationService() {
        // getNextStartedService removes each intent it returns, so this loop empties the queue.
        // Only NotificationService requests are run; any other started service is dropped.
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            if (NotificationService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(NotificationService.class, started).handleIntent();
            }
        }
    }

    private static Intent tapIntent(Notification notification) {
        // The saved intent inside the notification's PendingIntent is what tapping the
        // notification would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPollInTheBackgroundNotifiesTheNewDealMessageAndSuggestion() {
        // With the app marked as in the background, all three results appear as notifications.
        // Compare the foreground test, where no suggestion notification is posted.
        SharedPreferencesHelper.storeSetting(AppState.PREF_APP_STATE, AppState.STATE_BACKGROUND);
        poll();
        // The poll only queues NotificationService requests, and the notifications appear once
        // they run here.
        runNotificationService();

        // Id 3331 is the deals notification; its tap opens the main screen on the deals tab.
        Intent deals = tapIntent(shadowOf(notifications).getNotification(3331));
        assertEquals(SuperBottomNavigationActivity.class.getName(), deals.getComponent().getClassName());
        assertEquals(R.id.tab_deals, deals.getIntExtra(SuperBottomNavigationActivity.KEY_TAB_ID, 0));
        assertEquals("Welcome! Campgrounds and deals near you are now available offline.",
                shadowOf(shadowOf(notifications).getNotification(3332)).getContentText());
        Intent suggestion = tapIntent(shadowOf(notifications).getNotification(3333));
        assertEquals(ProfileActivity.class.getName(), suggestion.getComponent().getClassName());
        assertEquals(103, suggestion.getLongExtra("poiId", 0));
        assertEquals("suggestion_notification", suggestion.getStringExtra("origin"));
    }

    @Test
    public void withTheMainScreenOpenTheBroadcastsUpdateItsMenuAndShowTheMessage() {
        // With the app in the foreground, the poll's results also go to registered receivers as
        // broadcasts.
        SharedPreferencesHelper.storeSetting(AppState.PREF_APP_STATE, AppState.STATE_FOREGROUND);
        SuperBottomNavigationActivity screen = Robolectric.buildActivity(SuperBottomNavigationActivity.class).setup().get();
        List<String> menus = new ArrayList<>();
        List<Snackbar> snackbars = new ArrayList<>();
        // A one-element array lets the lambda set the flag, because lambdas can capture only
        // effectively final locals.
        boolean[] suggestion = {false};
        // The receiver is given the screen, a snackbar callback, a consumer for menu action names
        // and a suggestion callback. It receives nothing until register() is called.
        new SelvifenNotificationBroadcastReceiver(screen, new SelvifenNotificationBroadcastReceiver.SelvifenNotificationBroadcastReceiverSnackbarEventCallback() {
            @Override
            public void onShowSnackbarEvent(Snackbar snackbar) {
                snackbars.add(snackbar);
            }

            @Override
            public void onDismissSnackbarEvent(Snackbar snackbar) {
            }
        }, menus::add, () -> suggestion[0] = true).register();

        poll();
        // Idling the main looper delivers the broadcasts sent during the poll to every registered
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The first action passed to the menu consumer is the deal action.
        assertEquals(SelviFenNotificationBroadcaster.ACTION_DEAL, menus.get(0));
        assertTrue(suggestion[0]);
        // The screen registers its own receiver when it resumes, ahead of this one: it shows the
        // message itself, once, so none is left for this receiver.
        Snackbar shown = SnackbarManager.getCurrentSnackbar();
        assertNotNull(shown);
        assertSame(screen, shown.getContext());
        assertTrue(shown.isShowing());
        assertEquals("Welcome! Campgrounds and deals near you are now available offline.", shown.getText());
        assertTrue(snackbars.isEmpty());
        // Once the screen has shown the message, MessageDAO holds no stored messages.
        assertTrue(MessageDAO.getMessages().isEmpty());
        // In the foreground the deal notification is still posted once the service runs; only the
        // suggestion notification is withheld.
        runNotificationService();
        assertNotNull(shadowOf(notifications).getNotification(3331));
        assertNull("no suggestion notification while the app is open", shadowOf(notifications).getNotification(3333));
    }

    @Test
    public void severalDealsOpenTheDealsTabAndOnlyTheFiveListedAreMarkedNotified() throws Exception {
        DealDAO deals = new DealDAO(context);
        // Inserts six deals for POI 101 with ids 1 to 6 and end dates far in the future, none of
        // them yet notified.
        for (int id = 1; id <= 6; id++) {
            deals.insert(new Deal(new JSONObject().put("id", id).put("poi_id", 101).put("title", "Deal " + id)
                    .put("price", "").put("discount", "").put("ends_at", "2099-12-31T23:59:59")));
        }
        Intent request = new Intent(context, NotificationService.class)
                .putExtra(NotificationService.NOTIFICATION_KEY_TYPE, SelviFenNotificationBroadcaster.ACTION_DEAL);

        // First run: the notification's number counts all six deals, but only five are marked
        // notified, which leaves one.
        Robolectric.buildIntentService(NotificationService.class, request).handleIntent();
        Notification several = shadowOf(notifications).getNotification(3331);
        assertEquals(6, several.number);
        assertEquals(R.id.tab_deals, tapIntent(several).getIntExtra(SuperBottomNavigationActivity.KEY_TAB_ID, 0));
        assertEquals(1, deals.getDealsNotNotified().size());

        // Second run sees only the leftover deal, id 6. A single deal opens DealActivity with that
        // dealId instead of the deals tab, and afterwards nothing is left unnotified.
        Robolectric.buildIntentService(NotificationService.class, request).handleIntent();
        Intent single = tapIntent(shadowOf(notifications).getNotification(3331));
        assertEquals(DealActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(6, single.getLongExtra("dealId", 0));
        assertTrue(deals.getDealsNotNotified().isEmpty());
    }

    /** Delivers a GCM message as Play services does, then runs the services the app started for it. */
    static void receiveGcm(Intent message) {
        Application context = RuntimeEnvironment.getApplication();
        // The RECEIVE action and the package category address the broadcast the way a GCM message
        // to this app is addressed.
        context.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory("nz.co.selvifen"));
        // Idling delivers the broadcast; any services the receiver starts are queued in the
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the started services. GcmIntentService runs and the looper is then idled, so work
        // it posted to the main thread runs before the next service. PollService runs for messages
        // that lead to a poll, and any other service is dropped.
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            if (GcmIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
                shadowOf(Looper.getMainLooper()).idle();
            } else if (PollService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(PollService.class, started).handleIntent();
            }
        }
    }

    @Test
    public void aGcmAlertPostsNotification3334ThatOpensTheScreenOfItsType() {
        // poi_id arrives as a string but reaches the tap intent as the long extra poiId, 104.
        receiveGcm(new Intent().putExtra("alert", "A new place near you").putExtra("type", "poi").putExtra("poi_id", "104"));
        Notification poi = shadowOf(notifications).getNotification(3334);
        assertEquals("A new place near you", shadowOf(poi).getContentTitle());
        assertEquals(ProfileActivity.class.getName(), tapIntent(poi).getComponent().getClassName());
        assertEquals(104, tapIntent(poi).getLongExtra("poiId", 0));

        // Each type maps to its own target: deal_list to the deals tab, recommendation to the
        // recommendation tab, and link to a "web" action carrying the url.
        receiveGcm(new Intent().putExtra("alert", "Deals").putExtra("type", "deal_list"));
        assertEquals(R.id.tab_deals, tapIntent(shadowOf(notifications).getNotification(3334)).getIntExtra(SuperBottomNavigationActivity.KEY_TAB_ID, 0));
        receiveGcm(new Intent().putExtra("alert", "Picks").putExtra("type", "recommendation"));
        assertEquals(R.id.tab_recomendation, tapIntent(shadowOf(notifications).getNotification(3334)).getIntExtra(SuperBottomNavigationActivity.KEY_TAB_ID, 0));
        receiveGcm(new Intent().putExtra("alert", "Read").putExtra("type", "link").putExtra("url", "http://example.org/a"));
        Intent link = tapIntent(shadowOf(notifications).getNotification(3334));
        assertEquals("web", link.getStringExtra("custom_action"));
        assertEquals("http://example.org/a", link.getStringExtra("url"));
        // Every alert is posted under id 3334 and replaces the previous one, so one notification
        // remains after four alerts.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aGcmMessageWithoutAlertAsksForAPoll() {
        // A message without an alert extra posts nothing and instead leads to a poll request
        // reaching the stub server.
        receiveGcm(new Intent().putExtra("collapse_key", "update"));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(server.received("poll").isEmpty());
    }

    @Test
    public void anFcmDataPushGoesToIterableAndANewTokenIsRegisteredWithIterable() {
        // A data-only push with an itbl payload, a title and a body, and with no notification
        // payload.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "1234")
                .putExtra("itbl", "{\"campaignId\":7}").putExtra("title", "Road trip ideas").putExtra("body", "Three new walks near you");
        // create() and then startCommand deliver the intent as the platform would. The start id is
        // 1 here and 2 for the token intent.
        Robolectric.buildService(GeozoneFCMService.class, push).create().startCommand(0, 1);
        assertEquals("Three new walks near you", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2");
        Robolectric.buildService(GeozoneFCMService.class, token).create().startCommand(0, 2);
        // Registration of the new token is checked through the IterableApi log tag: some log line
        // there must end with the token.
        assertTrue(ShadowLog.getLogsForTag("IterableApi").stream().anyMatch(log -> log.msg.endsWith("fcm-token-2")));
    }

    @Test
    public void anFcmPushWithANotificationPayloadIsNotPassedOn() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("itbl", "{\"campaignId\":7}")
                .putExtra("body", "Three new walks near you").putExtra("gcm.notification.body", "Three new walks near you");
        Robolectric.buildService(GeozoneFCMService.class, push).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theLaterNotificationServicePostsNewDealsOnTheDealsChannel() throws Exception {
        poll();
        // The fcm NotificationService is a different class from the broadcast one; its work is
        // queued as JobIntentService work, which the shadow runs only when runQueuedWork is
        // called.
        nz.co.zenteto.fcm.NotificationService.enqueueWork(context, new Intent().putExtra("notification_type", NotificationType.DEAL));
        ShadowJobIntentService.runQueuedWork();

        Notification deal = shadowOf(notifications).getNotification(3331);
        // The deal notification is posted on the "deals" channel, and that channel must exist in
        // the NotificationManager.
        assertEquals("deals", deal.getChannelId());
        assertNotNull(notifications.getNotificationChannel("deals"));
        assertEquals(R.id.tab_deals, tapIntent(deal).getIntExtra(SuperBottomNavigationActivity.KEY_TAB_ID, 0));
        // Posting from this service also marks the polled deals as notified.
        assertTrue(new DealDAO(context).getDealsNotNotified().isEmpty());
    }
}
