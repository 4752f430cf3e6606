/* Stand-in for Google Play services' TileOverlayOptions (not available here): a tile layer's provider and z-index. */
package com.google.android.gms.maps.model;

/**
 * Describes a tile overlay; setters return the options for chaining
 */
public class TileOverlayOptions {
	private float mZIndex;
	private TileProvider mTileProvider;

	public TileOverlayOptions zIndex(float pZIndex) {
		mZIndex = pZIndex;
		return this;
	}

	public TileOverlayOptions tileProvider(TileProvider pTileProvider) {
		mTileProvider = pTileProvider;
		return this;
	}

	/**
	 * Read by GoogleMap for its summary
	 */
	public float getZIndex() {
		return mZIndex;
	}

	/**
	 * Read by GoogleMap to ask for the tile under the camera
	 */
	public TileProvider getTileProvider() {
		return mTileProvider;
	}
}
