package nz.co.zenteto.ui;

/**
 * A page hosted by BasePagerSlidingActivity must implement this and be a Fragment.
 */
public interface ScrollTabFragment {
    /**
     * Called when the pager selects the fragment.
     *
     * @param scrollY The top position of the fragment's
     *                listview item at position 0
     * @param headerHeight The height of the parent screen's
     *                     sliding header for the fragment
     */
    void adjustScroll(int scrollY, int headerHeight);

    /**
     * The text shown on this page's tab in the tab strip.
     */
    String getTabTitle();
}
