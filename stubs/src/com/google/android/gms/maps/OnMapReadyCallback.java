/* Stand-in for Google Play services' OnMapReadyCallback (not available here): told when a map can be used. */
package com.google.android.gms.maps;

/**
 * Receives the map asked for with SupportMapFragment.getMapAsync
 */
public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
