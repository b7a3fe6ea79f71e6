/*
 * Runs a paged walkthrough and then hands off to the tabbed navigation screen. onCreate fills
 * three parallel lists of image, title and description resource ids, one entry per page. The
 * adapter and the WalkthroughContent getters read these lists by page index, and the page count
 * comes from pageImages, so all three lists must keep the same length. The done button fades in
 * once the last page is selected, and pressing it records the walkthrough as seen before leaving.
 */
package nz.co.zenteto.app_component.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import nz.co.zenteto.app_component.navigation.BottomNavigationActivity;
import nz.co.zenteto.app_component.walkthrough.WalkthroughPages.WalkthroughContent;
import nz.co.zenteto.IdRes;
import nz.co.zenteto.LayoutRes;
import nz.co.zenteto.StringRes;
import nz.co.zenteto.WalkthroughIds;
import nz.co.zenteto.util.AppUtils;

public class WalkthroughActivity extends AppCompatActivity implements WalkthroughContent {

    /**
     * Parallel to pageTitles and pageDescriptions: index i in each list describes page i.
     */
    private ArrayList<Integer> pageImages = new ArrayList<>();
    private ArrayList<Integer> pageTitles = new ArrayList<>();
    private ArrayList<Integer> pageDescriptions = new ArrayList<>();
    private Button doneButton;

    @Override
    public int getPageImage(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for any position at or beyond the page
        // count.
        return pageImages.get(position);
    }

    @Override
    public int getPageDescription(int position) {
        return pageDescriptions.get(position);
    }

    @Override
    public int getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.walkthrough);

        // The lists are filled before the adapter is attached below, because getCount reads
        // pageImages.size().
        pageImages.add(WalkthroughIds.walkthrough_find);
        pageImages.add(WalkthroughIds.walkthrough_explore);
        pageImages.add(WalkthroughIds.walkthrough_add);
        pageImages.add(WalkthroughIds.walkthrough_deals);
        pageImages.add(WalkthroughIds.walkthrough_suggestions);
        pageImages.add(WalkthroughIds.walkthrough_msc);

        pageDescriptions.add(StringRes.wt_find_info);
        pageDescriptions.add(StringRes.wt_explore_info);
        pageDescriptions.add(StringRes.wt_add_stuff_info);
        pageDescriptions.add(StringRes.wt_deals_info);
        pageDescriptions.add(StringRes.wt_suggestions_info);
        pageDescriptions.add(StringRes.wt_msc_info);

        pageTitles.add(StringRes.wt_find);
        pageTitles.add(StringRes.wt_explore);
        pageTitles.add(StringRes.wt_add_stuff);
        pageTitles.add(StringRes.wt_deals);
        pageTitles.add(StringRes.wt_suggestions);
        pageTitles.add(StringRes.wt_msc);

        if (AppUtils.isTiakiEnabled(this)) {
            // The Tiaki page has an image only, no title or description text
            pageImages.add(WalkthroughIds.walkthrough_tiaki);
            // Zero placeholders keep the three lists the same length, so index 6 stays valid in
            // every list once the seventh page is added.
            pageDescriptions.add(0);
            pageTitles.add(0);
        }

        ViewPager pager = (ViewPager) findViewById(IdRes.walkthroughPager);
        pager.setAdapter(new WalkthroughPagerAdapter(getSupportFragmentManager()));

        doneButton = (Button) findViewById(IdRes.btnWalkthroughDone);
        // Starts fully transparent until the fade-in triggered from onPageSelected.
        doneButton.setAlpha(0f);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seen flag is stored before navigating, so it is set whichever activity ends
                // up being started.
                AppUtils.setWalkthroughSeen(WalkthroughActivity.this, AppUtils.getWalkthroughKey(WalkthroughActivity.this));
                try {
                    Intent startupActivity = new Intent(WalkthroughActivity.this, BottomNavigationActivity.class);
                    startActivity(startupActivity);
                } catch (Exception e) {
                    // Fall back to the app's launch activity
                    Intent home = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    // CLEAR_TOP removes any activities above the launch activity if it is already
                    // in the task, instead of stacking another copy on top.
                    home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                } finally {
                    // Runs on both the normal and the fallback path, so the walkthrough never
                    // stays on the back stack.
                    finish();
                }
            }
        });

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(IdRes.walkthroughIndicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last index is size - 1, which is 5 with six pages or 6 when the Tiaki page
                // is added.
                if (position == pageImages.size() - 1) {
                    // Waits 500 ms, then fades to full opacity over 1000 ms.
                    doneButton.animate().setStartDelay(500).setDuration(1000).alpha(1f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class WalkthroughPagerAdapter extends n {

        public WalkthroughPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This gives six pages, or seven when Tiaki is enabled.
            return pageImages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return WalkthroughPages.createPage(position);
        }
    }
}
