/*
 * Forwards each change of this scroll view's scroll position to at most one listener, after the
 * framework's own handling, passing the view itself with the new and old offsets. setScrollYx
 * moves the view vertically, and it reaches the listener through onScrollChanged when the position
 * actually changes.
 */
package nz.co.zenteto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class NotifyingScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /**
     * Scrolls vertically to y, keeping the horizontal position.
     */
    public void setScrollYx(int y) {
        scrollTo(getScrollX(), y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the view still scrolls normally; setting null stops the forwarding.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
