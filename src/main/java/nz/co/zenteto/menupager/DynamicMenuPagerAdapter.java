package nz.co.zenteto.menupager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import nz.co.zenteto.language.Language;
import nz.co.zenteto.menu.model.DynamicMenuItem;

/**
 * One tab per dynamic menu item: the tab is titled with the item's title and shows the page at
 * its URL, both in the given language.
 */
public class DynamicMenuPagerAdapter extends FragmentStatePagerAdapter {

    private final List<DynamicMenuItem> items;
    private final Language language;

    public DynamicMenuPagerAdapter(FragmentManager fragmentManager, List<DynamicMenuItem> items, Language language) {
        // Only the selected page is resumed. Neighbouring pages the pager keeps are held at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.language = language;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, because the state adapter saves and restores pages
        // itself. The position must index the same item here as in getPageTitle and getCount.
        return DynamicMenuPageFragment.newInstance(items.get(position).getLocalizedUrl(language));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getLocalizedTitle(language);
    }
}
