package nz.co.zenteto.util;

import android.content.pm.PackageManager;
import android.os.Build;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Facts about the device.
 */
public class SystemUtil {

    /**
     * @return the manufacturer and model, e.g. "Google Pixel 4"; the model alone when it already
     * starts with the manufacturer
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Compared without case: manufacturer "Google" and model "google Pixel" give the model
        // alone.
        return model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
    }

    /**
     * @return the version code of the installed Google Play services app, or 0 when it is not
     * installed
     */
    public static long getGooglePlayServicesVersion() {
        try {
            // getLongVersionCode exists from API 28 on. Any other lookup failure than a missing
            // package is not caught here.
            return GeoZoneApplication.getAppContext().getPackageManager()
                    .getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
