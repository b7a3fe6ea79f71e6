/*
 * Serves pages from the tabFragments list, which subclasses fill. Page count, titles and fragments
 * all come from the same list index, so the list order is the tab order.
 */
package nz.co.zenteto.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {

    protected List<ScrollTabFragment> tabFragments;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
        this.tabFragments = new ArrayList<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabFragments.get(position).getTabTitle();
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each entry is cast to the platform Fragment, so every ScrollTabFragment placed here must
        // also extend android.app.Fragment.
        return (Fragment) tabFragments.get(position);
    }
}
