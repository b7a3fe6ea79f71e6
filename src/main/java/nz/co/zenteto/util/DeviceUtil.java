package nz.co.zenteto.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Questions about what this device can do.
 */
public class DeviceUtil {

    /**
     * @return true when some installed activity can handle the intent (dial, SMS, a menu link...)
     */
    public static boolean isIntentSupported(Intent intent) {
        PackageManager packageManager = GeoZoneApplication.getAppContext().getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity can launch for an implicit intent.
        return !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
