/* Stand-in for Google Play services' Tile (not available here): one encoded tile image and its size in pixels. */
package com.google.android.gms.maps.model;

/**
 * A tile image served by a TileProvider
 */
public class Tile {
	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
