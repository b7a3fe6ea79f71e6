// Stand-in for Google Maps' Marker (no Play services on this host): a marker the map holds, with
// its id ("m0", "m1", ...), texts, position and opacity; its info window is built by the map's
// InfoWindowAdapter when shown, and remove() takes it off the map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** What the map does for a marker: it owns the marker list and the info window. */
    public interface Host {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final String id;
    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private float alpha;
    private BitmapDescriptor icon;
    private boolean removed;

    public Marker(String id, MarkerOptions options, Host host) {
        this.id = id;
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.alpha = options.getAlpha();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        if (!removed) {
            host.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return !removed && host.isInfoWindowShown(this);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeMarker(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
