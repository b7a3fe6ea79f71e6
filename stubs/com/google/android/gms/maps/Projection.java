// Stand-in for Google Maps' Projection (no Play services on this host): the part of the world the
// map view shows, worked out in Web Mercator from the camera target and zoom, the view's size in dp
// (256 dp per world width at zoom 0) and the map padding, which the visible region leaves out.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final VisibleRegion visibleRegion;

    /**
     * Tilt is not taken, so the region is always a rectangle; Google Maps gives a trapezoid when
     * tilted.
     */
    Projection(double targetLat, double targetLng, float zoom, float widthDp, float heightDp) {
        double world = 256.0 * Math.pow(2.0, zoom);
        double cx = (targetLng + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, targetLat))));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double halfW = Math.min(widthDp, world) / 2.0;
        double halfH = heightDp / 2.0;
        double west = lng(cx - halfW, world);
        double east = lng(cx + halfW, world);
        double north = lat(cy - halfH, world);
        double south = lat(cy + halfH, world);
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        visibleRegion = new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }

    private static double lng(double x, double world) {
        return x / world * 360.0 - 180.0;
    }

    private static double lat(double y, double world) {
        double clamped = Math.max(0, Math.min(world, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped / world))));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
