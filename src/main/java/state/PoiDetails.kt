package state

import android.location.Location
import nz.co.zenteto.poi.PointOfInterest

/** The place a booking is for: its id, name, position and main category's placeholder art. */
class PoiDetails(val point: PointOfInterest) {
    val poiId: Long = point.id
    val name: String? = point.name
    /**
     * The provider name only labels the Location; distances need just the latitude and longitude
     * copied here.
     */
    val location = Location("poi").apply {
        latitude = point.latitude
        longitude = point.longitude
    }
    val extras: Extras? = Extras(Category(point.placeholderImageId))

    class Extras(val category: Category?)

    class Category(val placeholderImageId: Int)
}
