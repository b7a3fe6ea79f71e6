package state

import nz.co.zenteto.app_component.profile.booking.model.Booking

/** A saved booking as its details screen shows it, with its place when the place is known. */
class BookingState(val booking: Booking, val poi: PoiDetails?)
