/*
 * Drives the first-run screens under Robolectric. Agreeing to the disclaimer must record the
 * terms, broadcast a poll request, start the walkthrough and finish itself. Tapping Done on the
 * walkthrough must record the version seen and open the main navigation screen.
 */
package nz.co.selvifen;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import nz.co.zenteto.disclaimer.DisclaimerActivity;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.walkthrough.WalkthroughActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TermsAndWalkthroughTest extends AppTest {

    @Test
    public void agreeingStoresTheTermsAsksForAPollAndShowsTheWalkthrough() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        // Checked before the click, so the true value asserted afterwards can only come from
        // tapping Agree.
        assertTrue(!AppSettings.isTermsAgreedTo());

        activity.findViewById(R.id.btAgree).performClick();

        assertTrue(AppSettings.isTermsAgreedTo());
        // Robolectric's shadow application keeps every broadcast sent; any one with action
        // ACTION_POLL satisfies this, whatever its extras.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(poll -> "ACTION_POLL".equals(poll.getAction())));
        assertEquals(WalkthroughActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walkthroughDoneRecordsTheVersionAndOpensTheMainScreen() {
        WalkthroughActivity activity = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.walkthroughPager)).getAdapter().getCount());

        activity.findViewById(R.id.btnWalkthroughDone).performClick();

        // Compares the seen version with the current one rather than a fixed number, so it holds
        // whatever the current version is.
        assertEquals(AppSettings.getCurrentWalkthoughVersion(), AppSettings.getWalkthoughVersionSeen());
        assertEquals(SuperBottomNavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
