// Stand-in for Google Maps' Tile (no Play services on this host): one overlay tile, its pixel size
// and its encoded image bytes (PNG/JPEG), as a TileProvider hands it to the map.
package com.google.android.gms.maps.model;

public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
