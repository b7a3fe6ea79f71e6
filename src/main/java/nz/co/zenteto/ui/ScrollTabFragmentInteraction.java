package nz.co.zenteto.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Implemented by the activity hosting ScrollTabFragments: the pages report their scrolling so the
 * host can move its shared header.
 */
public interface ScrollTabFragmentInteraction {
    View getHeaderView();

    /**
     * l, t, oldl and oldt are the page's new and previous scroll offsets; pagePosition says which
     * page scrolled.
     */
    void onScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
