/*
 * Runs the poll service directly and checks what a poll leaves behind: imported points of
 * interest, categories, deals, suggestions and messages, stored settings, and the requests the
 * stub server recorded. Before each test a registered install with its database is set up, so
 * every poll starts from that state. The poll helper handles one intent on the calling thread, so
 * assertions that follow see finished work. Alarm polls depend on agreed terms and on recent
 * activity, which the last two tests set through stored settings.
 */
package nz.co.selvifen;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import nz.co.zenteto.alarm.GeozoneAlarmManager;
import nz.co.zenteto.alert.MessageDAO;
import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PollTest extends StubServerTest {
    private Context context;

    @Before
    public void registerAndInstallTheDatabase() throws Exception {
        // Every DAO and the service below are built on this Robolectric application context.
        context = RuntimeEnvironment.getApplication();
        registerAndInstallDatabase();
    }

    /**
     * Puts the reason in the poll extra and calls handleIntent on this thread, so the whole poll,
     * with its server requests and database writes, is done when this returns.
     */
    private void poll(String reason) {
        Intent intent = new Intent(context, PollService.class).putExtra(PollService.EXTRA_POLL_REASON, reason);
        Robolectric.buildIntentService(PollService.class, intent).handleIntent();
    }

    @Test
    public void manualPollImportsEveryPageOfTheServerData() throws Exception {
        poll(PollService.REASON_MANUAL);

        // Two or more "poll" requests show the service asked again after the first response; the
        // lookups below then check data from across the responses, including ids 101 and 106.
        assertTrue(server.received("poll").size() >= 2);
        assertNotNull(new PointOfInterestDAO(context).getPointOfInterestById(101));
        assertNotNull(new PointOfInterestDAO(context).getPointOfInterestById(106));
        assertFalse(new CategoryDAO(context).getMenuCategories().isEmpty());
        assertEquals(2, new DealDAO(context).getDeals().size());
        assertNotNull(new SuggestionDAO(context).getUnseenSuggestion());
        assertEquals(1, MessageDAO.getMessages().size());
        assertEquals(50000, AppSettings.getDealRadius());
        // Update id and last poll time above zero mark a completed poll; the rejected-session test
        // relies on last poll time staying 0 otherwise.
        assertTrue(new StatusDAO(context).getStatus().getUpdateId() > 0);
        assertTrue(AppSettings.getLastPollTime() > 0);
    }

    @Test
    public void queuedInputsAreSentAndThenCleared() throws Exception {
        UserInputDAO inputs = new UserInputDAO(context);
        // The shout-out is queued as unsent input before the poll runs.
        inputs.insertUserInput(new UserInput(new JSONObject().put("message", "Great sunset at the beach"), UserInput.TYPE_SHOUTOUT));

        poll(PollService.REASON_MANUAL);

        // The stub server keeps request bodies by endpoint; the first "shout_out" body carries the
        // queued text, and no unsent input remains afterwards.
        assertEquals("Great sunset at the beach", server.received("shout_out").get(0).getString("message"));
        assertTrue(inputs.getUnsentUserInputs().isEmpty());
    }

    @Test
    public void aRejectedSessionKeepsTheInputsForTheNextPoll() throws Exception {
        // With the session key replaced, the poll is refused: the input stays queued, last poll
        // time stays 0 and POI 101 is never imported, so nothing from a response is applied.
        AppSettings.setSessionKey("expired");
        UserInputDAO inputs = new UserInputDAO(context);
        inputs.insertUserInput(new UserInput(new JSONObject().put("message", "Road closed"), UserInput.TYPE_SHOUTOUT));

        poll(PollService.REASON_MANUAL);

        assertEquals(1, inputs.getUnsentUserInputs().size());
        assertEquals(0, AppSettings.getLastPollTime());
        assertNull(new PointOfInterestDAO(context).getPointOfInterestById(101));
    }

    @Test
    public void anAlarmPollsOnlyOnceTheTermsAreAgreed() {
        // APP_STATE 1 is the value the watcher stores when it broadcasts STATE 1; even so, an
        // alarm poll sends nothing until the current terms version is agreed, and the same call
        // afterwards does send a poll.
        SharedPreferencesHelper.storeSetting("APP_STATE", 1);
        poll(PollService.REASON_ALARM);
        assertTrue(server.received("poll").isEmpty());

        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        poll(PollService.REASON_ALARM);
        assertFalse(server.received("poll").isEmpty());
    }

    @Test
    public void tenIdleDaysCancelThePollAlarmAndKeepTheMidnightOne() {
        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        AppSettings.setLastPollTime(System.currentTimeMillis());
        // Last activity is set 11 days back, 11 × 86,400,000 = 950,400,000 ms, which is past ten
        // days.
        SharedPreferencesHelper.storeSetting("APP_ACTIVE_TIME", System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000);
        // Two alarms are set up: the poll alarm at the background period and the midnight alarm.
        PollService.setAlarmFreq(PollService.BACKGROUND_USAGE_POLL_PERIOD);
        GeozoneAlarmManager.scheduleMidnightAlarm();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // An alarm poll after the idle spell sends no request and cancels the poll alarm; the one
        // left repeats every 86,400,000 ms, 24 hours, which is the midnight alarm.
        poll(PollService.REASON_ALARM);

        assertTrue(server.received("poll").isEmpty());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(24 * 60 * 60 * 1000, alarms.getScheduledAlarms().get(0).getIntervalMs());
    }
}
