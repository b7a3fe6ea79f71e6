package nz.co.zenteto.profile;

import android.app.FragmentManager;

import nz.co.zenteto.profile.comment.CommentListFragment;
import nz.co.zenteto.profile.contact.PoiContactFragment;
import nz.co.zenteto.profile.details.PoiDetailsFragment;
import nz.co.zenteto.profile.tripadvisor.TripAdvisorReviewFragment;
import nz.co.zenteto.ui.BasePagerAdapter;
import nz.co.zenteto.ui.ScrollTabFragment;

/**
 * The POI profile screen: details, contact and comment tabs, and TripAdvisor reviews where the
 * place shows them. Also opened by the implicit action nz.co.zenteto.profile.ProfileActivity.
 */
public class ProfileActivity extends SuperProfileActivity {

    /**
     * Page indices, in the order PageAdapter adds the tabs.
     */
    protected static final int POSITION_DETAILS = 0;
    protected static final int POSITION_CONTACT = 1;
    protected static final int POSITION_COMMENTS = 2;
    protected static final int POSITION_TRIPADVISOR = 3;

    @Override
    protected BasePagerAdapter createPagerAdapter(FragmentManager fm) {
        return new PageAdapter(fm);
    }

    /**
     * Tab order must match the POSITION_ constants, which the pages report back with their
     * scroll events.
     */
    public class PageAdapter extends BasePagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);

            // SuperProfileActivity sets poi before it calls createPagerAdapter, and only calls it
            // when poi is not null.
            tabFragments.add((ScrollTabFragment) PoiDetailsFragment.newInstance(POSITION_DETAILS, poi));
            tabFragments.add((ScrollTabFragment) PoiContactFragment.newInstance(POSITION_CONTACT, poi));
            tabFragments.add((ScrollTabFragment) CommentListFragment.newInstance(POSITION_COMMENTS, poi));
            // Optional and last, so POSITION_TRIPADVISOR is the only index that may have no page;
            // the other indices never move.
            if (poi.isShowTripAdvisorReviews()) {
                tabFragments.add((ScrollTabFragment) TripAdvisorReviewFragment.newInstance(POSITION_TRIPADVISOR, poi));
            }
        }
    }
}
