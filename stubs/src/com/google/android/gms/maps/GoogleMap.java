/* Stand-in for Google Play services' GoogleMap (not available here): keeps what the app puts on the map and lists it as plain text. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment. Draws nothing: the fragment's TextView shows, one item per
 * line, the camera, "my location", the tile overlays, polylines and markers, and is refreshed on
 * every change.
 */
public class GoogleMap {
	private CameraPosition mCamera;
	private boolean mMyLocationEnabled;
	private final List<TileOverlayOptions> mTileOverlays = new ArrayList<TileOverlayOptions>();
	private final List<PolylineOptions> mPolylines = new ArrayList<PolylineOptions>();
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	// The fragment's view, null while it has none
	private TextView mView;

	GoogleMap() {
	}

	/**
	 * Turns the location layer on with no permission check in this stub, unlike Play services,
	 * which throws SecurityException without location permission.
	 */
	public void setMyLocationEnabled(boolean pEnabled) {
		mMyLocationEnabled = pEnabled;
		refresh();
	}

	public void moveCamera(CameraUpdate pUpdate) {
		mCamera = pUpdate.mPosition;
		refresh();
	}

	/**
	 * Returns nothing in this stub, unlike Play services, which returns the TileOverlay it adds.
	 */
	public void addTileOverlay(TileOverlayOptions pOptions) {
		mTileOverlays.add(pOptions);
		refresh();
	}

	public Polyline addPolyline(final PolylineOptions pOptions) {
		mPolylines.add(pOptions);
		refresh();
		return new Polyline(new Runnable() {
			@Override
			public void run() {
				mPolylines.remove(pOptions);
				refresh();
			}
		});
	}

	public void addMarker(MarkerOptions pOptions) {
		mMarkers.add(pOptions);
		refresh();
	}

	/**
	 * Called by SupportMapFragment when its view is made (and with null when it goes)
	 */
	void setView(TextView pView) {
		mView = pView;
		refresh();
	}

	private void refresh() {
		if (mView != null) {
			mView.setText(describe());
		}
	}

	/**
	 * Everything on the map, one item per line
	 */
	String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("camera: ").append(mCamera == null ? "not set" : mCamera.toString()).append('\n');
		sb.append("my location: ").append(mMyLocationEnabled ? "on" : "off").append('\n');
		for (TileOverlayOptions overlay : mTileOverlays) {
			sb.append("tile overlay: zIndex ").append(overlay.getZIndex()).append(", ")
					.append(describeTileAtTarget(overlay.getTileProvider())).append('\n');
		}
		for (PolylineOptions polyline : mPolylines) {
			sb.append("polyline: ").append(polyline).append('\n');
		}
		for (MarkerOptions marker : mMarkers) {
			sb.append("marker: ").append(marker).append('\n');
		}
		return sb.toString().trim();
	}

	/**
	 * Asks the provider for the tile that holds the camera target at the camera's zoom
	 */
	private String describeTileAtTarget(TileProvider pProvider) {
		if (mCamera == null || mCamera.target == null || pProvider == null) {
			return "no tile asked (camera or provider not set)";
		}
		// Tiles are numbered from the top left in a Web Mercator grid of 2^zoom by 2^zoom
		int zoom = (int) mCamera.zoom;
		// For zoom 1 and target 0,0 this gives count 2, x = floor(180 / 360 * 2) = 1 and y =
		// floor((1 - 0) / 2 * 2) = 1, so tile 1,1 is asked for.
		int count = 1 << zoom;
		LatLng target = mCamera.target;
		double latRad = Math.toRadians(target.latitude);
		int x = (int) Math.floor((target.longitude + 180) / 360 * count);
		int y = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * count);
		x = Math.max(0, Math.min(count - 1, x));
		y = Math.max(0, Math.min(count - 1, y));

		boolean served = pProvider.getTile(x, y, zoom) != null;
		return "tiles served at target (zoom " + zoom + ", x " + x + ", y " + y + "): " + (served ? 1 : 0);
	}
}
