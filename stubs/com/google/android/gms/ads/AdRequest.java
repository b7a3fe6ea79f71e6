// Stand-in for Google Mobile Ads' (AdMob) AdRequest (AdMob needs Play services and its ad network): a request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
