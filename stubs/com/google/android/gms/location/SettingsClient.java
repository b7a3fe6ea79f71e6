// Stand-in for Google Play services' SettingsClient (no Play services on this host): checks the
// platform location providers instead of Play services. The real call returns a Task; the app
// ignores the result, so this answers a plain boolean.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

public final class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** True when every request has an enabled platform provider to run on. */
    public boolean checkLocationSettings(LocationSettingsRequest settingsRequest) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest request : settingsRequest.getLocationRequests()) {
            if (FusedLocationProviderClient.providersFor(manager, request).isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
