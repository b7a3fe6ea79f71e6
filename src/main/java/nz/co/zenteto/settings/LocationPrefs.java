package nz.co.zenteto.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LocationException;

/**
 * Settings of the later location services: where geofences were last set up, the version of the
 * POI database the later updater installed, and whether the user lets the app track them (the
 * terms agreed, the condition under which the app starts its location and poll services).
 */
public class LocationPrefs {

    private static SharedPreferences preferences(Context context) {
        // The file is named after the class, so renaming the class loses the stored values.
        return context.getSharedPreferences(LocationPrefs.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * @throws LocationException when no location was stored
     */
    public static Location getLastLocation(Context context) throws LocationException {
        SharedPreferences preferences = preferences(context);
        // Only latitude is checked, since setLastLocation writes all three keys together.
        if (!preferences.contains("last_latitude")) {
            throw new LocationException("No record of a last location exists");
        }
        // Only provider, latitude and longitude are restored. Time, accuracy and the rest are not
        // stored.
        Location location = new Location(preferences.getString("last_provider", null));
        // SharedPreferences stores no double. The raw bits in a long give back the exact value,
        // where a float would round it.
        location.setLatitude(Double.longBitsToDouble(preferences.getLong("last_latitude", 0)));
        location.setLongitude(Double.longBitsToDouble(preferences.getLong("last_longitude", 0)));
        return location;
    }

    public static void setLastLocation(Context context, Location location) {
        // apply() writes to disk in the background, but reads in this process see the new values
        // at once.
        preferences(context).edit()
                .putString("last_provider", location.getProvider())
                .putLong("last_latitude", Double.doubleToLongBits(location.getLatitude()))
                .putLong("last_longitude", Double.doubleToLongBits(location.getLongitude()))
                .apply();
    }

    /** 0 until the later updater has installed a database. */
    public static int getDatabaseVersion(Context context) {
        return preferences(context).getInt("database_version", 0);
    }

    public static void setDatabaseVersion(Context context, int version) {
        preferences(context).edit().putInt("database_version", version).apply();
    }

    public static boolean isTrackingEnabled(Context context) {
        // The context is not used; this depends only on the terms being agreed.
        return AppSettings.isTermsAgreedTo();
    }
}
