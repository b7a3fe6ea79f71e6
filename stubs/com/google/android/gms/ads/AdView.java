// Stand-in for Google Mobile Ads' (AdMob) AdView (AdMob needs Play services and its ad network): a banner frame that takes ad requests and, with no ad network here, stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad network answers here, so no ad is filled in. */
    public void loadAd(AdRequest request) {
    }
}
