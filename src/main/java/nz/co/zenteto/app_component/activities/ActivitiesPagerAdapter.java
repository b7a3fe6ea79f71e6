/*
 * Turns a list of activities sources into ViewPager pages. Each page is a web-view fragment whose
 * bundle carries the source's URL and the same title its tab shows. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
 */
package nz.co.zenteto.app_component.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import nz.co.zenteto.app_component.suggestion.model.ActivitiesURLSource;
import nz.co.zenteto.navargs.WebViewModel;
import nz.co.zenteto.ui.webview.GenericWebViewFragment;
import nz.co.zenteto.ui.webview.WebViewContent;
import nz.co.zenteto.util.CountryUtil;

/**
 * One page per activities source: its page in a web view, titled with its country's name.
 */
public class ActivitiesPagerAdapter extends FragmentPagerAdapter {
    private final List<ActivitiesURLSource> sources;

    public ActivitiesPagerAdapter(FragmentManager fm, List<ActivitiesURLSource> sources) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sources = sources;
    }

    @Override
    public Fragment getItem(int position) {
        GenericWebViewFragment page = new GenericWebViewFragment();
        // The tab title is reused as the web view's title. Position must be below getCount, or
        // sources.get throws.
        page.setArguments(new WebViewModel(new WebViewContent(sources.get(position).getUrl(), getPageTitle(position).toString())).toBundle());
        return page;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String code = sources.get(position).getCountryCode();
        // A source without a country code gets an empty title rather than a lookup.
        return code == null ? "" : CountryUtil.getCountryNameByCode(code);
    }
}
