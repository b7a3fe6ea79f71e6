/*
 * Robolectric tests of the user profile screen. Each test starts from a signed-in account whose
 * profile is stored in app preferences. Tests build the activity, click its buttons, and drive its
 * alert dialogs through press and deleteWith. They then check the greeting, the started intent,
 * the FirebaseAuth user and the stored preferences. Every click is followed by
 * LaterScreensHost.idle before anything is checked.
 */
package nz.co.selvifen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.app_component.userprofile.UserProfileActivity;
import nz.co.zenteto.app_component.userprofile.model.UserProfileData;
import preferences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileTest extends AppTest {
    /**
     * Id of the account created in setup; it keys the stored profile and is the expected uid query
     * parameter of the edit intent.
     */
    private String uid;
    /**
     * Taken from the application's component so assertions can read back what the screen stored or
     * cleared.
     */
    private AppPreferences preferences;

    /** Anna is signed in, with the profile her sign-up stored. */
    @Before
    public void signedIn() throws Exception {
        LaterScreensHost.freshSignIn();
        // The account is created before the uid is read, since getCurrentUser is used straight
        // after to obtain it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.com", "secret1");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        preferences = ((GeoZoneApplication) RuntimeEnvironment.getApplication()).getApplicationComponent().getAppPreferences();
        preferences.setLoggedIn(true);
        preferences.setUserId(uid);
        preferences.setEmail("anna@example.com");
        // The stored name is lowercase "anna"; the greeting test expects it shown as "Anna".
        preferences.putUserProfile(uid, new UserProfileData(null, uid, false, true, "anna", "", "", "", "", "", "", new ArrayList<>(), ""));
    }

    /**
     * Clicks the given button on the most recent dialog, so a dialog must already be showing; it
     * then idles so the click's effects are in place.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        LaterScreensHost.idle();
    }

    @Test
    public void greetsTheUserOpensTheEditPageAndRefreshes() {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Hi there, Anna!", ((TextView) activity.findViewById(R.id.greetingText)).getText().toString());

        activity.findViewById(R.id.editButton).performClick();
        LaterScreensHost.idle();
        // The edit button must start a VIEW intent whose data path is the profile edit page,
        // carrying the account's uid as a query parameter.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("/user/profile/edit", page.getData().getPath());
        assertEquals(uid, page.getData().getQueryParameter("uid"));

        activity.findViewById(R.id.refreshButton).performClick();
        LaterScreensHost.idle();
        // Refreshing must finish without any dialog having been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aUserWithoutAProfileIsGreetedWithoutAName() {
        // The profile is removed before the activity is built, so the screen starts with no name
        // to greet.
        preferences.removeUserProfile(uid);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Hi there!", ((TextView) activity.findViewById(R.id.greetingText)).getText().toString());
    }

    @Test
    public void signOutSignsTheAccountOutAndForgetsIt() {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        activity.findViewById(R.id.signOutButton).performClick();
        // Signing out goes through a confirmation dialog; its positive button confirms.
        press(DialogInterface.BUTTON_POSITIVE);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(preferences.getLoggedIn());
        assertNull(preferences.getEmail());
    }

    @Test
    public void deleteNeedsThePasswordThenDeletesTheAccount() {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // A wrong password must leave the account intact, shown by signing in again with the
        // original password.
        deleteWith(activity, "wrong12");
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("anna@example.com", "secret1").isSuccessful());

        deleteWith(activity, "secret1");
        Dialog deleted = ShadowDialog.getLatestDialog();
        // The correct password deletes the account and shows this notice; confirming it clears
        // preferences and finishes the activity.
        assertEquals("This user was deleted, please signup again.",
                ((TextView) deleted.findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("anna@example.com", "secret1").isSuccessful());
        assertNull(preferences.getUserProfile(uid));
        assertFalse(preferences.getLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenLeftAndReopenedTellsOfTheDeletionOnce() {
        ActivityController<UserProfileActivity> screen = Robolectric.buildActivity(UserProfileActivity.class).setup();
        // Two full leave-and-return cycles before deleting; afterwards exactly one dialog may
        // still be showing.
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().restart().start().resume();
        deleteWith(screen.get(), "secret1");
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    /**
     * Opens the delete dialog, types the password into its field, then confirms with the positive
     * button.
     */
    private static void deleteWith(UserProfileActivity activity, String password) {
        activity.findViewById(R.id.deleteButton).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.passEditText)).setText(password);
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
