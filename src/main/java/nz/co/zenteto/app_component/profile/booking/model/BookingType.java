package nz.co.zenteto.app_component.profile.booking.model;

/**
 * What a booking is for: a stay (with arrival and leave dates) or an activity (on one date);
 * UNKNOWN until the page or item says which.
 */
public enum BookingType {
    ACCOMMODATION,
    ACTIVITY,
    UNKNOWN
}
