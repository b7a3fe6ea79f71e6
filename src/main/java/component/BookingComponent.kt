package component

import android.content.Context
import di.ApplicationComponent
import nz.co.zenteto.app_component.booking.BookingStorage
import nz.co.zenteto.poi.PointOfInterestDAO

/** What the booking details screen reads: the saved bookings and the places. */
class BookingComponent(private val applicationComponent: ApplicationComponent) {
    fun context(): Context = applicationComponent.context
    /**
     * Each call builds a new storage or DAO over the application context; nothing is cached here.
     */
    fun bookingStorage() = BookingStorage(applicationComponent.context)
    fun pointOfInterestDAO() = PointOfInterestDAO(applicationComponent.context)
}
