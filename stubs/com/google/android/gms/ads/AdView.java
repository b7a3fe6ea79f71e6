// Stand-in for Google Mobile Ads' AdView (AdMob needs Play services and Google's ad server): a banner view that takes ad requests; with no ad server no ad is filled, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad; there is no ad server here, so the request goes unfilled. */
    public void loadAd(AdRequest request) {
        if (request == null) {
            throw new NullPointerException("request");
        }
    }
}
