/*
 * Supplies the tab list for a BaseNavigationActivity screen: each tab resource id from IdRes is
 * paired with a new fragment instance for that tab.
 */
package nz.co.zenteto.app_component.navigation;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import nz.co.zenteto.app_component.navigation.fragments.AddFragment;
import nz.co.zenteto.app_component.navigation.fragments.DealsFragment;
import nz.co.zenteto.app_component.navigation.fragments.ExploreFragment;
import nz.co.zenteto.app_component.navigation.fragments.MapFragment;
import nz.co.zenteto.app_component.navigation.fragments.RecommendationFragment;
import nz.co.zenteto.IdRes;

public class BottomNavigationActivity extends BaseNavigationActivity {

    @Override
    protected LinkedHashMap<Integer, Fragment> getTabFragments() {
        // A LinkedHashMap keeps insertion order, so iterating it yields map, explore, add, deals
        // and recommendation in exactly this sequence.
        LinkedHashMap<Integer, Fragment> fragments = new LinkedHashMap<>();

        fragments.put(IdRes.tab_map, new MapFragment());
        fragments.put(IdRes.tab_explore, new ExploreFragment());
        fragments.put(IdRes.tab_add, new AddFragment());
        fragments.put(IdRes.tab_deals, new DealsFragment());
        fragments.put(IdRes.tab_recomendation, new RecommendationFragment());

        return fragments;
    }
}
