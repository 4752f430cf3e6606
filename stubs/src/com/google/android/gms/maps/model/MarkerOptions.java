/* Stand-in for Google Play services' MarkerOptions (not available here): where a marker goes and how it looks. */
package com.google.android.gms.maps.model;

/**
 * Describes a marker; setters return the options for chaining
 */
public class MarkerOptions {
	private LatLng mPosition;
	private boolean mFlat;
	private float mRotation;
	// Bottom centre of the icon sits on the position unless set otherwise
	private float mAnchorU = 0.5f;
	private float mAnchorV = 1f;
	private BitmapDescriptor mIcon;

	public MarkerOptions position(LatLng pPosition) {
		mPosition = pPosition;
		return this;
	}

	/**
	 * @param pFlat
	 *            true to lie flat on the map and turn with it
	 */
	public MarkerOptions flat(boolean pFlat) {
		mFlat = pFlat;
		return this;
	}

	/**
	 * @param pRotation
	 *            in degrees
	 */
	public MarkerOptions rotation(float pRotation) {
		mRotation = pRotation;
		return this;
	}

	/**
	 * @param pU
	 *            0 is the icon's left edge, 1 its right edge
	 * @param pV
	 *            0 is the icon's top edge, 1 its bottom edge
	 */
	public MarkerOptions anchor(float pU, float pV) {
		mAnchorU = pU;
		mAnchorV = pV;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor pIcon) {
		mIcon = pIcon;
		return this;
	}

	/**
	 * Position, flat, rotation, anchor and icon size, as shown in the map's summary
	 */
	@Override
	public String toString() {
		return mPosition + " flat " + mFlat + " rotation " + mRotation + " anchor " + mAnchorU + "," + mAnchorV
				+ " icon " + (mIcon == null ? "default" : mIcon.toString());
	}
}
