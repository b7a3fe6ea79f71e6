/*
 * Drives the Firebase sign-up, login and profile-setup screens of the signup navigation graph and
 * checks what ends up in AppPreferences and which destination is current. Before each test a fresh
 * sign-in state is set. signUp fills name, email and password and submits, leaving the host on the
 * next screen, where tests compare preferences, error texts and the back stack. Finishing setup
 * and skipping it must both leave the setup screens off the back stack.
 */
package nz.co.selvifen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.app_component.userprofile.model.UserProfileData;
import preferences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Sign-up, login and the profile setup steps, hosted in the later version's navigation graph. */
public class SignUpTest extends AppTest {

    @Before
    public void freshSignIn() throws Exception {
        LaterScreensHost.freshSignIn();
    }

    /**
     * AppPreferences comes from the application component on each call, so every read goes through
     * the application's own instance.
     */
    private static AppPreferences preferences() {
        return ((GeoZoneApplication) RuntimeEnvironment.getApplication()).getApplicationComponent().getAppPreferences();
    }

    /**
     * Every sign-up uses the name "anna" and the password "secret1"; only the email varies.
     */
    private static LaterScreensHost signUp(String email) {
        LaterScreensHost host = new LaterScreensHost(R.id.signup_nav_graph);
        host.type(R.id.nameField, "anna");
        host.type(R.id.emailField, email);
        host.type(R.id.passField, "secret1");
        host.click(R.id.submitButton);
        return host;
    }

    @Test
    public void signUpCreatesTheAccountRecordsTheUserAndGoesOnToTheProfileSetup() {
        LaterScreensHost host = signUp("anna@example.com");

        // Sign-up must store the new Firebase user's uid, the email, an auth token and a profile
        // named "anna", then move on to fragment_travel_way.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppPreferences preferences = preferences();
        assertTrue(preferences.getLoggedIn());
        assertEquals(uid, preferences.getUserUid());
        assertEquals("anna@example.com", preferences.getEmail());
        assertNotNull(preferences.getAuthToken());
        assertEquals("anna", preferences.getUserProfile(uid).getUserName());
        assertEquals(R.id.fragment_travel_way, host.current());
    }

    @Test
    public void anAddressAlreadyInUseIsRefusedAndNobodyIsSignedIn() {
        // An account is created and signed out, so the address is taken and nobody is signed in;
        // the sign-up attempt shows Firebase's in-use message and stays on fragment_user_info.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.com", "other12");
        FirebaseAuth.getInstance().signOut();

        LaterScreensHost host = signUp("anna@example.com");

        assertTrue(host.shows("The email address is already in use by another account."));
        assertFalse(preferences().getLoggedIn());
        assertEquals(R.id.fragment_user_info, host.current());
    }

    @Test
    public void loginSignsInRefusesAWrongPasswordAndSendsAPasswordReset() {
        // The account exists but is signed out; the login button on the first screen opens
        // fragment_login.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        LaterScreensHost host = new LaterScreensHost(R.id.signup_nav_graph);
        host.click(R.id.loginButton);
        assertEquals(R.id.fragment_login, host.current());

        // With only the email filled in, the password-reset request shows its confirmation.
        host.type(R.id.emailEditText, "anna@example.com");
        host.click(R.id.forgotPasswordButton);
        assertTrue(host.shows("We have sent password reset instructions to your email address."));

        // A wrong password puts Firebase's error on the password field layout and leaves the user
        // logged out.
        host.type(R.id.passwordEditText, "wrong12");
        host.click(R.id.loginButton);
        assertEquals("The password is invalid or the user does not have a password.",
                ((TextInputLayout) host.view(R.id.passFieldLayout)).getError().toString());
        assertFalse(preferences().getLoggedIn());

        host.type(R.id.passwordEditText, "secret1");
        host.click(R.id.loginButton);
        AppPreferences preferences = preferences();
        assertTrue(preferences.getLoggedIn());
        // After login, getUserId holds the uid, and the stored profile carries the same uid.
        assertEquals(uid, preferences.getUserId());
        assertEquals("anna@example.com", preferences.getEmail());
        assertEquals(uid, preferences.getUserProfile(uid).getUserUid());

        // The main looper is advanced 3 seconds before navigation reaches the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.id.bottomNavigationFragment, host.current());
    }

    @Test
    public void theSetupStepsRecordTheChoicesAndMarkTheProfileComplete() {
        LaterScreensHost host = signUp("anna@example.com");
        // Caravan, then Families, then buttons 1 and 3 are chosen; interests are stored in tap
        // order as "Hiking" then "Food and wine".
        host.click(R.id.caravanBtn);
        host.click(R.id.saveBtn);
        host.click(R.id.families_btn);
        host.click(R.id.nextButton);
        host.click(R.id.btn1);
        host.click(R.id.btn3);
        host.click(R.id.btnNext);
        assertEquals(R.id.fragment_all_setup, host.current());
        host.click(R.id.finishButton);

        UserProfileData profile = preferences().getUserProfile(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Caravan", profile.getTravelMethod());
        assertEquals("Families", profile.getTravellerType());
        assertEquals(Arrays.asList("Hiking", "Food and wine"), profile.getInterests());
        assertTrue(profile.getDownloadedApp());
        assertEquals(R.id.bottomNavigationFragment, host.current());
        assertNull(findOnBackStack(host, R.id.fragment_all_setup));
    }

    @Test
    public void theFirstVehicleIsSelectedByItsFirstTap() {
        LaterScreensHost host = signUp("anna@example.com");
        // A single tap on the campervan button before saving must select it.
        host.click(R.id.campervanBtn);
        host.click(R.id.saveBtn);

        assertEquals("Campervan", preferences().getUserProfile(FirebaseAuth.getInstance().getCurrentUser().getUid()).getTravelMethod());
    }

    @Test
    public void skipEndsTheFlowWithoutLeavingItOnTheBackStack() {
        LaterScreensHost host = signUp("anna@example.com");
        // Skipping from the travel screen reaches the main screen and removes fragment_travel_way
        // from the back stack.
        host.click(R.id.skipBtn);

        assertEquals(R.id.bottomNavigationFragment, host.current());
        assertNull(findOnBackStack(host, R.id.fragment_travel_way));
    }

    /**
     * Returns the back-stack entry or null; getBackStackEntry throws IllegalArgumentException when
     * the destination is not on the stack.
     */
    private static Object findOnBackStack(LaterScreensHost host, int id) {
        try {
            return host.nav.getBackStackEntry(id);
        } catch (IllegalArgumentException notThere) {
            return null;
        }
    }
}
