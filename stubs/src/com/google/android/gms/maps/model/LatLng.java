/* Stand-in for Google Play services' LatLng (not available here): a plain latitude/longitude pair. */
package com.google.android.gms.maps.model;

import java.util.Locale;

/**
 * A point on the map in degrees
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Stored as given in this stub; Play services clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * "lat,long" with 6 decimals, as shown in the map's summary
	 */
	@Override
	public String toString() {
		return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
	}
}
