// Stand-in for Google Maps' TileOverlayOptions (no Play services on this host): the settings of a
// tile overlay given to GoogleMap.addTileOverlay; here the TileProvider that draws it.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
