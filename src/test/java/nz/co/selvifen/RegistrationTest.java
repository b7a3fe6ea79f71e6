/*
 * Walks the registration navigation graph in a LaterScreensHost and checks the outcome: a register
 * request, the registered flag, the installed database version, and a Boolean left under
 * "REGISTRATION_SUCCESSFUL" in a back-stack entry's saved state. The cases are plain success, a
 * database update that ends while the activity is stopped, failure with a retry, failure for an
 * install that already has credentials, and accepting the privacy policy, which starts a poll.
 * Failures come from stopping the stub server; the retry test starts a new server and stores its
 * URL before retrying.
 */
package nz.co.selvifen;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;
import nz.co.zenteto.data_and_sync.database.update.DatabaseUpdater;
import nz.co.zenteto.db.DBConstants;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The later registration flow: its splash (RegistrationFragment) and the privacy policy step. */
public class RegistrationTest extends StubServerTest {

    /**
     * Reads the flag from the saved-state handle of the given back-stack entry; get returns null
     * when nothing was stored, and getBackStackEntry throws if the destination is not on the
     * stack.
     */
    private static Object result(LaterScreensHost host, int entry) {
        return host.nav.getBackStackEntry(entry).getSavedStateHandle().get("REGISTRATION_SUCCESSFUL");
    }

    @Test
    public void registersUpdatesTheDatabaseAndHandsTheResultToTheMainScreen() throws Exception {
        LaterScreensHost host = new LaterScreensHost(R.id.registration_nav_graph);
        // Registration is finished once navigation reaches the bottom-navigation destination.
        waitFor(() -> host.current() == R.id.bottomNavigationFragment);

        assertEquals(1, server.received("register").size());
        assertTrue(AppSettings.isUserAlreadyRegistered());
        // The stored database version equals DBConstants.poi_db_verion, so the database update ran
        // as part of registration.
        assertEquals(DBConstants.poi_db_verion, AppSettings.getCurrentDBVersion());
        assertEquals(Boolean.TRUE, result(host, R.id.bottomNavigationFragment));
    }

    @Test
    public void anUpdateThatEndsWhileTheAppIsInTheBackgroundGoesOnWhenItReturns() throws Exception {
        LaterScreensHost host = new LaterScreensHost(R.id.registration_nav_graph);
        String updating = host.activity.getString(R.string.performing_db_update);
        // Waits until the status text shows the update-in-progress string, then stops the activity
        // while that update is still running.
        waitFor(() -> updating.contentEquals(((TextView) host.view(R.id.statusText)).getText()));
        host.controller.pause().stop();
        // Waits for DatabaseUpdater's completion broadcast, sent while the activity is stopped;
        // idling drains the posted work before the activity is restarted and resumed, after which
        // navigation must still reach the main screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> DatabaseUpdater.ACTION_DATABASE_UPDATE_COMPLETE.equals(sent.getAction())));
        LaterScreensHost.idle();
        host.controller.restart().resume();
        waitFor(() -> host.current() == R.id.bottomNavigationFragment);
        assertEquals(Boolean.TRUE, result(host, R.id.bottomNavigationFragment));
    }

    @Test
    public void aFailedFirstRegistrationShowsTheErrorAndRetries() throws Exception {
        // With no server, the first registration fails, the retry button and error layout show,
        // and the main screen's entry already holds FALSE.
        server.stop();
        LaterScreensHost host = new LaterScreensHost(R.id.registration_nav_graph);
        waitFor(() -> host.view(R.id.retryButton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.view(R.id.errorLayout).getVisibility());
        assertEquals(Boolean.FALSE, result(host, R.id.bottomNavigationFragment));

        // A new stub server is started and the app pointed at its URL, so clicking retry registers
        // and the flag turns TRUE.
        server = StubServer.start(0);
        AppSettings.setServerUrl(server.url());
        host.click(R.id.retryButton);
        waitFor(() -> host.current() == R.id.bottomNavigationFragment);
        assertEquals(Boolean.TRUE, result(host, R.id.bottomNavigationFragment));
    }

    @Test
    public void anInstallRegisteredBeforeGoesOnWhenRegistrationFails() throws Exception {
        // A stored user id and session key mark an install registered before; with the server
        // stopped, registration fails, yet the flow still reaches the main screen with the
        // database installed.
        AppSettings.setUserId(1001);
        AppSettings.setSessionKey("earlier");
        server.stop();
        LaterScreensHost host = new LaterScreensHost(R.id.registration_nav_graph);
        waitFor(() -> host.current() == R.id.bottomNavigationFragment);
        assertEquals(DBConstants.poi_db_verion, AppSettings.getCurrentDBVersion());
    }

    @Test
    public void acceptingThePolicyAgreesToTheTermsAndAsksForASyncFromHere() throws Exception {
        server.stop();
        LaterScreensHost host = new LaterScreensHost(R.id.registration_nav_graph);
        waitFor(() -> host.view(R.id.retryButton).getVisibility() == View.VISIBLE);
        host.navigate(R.id.privacyPolicyFragment);

        // Accepting without ticking the checkbox shows the terms message and starts no service.
        host.click(R.id.acceptButton);
        assertTrue(host.shows("You must accept our Terms of Service and Privacy Policy to continue."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The stored location, latitude -41.29, is expected back in the started poll intent's
        // "CURRENT_LOCATION" extra.
        Location here = new Location("network");
        here.setLatitude(-41.29);
        here.setLongitude(174.78);
        AppSettings.setLastFetchedLocation(here);
        ((CheckBox) host.view(R.id.policyCheckBox)).setChecked(true);
        host.click(R.id.acceptButton);

        assertTrue(AppSettings.isTermsAgreedTo());
        // Exactly one service starts, PollService with reason "ALARM"; the next
        // getNextStartedService call returns null.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PollService.class.getName(), sync.getComponent().getClassName());
        assertEquals("ALARM", sync.getStringExtra("POLL_REASON"));
        assertEquals(-41.29, ((Location) sync.getParcelableExtra("CURRENT_LOCATION")).getLatitude(), 1e-9);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Acceptance returns to the registration destination and leaves TRUE in its saved state.
        assertEquals(R.id.registrationFragment, host.current());
        assertEquals(Boolean.TRUE, result(host, R.id.registrationFragment));
    }
}
