package prefs;

import android.content.Context;

import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.SharedPreferencesHelper;

/**
 * The later screens' settings about the install and its location: kept in the old app's settings
 * file, with the version and client id read through AppSettings.
 */
public final class LocationPrefs {
    private LocationPrefs() {
    }

    /** Records the location status code a screen reports when it asks for the location. */
    public static void setLocationStatus(Context context, int status) {
        // Stored under location_status in the old app's settings file; a later call replaces it.
        SharedPreferencesHelper.storeSetting("location_status", status);
    }

    /** Records the privacy policy status code a screen reports when the policy is accepted. */
    public static void setPolicyStatus(Context context, int status) {
        // Stored under policy_status in the same file; a later call replaces it.
        SharedPreferencesHelper.storeSetting("policy_status", status);
    }

    public static String getVersion(Context context) {
        return AppSettings.getAppVersion();
    }

    public static long getClient(Context context) {
        // The same client id AppPreferences.getClientId returns.
        return AppSettings.getUserId();
    }
}
