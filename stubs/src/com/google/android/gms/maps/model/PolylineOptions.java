/* Stand-in for Google Play services' PolylineOptions (not available here): the points and look of a line on the map. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a polyline; setters return the options for chaining
 */
public class PolylineOptions {
	private final List<LatLng> mPoints = new ArrayList<LatLng>();
	private int mColor = 0xFF000000;
	private float mWidth = 10f;
	private float mZIndex;

	public PolylineOptions add(LatLng pPoint) {
		mPoints.add(pPoint);
		return this;
	}

	/**
	 * @param pColor
	 *            ARGB colour
	 */
	public PolylineOptions color(int pColor) {
		mColor = pColor;
		return this;
	}

	/**
	 * @param pWidth
	 *            width in pixels
	 */
	public PolylineOptions width(float pWidth) {
		mWidth = pWidth;
		return this;
	}

	public PolylineOptions zIndex(float pZIndex) {
		mZIndex = pZIndex;
		return this;
	}

	/**
	 * Colour, width, zIndex and the points, as shown in the map's summary
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("colour #%08X, width %s, zIndex %s, points", mColor, mWidth, mZIndex));
		for (LatLng point : mPoints) {
			sb.append(' ').append(point);
		}
		return sb.toString();
	}
}
