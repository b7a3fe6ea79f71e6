package nz.co.zenteto.urls;

import android.content.Context;

import nz.co.zenteto.util.AppSettings;

/**
 * The address of the explore page: the server's explore feed for the user (AppSettings), for the
 * user's position when it is known.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String exploreUrl(Context context, Double latitude, Double longitude) {
        String url = AppSettings.getExploreUrl();
        if (latitude != null && longitude != null) {
            // Joined with &, so the explore URL must already hold a query. Coordinates are added
            // only as a pair.
            url += "&latitude=" + latitude + "&longitude=" + longitude;
        }
        return url;
    }
}
