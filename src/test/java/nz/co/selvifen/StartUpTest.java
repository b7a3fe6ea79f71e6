/*
 * Launches MainActivity as the launcher would, against the fresh stub server each test gets, and
 * checks where it goes next. On a first run it opens the terms screen. Once AppSettings records
 * the terms, and then the walkthrough, as seen, it opens the walkthrough or the main tabbed
 * screen. With location off, a dialog holds back registration, and a failed registration shows a
 * try-again view. Each test waits for the activity's next started intent, then checks the requests
 * the server recorded and the saved settings.
 */
package nz.co.selvifen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.zenteto.db.DBConstants;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.disclaimer.DisclaimerActivity;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.walkthrough.WalkthroughActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends StubServerTest {

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        // setup() runs create, start and resume with the launcher intent, so the start-up work
        // begins before this returns.
        return controller.setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns a missing class into an assertion failure, so callers need not declare the
            // checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunRegistersCopiesTheDatabaseAndShowsTheTerms() throws Exception {
        MainActivity activity = launch();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(DisclaimerActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
        // Exactly one register request reached the server, so registration is not repeated within
        // a launch.
        assertEquals(1, server.received("register").size());
        assertTrue(AppSettings.getUserId() > 0);
        assertTrue(AppSettings.getSessionKey().length() > 0);
        // The installed database version equals the bundled constant, so the database copy had
        // finished by the time the next screen started.
        assertEquals(DBConstants.poi_db_verion, AppSettings.getCurrentDBVersion());
        assertNotNull(new StatusDAO(activity).getStatus());
    }

    @Test
    public void agreedTermsAndSeenWalkthroughOpenTheMainScreen() throws Exception {
        AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
        MainActivity activity = launch();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Agreeing to the terms alone only gets as far as the walkthrough.
        assertEquals(WalkthroughActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));

        AppSettings.setWalkthroughVersionSeen(AppSettings.getCurrentWalkthoughVersion());
        // A fresh activity is launched, and the version written just above is expected to carry
        // over through AppSettings.
        MainActivity again = launch();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(SuperBottomNavigationActivity.class, classOf(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void locationOffAsksAndContinueGoesOn() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, the launch stops at a dialog before
        // registering.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, server.received("register").size());

        // The positive button carries on without location, and only then is the register request
        // sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, server.received("register").size());
    }

    @Test
    public void failedFirstRegistrationShowsTryAgain() throws Exception {
        // Stopping the server before launch makes the first registration fail.
        server.stop();
        MainActivity activity = launch();
        waitFor(() -> activity.findViewById(R.id.lwrapperRegisterError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wrapperLoading).getVisibility());

        // Assigning the new server to the inherited field keeps the @After hook stopping the one
        // still running.
        server = backend.StubServer.start(0);
        AppSettings.setServerUrl(server.url());
        // Try again registers against the new URL and carries on to the terms screen, as on a
        // normal first run.
        activity.findViewById(R.id.btnSplashTryAgain).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DisclaimerActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
    }
}
