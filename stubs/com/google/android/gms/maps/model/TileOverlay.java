// Stand-in for Google Maps' TileOverlay (no Play services on this host): an overlay the map made
// from TileOverlayOptions; remove() takes it off the map through the callback the map gave it.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;
    private final Runnable onRemove;
    private boolean removed;

    public TileOverlay(TileOverlayOptions options, Runnable onRemove) {
        this.tileProvider = options.getTileProvider();
        this.onRemove = onRemove;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (onRemove != null) {
                onRemove.run();
            }
        }
    }
}
