// Stand-in for Google Maps' TileProvider (no Play services on this host): the source of overlay
// tiles, asked for tile x/y at a zoom level; NO_TILE means there is no tile there.
package com.google.android.gms.maps.model;

public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
