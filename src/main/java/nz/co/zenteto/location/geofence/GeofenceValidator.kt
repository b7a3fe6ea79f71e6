package nz.co.zenteto.location.geofence

/**
 * Checks the centre of a geofence before it is registered.
 */
class GeofenceValidator {
    /**
     * For example, (0.0, 0.0) and (91.0, 10.0) are invalid, while (0.0, 10.0) is valid.
     */
    companion object {
        /**
         * A centre is invalid when a coordinate is not a number, out of range, or both are 0 (the
         * value a missing coordinate is read as).
         */
        fun isInvalidLocation(latitude: Double, longitude: Double): Boolean =
            latitude.isNaN() || longitude.isNaN() ||
                latitude < -90.0 || latitude > 90.0 ||
                longitude < -180.0 || longitude > 180.0 ||
                (latitude == 0.0 && longitude == 0.0)
    }
}
