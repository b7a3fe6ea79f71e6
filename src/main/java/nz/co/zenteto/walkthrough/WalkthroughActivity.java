/*
 * Runs a five-page onboarding pager. The activity keeps three parallel arrays of drawable and
 * string resource ids, indexed by page. The pager adapter builds one page fragment per index, and
 * each fragment calls back through the interaction interface to fetch its image, title and
 * details. The done button starts transparent and fades in once the last page is selected. Tapping
 * it records the current walkthrough version as seen, opens the bottom navigation activity and
 * finishes this one.
 */
package nz.co.zenteto.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import nz.co.zenteto.R;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.util.AppSettings;

public class WalkthroughActivity extends AppCompatActivity implements WalkthroughPageFragment.WalkthroughFragmentInteraction {

    private Button btnDone;
    private int[] pagesImg;
    private int[] pagesDetails;
    private int[] pagesTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkthrough);

        // The three arrays are parallel: index i in each describes page i, so they must keep the
        // same length and order. getCount uses only pagesImg.length, so a shorter title or details
        // array would fail when that page is built.
        pagesImg = new int[]{
                R.drawable.walkthrough_find,
                R.drawable.walkthrough_explore,
                R.drawable.walkthrough_add,
                R.drawable.walkthrough_deals,
                R.drawable.walkthrough_suggestions
        };

        pagesDetails = new int[]{
                R.string.wt_find_info,
                R.string.wt_explore_info,
                R.string.wt_add_stuff_info,
                R.string.wt_deals_info,
                R.string.wt_suggestions_info
        };

        pagesTitle = new int[]{
                R.string.wt_find,
                R.string.wt_explore,
                R.string.wt_add_stuff,
                R.string.wt_deals,
                R.string.wt_suggestions
        };

        // The arrays are filled before the adapter is set because getCount and the page fragments
        // read them as soon as the pager lays out its pages.
        ViewPager viewPager = (ViewPager) findViewById(R.id.walkthroughPager);
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);

        btnDone = (Button) findViewById(R.id.btnWalkthroughDone);
        btnDone.setAlpha(0f);
        btnDone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The seen version is saved before navigating. finish() takes this activity off
                // the back stack, so Back from the navigation screen does not return to the
                // walkthrough.
                AppSettings.setWalkthroughVersionSeen(AppSettings.getCurrentWalkthoughVersion());
                startActivity(new Intent(WalkthroughActivity.this, SuperBottomNavigationActivity.class));
                finish();
            }
        });

        CirclePageIndicator fragmentIndicator  = (CirclePageIndicator) findViewById(R.id.walkthroughIndicator);
        fragmentIndicator.setViewPager(viewPager);
        // Page changes are observed through the indicator, which is attached to the pager and
        // passes page events on to this listener.
        fragmentIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With five pages, this fires at position 4. The button waits 500 ms and then
                // fades to full opacity over 1000 ms. Nothing fades it out again when paging back.
                if(position == pagesImg.length -1)
                    btnDone.animate().setStartDelay(500).setDuration(1000).alpha(1f);
            }
        });
    }

    /**
     * These callbacks are called by each page fragment with its own index, so the index must lie
     * within 0 to pagesImg.length - 1.
     */
    @Override
    public int getImageResource(int page) {
        return pagesImg[page];
    }

    @Override
    public int getTitleStringResource(int pageNumber) {
        return pagesTitle[pageNumber];
    }

    @Override
    public int getDetailsStringRessource(int pageNumber) {
        return pagesDetails[pageNumber];
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and recreate them later via getItem.
     * Each new fragment carries only its position, and all content is looked up again from the
     * arrays.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return WalkthroughPageFragment.create(position);
        }

        @Override
        public int getCount() {
            return pagesImg.length;
        }
    }
}
