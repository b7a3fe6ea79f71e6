/*
 * Holds permission name strings for this package as plain constants, one for map reception and one
 * for C2D messages.
 */
package nz.co.selvifen;

public final class Manifest {
    public static final class permission {
        /** Permission to receive Google Maps */
        public static final String MAPS_RECEIVE = "nz.co.selvifen.android.locationapi.maps.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "nz.co.selvifen.gcm.permission.C2D_MESSAGE";
    }
}
