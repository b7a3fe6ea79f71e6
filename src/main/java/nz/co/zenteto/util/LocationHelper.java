package nz.co.zenteto.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Geometry helpers for locations.
 */
public class LocationHelper {
    private static final double EARTH_RADIUS_METERS = 6371000d;

    public enum LocationBounds {
        TopLeft, BottomRight
    }

    /**
     * The corners of the square box that reaches the given distance from the centre on each side:
     * TopLeft holds the largest latitude and smallest longitude, BottomRight the opposite.
     */
    public static HashMap<LocationBounds, LatLng> getLocationBounds(LatLng center, double distanceMeters) {
        // Arc length to degrees: 1000 m gives about 0.009 degrees of latitude.
        double dLat = Math.toDegrees(distanceMeters / EARTH_RADIUS_METERS);
        // A degree of longitude shrinks with cos(latitude): at 60 degrees, 1000 m is about 0.018
        // degrees. Near a pole the width grows without bound.
        double dLng = Math.toDegrees(distanceMeters / (EARTH_RADIUS_METERS * Math.cos(Math.toRadians(center.latitude))));
        HashMap<LocationBounds, LatLng> bounds = new HashMap<>();
        bounds.put(LocationBounds.TopLeft, new LatLng(center.latitude + dLat, center.longitude - dLng));
        bounds.put(LocationBounds.BottomRight, new LatLng(center.latitude - dLat, center.longitude + dLng));
        return bounds;
    }

    /**
     * @return whether the GPS or the network location provider is switched on
     */
    public static boolean isLocationServiceEnabled() {
        LocationManager manager = (LocationManager) GeoZoneApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
