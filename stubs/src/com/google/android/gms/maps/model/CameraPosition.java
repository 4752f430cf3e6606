/* Stand-in for Google Play services' CameraPosition (not available here): where the map looks, built with a Builder. */
package com.google.android.gms.maps.model;

/**
 * Target, zoom and bearing of the map's camera
 */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;
	/**
	 * In degrees, as given
	 */
	public final float bearing;

	CameraPosition(LatLng target, float zoom, float bearing) {
		this.target = target;
		// Bearing is kept as given in this stub; Play services normalizes it into 0 to 360, so -90
		// becomes 270.
		this.zoom = zoom;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return target + " zoom " + zoom + " bearing " + bearing;
	}

	/**
	 * Collects the camera's values; each setter returns the builder for chaining
	 */
	public static class Builder {
		private LatLng mTarget;
		private float mZoom;
		private float mBearing;

		public Builder target(LatLng pTarget) {
			mTarget = pTarget;
			return this;
		}

		public Builder zoom(float pZoom) {
			mZoom = pZoom;
			return this;
		}

		public Builder bearing(float pBearing) {
			mBearing = pBearing;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(mTarget, mZoom, mBearing);
		}
	}
}
