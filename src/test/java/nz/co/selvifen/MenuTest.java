/*
 * Drives the main screen's navigation drawer and the content screens its text entries start, under
 * Robolectric. The tapMenu helper opens the main activity through the base class, opens the drawer
 * without animation, clicks the entry whose text equals a title, and returns the next intent the
 * main activity started. Two tests then build the started activity from that intent and inspect or
 * click its views. The third test builds a DynamicMenuItem from JSON and starts its screen
 * directly with German as the language.
 */
package nz.co.selvifen;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import kotlinx.serialization.json.Json;
import nz.co.zenteto.app_component.main_menu.menu.HTMLContentMenuActivity;
import nz.co.zenteto.app_component.main_menu.menu.SimpleContentActivity;
import nz.co.zenteto.language.Language;
import nz.co.zenteto.menu.model.DynamicMenuItem;
import nz.co.zenteto.menu.ui.DynamicMenuContentActivity;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends MainScreenTestBase {

    /** Taps the drawer's text menu entry with the given title and returns the intent it starts. */
    private Intent tapMenu(String title) throws Exception {
        SuperBottomNavigationActivity main = open(launch());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Each child of this layout is cast to TextView, so a child of any other view type would
        // throw ClassCastException.
        LinearLayout menu = main.findViewById(R.id.wrapperCustomMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every child whose text matches is clicked, not only the first. If none matches,
            // nothing starts and the returned intent is null.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) menu.getChildAt(i).performClick();
        }
        // Returns the earliest activity start not yet taken from the shadow's queue and removes it
        // from that queue.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anHtmlMenuEntryShowsItsText() throws Exception {
        Intent about = tapMenu("About");
        assertEquals(HTMLContentMenuActivity.class.getName(), about.getComponent().getClassName());

        // Building the page from the captured intent gives it the same extras it would get from
        // the drawer.
        HTMLContentMenuActivity page = Robolectric.buildActivity(HTMLContentMenuActivity.class, about).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tvHTML)).getText().toString().startsWith("GeoZone shows campgrounds"));
    }

    @Test
    public void aContentMenuEntryShowsItsLayoutWhoseButtonsDialAndBrowse() throws Exception {
        Intent roadSafety = tapMenu("Road safety");
        assertEquals(SimpleContentActivity.class.getName(), roadSafety.getComponent().getClassName());

        SimpleContentActivity page = Robolectric.buildActivity(SimpleContentActivity.class, roadSafety).setup().get();
        page.findViewById(R.id.btCallRoadReport).performClick();
        // The click queued exactly this dial intent, so the next started activity is it.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:*555"), dial.getData());
        // Each getNextStartedActivity call consumes one intent, so after the dial intent was taken
        // this one reads the browser intent.
        page.findViewById(R.id.btRoadConditions).performClick();
        assertEquals(Uri.parse("https://vendor.example/roads"), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void aDynamicMenuItemWithChildrenShowsATabForEachChild() {
        DynamicMenuItem item = Json.Default.decodeFromString(DynamicMenuItem.Companion.serializer(),
                "{\"label\":\"Travel tips\",\"label_de\":\"Reisetipps\",\"childNavs\":["
                        + "{\"label\":\"Driving\",\"label_de\":\"Fahren\",\"url\":\"https://vendor.example/driving\"},"
                        + "{\"label\":\"Freedom camping\",\"url\":\"https://vendor.example/camping\"}]}");
        // Language.DE picks label_de wherever it exists and the plain label otherwise. For
        // example, the toolbar shows "Reisetipps" and the first tab "Fahren", while "Freedom
        // camping" has no label_de and stays English.
        Intent intent = new Intent().putExtras(DynamicMenuContentActivity.Companion.createArguments(item, Language.DE));

        DynamicMenuContentActivity page = Robolectric.buildActivity(DynamicMenuContentActivity.class, intent).setup().get();

        assertEquals("Reisetipps", ((TextView) page.findViewById(R.id.toolbarTitle)).getText().toString());
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Fahren", tabs.getTabAt(0).getText().toString());
        assertEquals("Freedom camping", tabs.getTabAt(1).getText().toString());
    }
}
