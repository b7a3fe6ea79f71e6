package nz.co.zenteto.preferences

import nz.co.zenteto.util.AppSettings
import nz.co.zenteto.util.LocationException
import nz.co.zenteto.util.SharedConstants

/**
 * The country the user is in, of the two the app covers.
 */
object CountryConfig {

    /**
     * Whether the user is in New Zealand: the last location the app fetched lies nearer New
     * Zealand's centre than Australia's. Without any location it is not known to be.
     */
    val isNZ: Boolean
        get() = try {
            val here = AppSettings.getLastFetchedLocation()
            // Straight-line distances in metres to the two centres. A tie counts as not New
            // Zealand.
            here.distanceTo(SharedConstants.DEFAULT_LOCATION) < here.distanceTo(SharedConstants.DEFAULT_LOCATION_AU)
        } catch (e: LocationException) {
            false
        }
}
