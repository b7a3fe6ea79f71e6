// Stand-in for Google Mobile Ads' (AdMob) AdView (AdMob needs Play services and its ad network): a banner frame that takes ad requests and, with no ad network here, fills with no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request; no ad is served, so the banner stays empty. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /** The last request made, for inspection. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
