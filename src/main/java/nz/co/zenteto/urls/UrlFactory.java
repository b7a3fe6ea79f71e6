package nz.co.zenteto.urls;

import android.content.Context;

import nz.co.zenteto.util.AppSettings;

/**
 * The address of the suggestions page: the server's suggestions for the user, for the user's
 * position when it is known.
 */
public final class UrlFactory {

    private UrlFactory() {
    }

    public static String buildUrl(Context context, Double latitude, Double longitude) {
        String url = AppSettings.getServerUrl() + "/suggestions?user_id=" + AppSettings.getUserId();
        if (latitude != null && longitude != null) {
            // Coordinates are added only as a pair, in Double's text form: 1.5 and 2.0 give
            // &latitude=1.5&longitude=2.0.
            url += "&latitude=" + latitude + "&longitude=" + longitude;
        }
        return url;
    }
}
