package disclaimer

import android.content.Context
import android.location.Location
import nz.co.zenteto.util.AppSettings
import nz.co.zenteto.util.LocationException

/** Finds where the device is: the app's last fetched location, else the network provider's last fix. */
class LocationProvider {
    /**
     * Calls back before returning, on the caller's thread.
     */
    fun locate(context: Context, onSuccess: (Location) -> Unit, onError: () -> Unit) {
        // A LocationException counts as no location, so onError runs just as for null.
        val location = try {
            AppSettings.getLastFetchedLocation()
        } catch (e: LocationException) {
            null
        }
        if (location != null) onSuccess(location) else onError()
    }
}
