/* Stand-in for Google Play services' BitmapDescriptorFactory (not available here): makes marker icons from bitmaps. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Creates BitmapDescriptors
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * Needs no maps initialization in this stub, unlike Play services, which throws until then.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap pImage) {
		return new BitmapDescriptor(pImage.getWidth(), pImage.getHeight());
	}
}
