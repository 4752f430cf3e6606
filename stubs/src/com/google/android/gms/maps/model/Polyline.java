/* Stand-in for Google Play services' Polyline (not available here): a line that GoogleMap.addPolyline has put on the map. */
package com.google.android.gms.maps.model;

/**
 * A polyline on the map; remove() takes it off again
 */
public class Polyline {
	private final Runnable mOnRemove;

	/**
	 * Made by GoogleMap.addPolyline
	 * 
	 * @param pOnRemove
	 *            run by remove() to take the line off its map
	 */
	public Polyline(Runnable pOnRemove) {
		mOnRemove = pOnRemove;
	}

	public void remove() {
		mOnRemove.run();
	}
}
