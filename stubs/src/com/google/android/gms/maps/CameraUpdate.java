/* Stand-in for Google Play services' CameraUpdate (not available here): a camera move, made by CameraUpdateFactory. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Moves the camera to a position
 */
public class CameraUpdate {
	final CameraPosition mPosition;

	CameraUpdate(CameraPosition pPosition) {
		mPosition = pPosition;
	}
}
