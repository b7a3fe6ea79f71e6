/*
 * Checks two small screens under Robolectric, with the main looper driven by hand. The splash
 * activity starts the main activity after a half-second delay and then finishes. A tap on the
 * error fragment composes a feedback email, or shows a toast when nothing can handle it.
 */
package nz.co.selvifen;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import nz.co.zenteto.CMSplashActivity;
import nz.co.zenteto.ErrorFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAndErrorTest extends AppTest {

    @Test
    public void theSplashMovesOnToTheLauncherAfterHalfASecond() {
        CMSplashActivity splash = Robolectric.buildActivity(CMSplashActivity.class).setup().get();
        // Right after setup nothing has been started and the splash is not finishing, so the move
        // on is posted with a delay rather than done in onCreate.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advancing the paused main looper's clock by 500 ms runs the delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheErrorScreenOpensTheFeedbackEmail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ErrorFragment fragment = new ErrorFragment();
        // commitNow attaches the fragment synchronously, so requireView() works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback.android@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body is checked only by its prefix: a System header followed by the Android line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("System:\nAndroid: "));

        // With no email app on the device the tap shows a message instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // This second tap can no longer resolve an email activity, so the fragment is expected to
        // catch the failure and show a toast instead of crashing.
        fragment.requireView().performClick();
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }
}
