/* Stand-in for Google Play services' CameraUpdateFactory (not available here): makes camera moves. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Creates CameraUpdates for GoogleMap.moveCamera
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * Works before any map exists in this stub, unlike Play services, which throws until maps are
	 * initialized.
	 */
	public static CameraUpdate newCameraPosition(CameraPosition pPosition) {
		return new CameraUpdate(pPosition);
	}
}
