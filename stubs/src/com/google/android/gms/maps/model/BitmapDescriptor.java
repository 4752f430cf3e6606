/* Stand-in for Google Play services' BitmapDescriptor (not available here): a marker icon, of which only the size is kept. */
package com.google.android.gms.maps.model;

/**
 * An icon for a marker, made by BitmapDescriptorFactory
 */
public class BitmapDescriptor {
	private final int mWidth;
	private final int mHeight;

	BitmapDescriptor(int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * "WxH" in pixels
	 */
	@Override
	public String toString() {
		return mWidth + "x" + mHeight;
	}
}
