package nz.co.zenteto.preferences;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the user lets the app use the device location.
 */
public class LocationPreferences {

    public static boolean isLocationPermitted(Context context) {
        // Only fine location counts, so a grant of coarse location alone reads as not permitted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
