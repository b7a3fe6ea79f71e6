package location

import android.app.Activity
import android.location.Location
import nz.co.zenteto.util.LocationException
import nz.co.zenteto.util.AppSettings

/** Hands the app's last fetched location (AppSettings) to the caller, or null when there is none. */
class LocationHelper {
    /**
     * Calls back at once, on the caller's thread; a LocationException is passed on as null.
     */
    fun request(activity: Activity, onLocation: (Location?) -> Unit) {
        onLocation(
            try {
                AppSettings.getLastFetchedLocation()
            } catch (e: LocationException) {
                null
            }
        )
    }
}
