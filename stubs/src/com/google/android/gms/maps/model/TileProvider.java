/* Stand-in for Google Play services' TileProvider (not available here): the source of a tile overlay's images. */
package com.google.android.gms.maps.model;

/**
 * Serves the tile at x, y for a zoom level, or null when there is none
 */
public interface TileProvider {
	Tile getTile(int x, int y, int zoom);
}
