/*
 * Checks main screen navigation under Robolectric: the tab that KEY_TAB_ID opens, how each tab
 * click shows one tab fragment and hides the previous one, and what the navigation drawer shows
 * and does. Tab fragments are found by id in tabContent or by the tag "tab" plus the tab's id. The
 * add and map tabs are looked up in the platform fragment manager, and the deals, explore and
 * recommendation tabs in the support one. Each test launches, polls and opens the screen before it
 * checks anything.
 */
package nz.co.selvifen;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nz.co.zenteto.app_component.deals.view.ui.DealListFragment;
import nz.co.zenteto.app_component.recommendation.RecommendationListFragment;
import nz.co.zenteto.app_component.navigation.tabs.AddContentMainFragment;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.favourite.FavouritesActivity;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.navigation.tabs.MainMapFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends MainScreenTestBase {

    @Test
    public void keyTabIdOpensTheAskedTabAndTheTabsSwitch() throws Exception {
        // The extra rides on the intent the launcher built, so the screen opens on the Add tab.
        Intent main = launchAndPoll().putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_add);
        SuperBottomNavigationActivity activity = open(main);
        AddContentMainFragment add = (AddContentMainFragment) activity.getFragmentManager().findFragmentById(R.id.tabContent);
        assertTrue(add.isVisible());
        // The map tab's fragment does not exist until its tab is first chosen.
        assertNull(mapTab(activity));

        activity.findViewById(R.id.tab_map).performClick();
        MainMapFragment map = mapTab(activity);
        assertTrue(map.isVisible());
        // Switching hides the previous fragment rather than removing it, so the same Add instance
        // shows again further down.
        assertTrue(add.isHidden());
        assertEquals(R.id.tab_map, ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getSelectedItemId());

        activity.findViewById(R.id.tab_add).performClick();
        assertTrue(add.isVisible());
        assertTrue(map.isHidden());

        activity.findViewById(R.id.tab_deals).performClick();
        // The deals tab is a support fragment, so it is found through getSupportFragmentManager.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tabContent) instanceof DealListFragment);
        assertTrue(add.isHidden());
        activity.findViewById(R.id.tab_explore).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_explore).isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_deals).isHidden());
        activity.findViewById(R.id.tab_recomendation).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_recomendation) instanceof RecommendationListFragment);
    }

    @Test
    public void theDrawerShowsItsMenusAndLastSyncAndSyncAsksForAManualPoll() throws Exception {
        SuperBottomNavigationActivity activity = open(launchAndPoll());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open straight away.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        for (int id : new int[]{R.id.menuFavourite, R.id.menuDeals, R.id.menuOfflineMaps, R.id.menuSettings}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        LinearLayout textMenu = activity.findViewById(R.id.wrapperCustomMenu);
        // Four text entries with About first; two icon entries below them.
        assertEquals(4, textMenu.getChildCount());
        assertEquals("About", ((TextView) textMenu.getChildAt(0)).getText().toString());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.wrapperMenuIcons)).getChildCount());
        String lastSync = new StatusDAO(activity).getStatus().getLastUpdatedString();
        // The last-sync line is formatted from the status row's string, so it follows whatever the
        // poll stored.
        assertEquals(String.format(activity.getString(R.string.sync_last), lastSync), ((TextView) activity.findViewById(R.id.tvSyncLast)).getText().toString());

        activity.findViewById(R.id.syncLayout).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The sync row's effect is read from the last broadcast sent: a poll action with reason
        // MANUAL.
        Intent poll = sent.get(sent.size() - 1);
        assertEquals("ACTION_POLL", poll.getAction());
        assertEquals("MANUAL", poll.getStringExtra("POLL_REASON"));

        activity.findViewById(R.id.menuFavourite).performClick();
        assertEquals(FavouritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
