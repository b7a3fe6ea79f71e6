/*
 * Base screen with a collapsing header above a tab strip and ViewPager, whose pages report their
 * scrolling through the onScroll overloads. Only the selected page moves the header, up to
 * minHeaderTranslation. How far it has moved, as a 0–1 ratio, shrinks the header title toward the
 * toolbar icon's width, fades in the toolbar title and makes the toolbar background opaque. When a
 * page is selected, it is told how much of the header is showing so it can line up its own scroll.
 * Subclasses need a layout with the psa ids set by the time onCreate looks them up. They must call
 * setHeaderText and setPagerAdapter before scroll events arrive, because onScroll uses the span,
 * text size and translation those calls set.
 */
package nz.co.zenteto.ui;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.flavienlaurent.notboringactionbar.AlphaForegroundColorSpan;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;

public class BasePagerSlidingActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,
        ScrollTabFragmentInteraction {
    private View headerView;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager mainViewPager;
    protected Toolbar toolbar;
    private float headerHeight;
    protected float minHeaderTranslation;
    private float headerTitleSize;
    private TextView headerTextView;
    private SpannableString mSpannableString;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    protected ImageView headerImageView;
    private BasePagerAdapter pagerAdapter;
    private ImageView icon;
    private TextView title;

    /**
     * Shared across instances; it is stateless, and it maps the linear scroll ratio onto an
     * ease-in-out curve.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    private TypedValue typedValue = new TypedValue();

    private int mToolbarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // These lookups run right after super.onCreate, so the layout holding these ids must
        // already be set by then.
        headerImageView = (ImageView) findViewById(R.id.psaHeaderImage);
        headerTextView = (TextView) findViewById(R.id.psaTitleTv);
        headerView = findViewById(R.id.psaHeaderLayout);

        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psaTabs);
        mainViewPager = (ViewPager) findViewById(R.id.psaPager);
        toolbar = (Toolbar) findViewById(R.id.psaToolbar);

        // mutate gives this toolbar its own drawable state, so setting the alpha does not change
        // other views that share the background. It starts fully transparent.
        toolbar.getBackground().mutate();
        toolbar.getBackground().setAlpha(0);

        icon = (ImageView) findViewById(R.id.toolbarIcon);

        title = (TextView) findViewById(R.id.toolbarTitle);

        title.setTypeface(ResourcesCompat.getFont(this, (R.font.axiforma)));


        // Each missing required view stops the activity with an IllegalArgumentException naming
        // the id.
        if (mainViewPager == null) {
            throw new IllegalArgumentException("Can't find id psaPager in layout");
        }
        if (toolbar == null) {
            throw new IllegalArgumentException("Can't find id psaToolbar in layout");
        }

        if (pagerSlidingTabStrip == null) {
            throw new IllegalArgumentException("Can't find id psaTabs in layout");
        }

        if (headerImageView == null) {
            throw new IllegalArgumentException("Can't find id psaHeaderImage in layout");
        }

        if (headerTextView == null) {
            throw new IllegalArgumentException("Can't find id psaTitleTv in layout");
        }

        if (headerView == null) {
            throw new IllegalArgumentException("Can't find id psaHeaderLayout in layout");
        }
    }

    protected void setHeaderText(String text) {
        headerTextView.setText(text);
        headerTextView.setTypeface(ResourcesCompat.getFont(this, R.font.axiforma));
        // Records the starting pixel size that interpolate scales from, and the text that
        // setTitleAlpha later shows in the toolbar.
        headerTitleSize = headerTextView.getTextSize();
        mSpannableString = new SpannableString(text);
    }

    protected void setPagerAdapter(BasePagerAdapter adapter) {
        // Keeps up to four pages on each side of the current one alive.
        mainViewPager.setOffscreenPageLimit(4);
        mainViewPager.setAdapter(adapter);
        pagerAdapter = adapter;

        pagerSlidingTabStrip.setViewPager(mainViewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(this);
        pagerSlidingTabStrip.setTypeface(ResourcesCompat.getFont(this, R.font.axiforma), Typeface.NORMAL);
        pagerSlidingTabStrip.setTextColorResource(R.color.text_dark);
        pagerSlidingTabStrip.setIndicatorHeight(5);

        // set header params
        headerHeight = getResources().getDimensionPixelSize(R.dimen
                .header_height);

        float headerTitleHeight = getResources().getDimensionPixelSize
                (R.dimen.slider_title_min_height);

        float minHeaderHeight = headerHeight - getActionBarHeight() -
                headerTitleHeight;

        // Works out to 2·actionBar + titleHeight − headerHeight. For example, header 600, action
        // bar 168 and title 100 give −(600−168−100)+168 = −164, so the header can rise at most 164
        // px.
        minHeaderTranslation = -minHeaderHeight + getActionBarHeight();

        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(ContextCompat.getColor(
                this, R.color.white));
    }

    @Override
    public void onPageSelected(int position) {
        ScrollTabFragment frag = (ScrollTabFragment) pagerAdapter.getItem(position);
        // Passes the header's visible bottom (height plus its negative translation) and its full
        // height.
        frag.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()), headerView
                .getHeight());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount, int pagePosition) {
        // Pages that are off screen also report scrolls; ignoring them keeps the header tied to
        // the visible page.
        if (mainViewPager.getCurrentItem() == pagePosition) {
            float scrollY = getScrollY(view);
            // Translation follows the scroll one-to-one but never goes above minHeaderTranslation,
            // because both values are negative and Math.max picks the one nearer zero.
            headerView.setTranslationY(Math.max(-scrollY, minHeaderTranslation));
            // Both values are negative, so the ratio runs from 0 (header at rest) to 1 (fully
            // collapsed).
            float ratio = clamp(headerView.getTranslationY() / minHeaderTranslation, 0.0f, 1.0f);
            interpolate(headerTextView, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            // The title stays invisible until the ratio reaches 2/3 and is fully opaque at 5/6; a
            // ratio of 0.75 gives alpha 0.5.
            setTitleAlpha(clamp(6F * ratio - 4F, 0F, 1F));
            // The background starts at ratio 0.4 and is opaque at 0.5. Ratio 0.45 gives 0.5, which
            // setToolbarBackgroundAlpha turns into 127.
            setToolbarBackgroundAlpha(clamp(10F * ratio - 4F, 0F, 1F));
        }
    }

    @Override
    public void onScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition) {
        if (mainViewPager.getCurrentItem() == pagePosition) {
            int scrollY = view.getScrollY();
            headerView.setTranslationY(Math.max(-scrollY, minHeaderTranslation));
            float ratio = clamp(headerView.getTranslationY() / minHeaderTranslation, 0.0f, 1.0f);
            interpolate(headerTextView, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            setTitleAlpha(clamp(6F * ratio - 4F, 0F, 1F));
            setToolbarBackgroundAlpha(clamp(10F * ratio - 4F, 0F, 1F));
        }
    }

    public float getScrollY(AbsListView absListView) {
        View c = absListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        int top = c.getTop();

        float headerHeight = 0;
        // Past the first row, the header's height is added to the estimate.
        if (firstVisiblePosition >= 1) {
            headerHeight = this.headerHeight;
        }

        // Estimates the offset from uniform row heights. First visible 2, top −30, row height 100
        // and header 600 give 30 + 200 + 600 = 830.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    public static float clamp(float value, float max, float min) {
        // The second argument is the lower bound and the third the upper, whatever their names.
        return Math.max(Math.min(value, min), max);
    }

    private void interpolate(TextView view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        // Interpolation 0 keeps full size, and 1 scales to icon width / text width. Icon 48 and
        // text 240 give 1 − 0.8·interpolation.
        float scaleX = 1.0F + (mRect2.width() / mRect1.width() - 1.0F) * interpolation;
        // Below 0.6 the size is left as last set, so with 48/240 the text stops shrinking once the
        // interpolation passes 0.5.
        if (scaleX > 0.6f) {
            headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTitleSize * scaleX);
        }
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // Uses the view's bounds relative to its parent, and fills the given rect so scrolling
        // does not allocate.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    @TargetApi(11)
    public int getActionBarHeight() {
        // Zero means not yet resolved, so a theme value that resolves to 0 is looked up again on
        // each call.
        if (mToolbarHeight != 0) {
            return mToolbarHeight;
        }
        // Above API 11 the platform attribute is used; otherwise the app's own actionBarSize
        // attribute.
        if (Build.VERSION.SDK_INT > 11) {
            getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        }
        mToolbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                getResources().getDisplayMetrics());

        return mToolbarHeight;
    }

    private void setTitleAlpha(float alpha) {
        mAlphaForegroundColorSpan.setAlpha(alpha);
        mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(mSpannableString);
    }

    private void setToolbarBackgroundAlpha(float alpha) {
        // Maps the 0–1 alpha onto the drawable's 0–255 range.
        toolbar.getBackground().setAlpha((int) (255F * alpha));
    }

    @TargetApi(11)
    private ImageView getActionBarIconView() {

            return icon;

    }

    @Override
    public View getHeaderView() {
        return headerView;
    }
}
