/*
 * Hosts a map fragment that shows the shared route: a custom tile layer, a gray polyline through
 * every node, numbered bullets for the start, current step and end, and icons for elevator and
 * registration-desk edges. onCreateView adds the child map fragment and reads the Route. The
 * asynchronous onMapReady then centers the camera on the current step and draws everything. Each
 * drawing method needs mMap, so they run only from onMapReady.
 */
package nl.bellevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import nl.bellevik.models.Edge;
import nl.bellevik.models.Node;
import nl.bellevik.models.Route;
import nl.bellevik.pathfinding.RouteGeneration;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MapTileProvider;
import nl.bellevik.utils.MyLog;

/**
 * Show a map overview of the current route
 * 
 */
public class MapOverviewFragment extends RoboSherlockFragment implements OnMapReadyCallback {
	// Logging
	private static final String LOG_TAG = "MapOverviewFragment";

	private Route mRoute;
	private GoogleMap mMap;
	/**
	 * Static, so it is shared by every instance; drawPath removes the polyline left by an earlier
	 * drawing before adding a new one.
	 */
	private static Polyline mRoutePoly;

	private static final float DEFAULT_ZOOM = 17f;
	/**
	 * Shared by the camera bearing and the flat bullet markers, so both use the same angle.
	 */
	private static final float ROTATION = -207f;
	private static final int Z_INDEX_TILES = 1001;
	/**
	 * The path is one level above the tiles so the custom overlay never hides it.
	 */
	private static final int Z_INDEX_PATH = Z_INDEX_TILES + 1;

	@Override
	public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
		View v = pInflater.inflate(R.layout.map, pContainer, false);
		SupportMapFragment mapFragment = SupportMapFragment.newInstance();
		mapFragment.getMapAsync(this);

		// mRoute is assigned below while still on the main thread, so it is set before onMapReady
		// can run.
		getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();

		// Get current route
		mRoute = Route.getInstance(getActivity());

		return v;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		MyLog.i(LOG_TAG, "onMapReady()");
		mMap = googleMap;

		mMap.setMyLocationEnabled(true);

		// Setup camera building
		Node current = mRoute.getPath()[mRoute.getLastSwipePosition()].toNode;
		// Centers on the end node of the current step: with lastSwipePosition 2 the camera targets
		// path[2].toNode, the end of the third edge.
		CameraPosition.Builder cameraBuilder = new CameraPosition.Builder().zoom(DEFAULT_ZOOM).bearing(ROTATION)
				.target(new LatLng(current.latitude, current.longitude));

		// Set current position
		mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));

		// Place tiles over the google map normal tiles
		mMap.addTileOverlay(new TileOverlayOptions().zIndex(Z_INDEX_TILES).tileProvider(new MapTileProvider(getActivity())));

		// Draw path
		drawPath(mRoute.getPath());

		// Draw out markers
		drawInfoWindows(mRoute.getPath());
	}

	// draw the path
	private void drawPath(final Edge[] pRoute) {
		MyLog.i(LOG_TAG, "drawPath(" + pRoute.length + ")");
		if (mRoutePoly != null) {
			mRoutePoly.remove();
		}

		// Generate polylineoptions for the path
		PolylineOptions options = new PolylineOptions();

		// Add nodes to array
		for (Edge edge : pRoute) {
			options.add(new LatLng(edge.fromNode.latitude, edge.fromNode.longitude));
		}
		// Each edge adds its start node and the last edge's end node closes the line, so n edges
		// give n + 1 points, e.g. 3 edges give 4; the path must hold at least one edge.
		options.add(new LatLng(pRoute[pRoute.length - 1].toNode.latitude, pRoute[pRoute.length - 1].toNode.longitude));

		// Set look of path
		options.color(Color.GRAY);
		options.width(10);
		// Path should be above the tile overlay
		options.zIndex(Z_INDEX_PATH);

		mRoutePoly = mMap.addPolyline(options);
	}

	/**
	 * Generate markers for the path
	 * 
	 * @param pRoute
	 *            Path to be draw
	 */
	private void drawInfoWindows(final Edge[] pRoute) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Bullet numbers: the start is 0, the current step is its index plus one, and the end is
		// the edge count, e.g. 5 edges at position 2 give bullets 0, 3 and 5.
		int itemToFocus = Route.getInstance(getActivity()).getLastSwipePosition();
		// Generic markers
		Node first = pRoute[0].fromNode;
		Node last = pRoute[pRoute.length - 1].toNode;
		Node current = pRoute[itemToFocus].toNode;

		// Set designed look on marker

		// First step corresponds entrance
		View writtenNumStart = getBulletView(inflater, 0);
		LatLng entrance = new LatLng(first.latitude, first.longitude);
		mMap.addMarker(new MarkerOptions().flat(true).anchor(0.5f, 0.5f).rotation(ROTATION)
				.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(writtenNumStart))).position(entrance));

		// Current destination
		View writtenNumCurrent = getBulletView(inflater, itemToFocus + 1);
		LatLng destination = new LatLng(current.latitude, current.longitude);
		mMap.addMarker(new MarkerOptions().flat(true).anchor(0.5f, 0.5f).rotation(ROTATION)
				.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(writtenNumCurrent))).position(destination));

		// Last step
		View writtenNumEnd = getBulletView(inflater, pRoute.length);
		LatLng end = new LatLng(last.latitude, last.longitude);
		mMap.addMarker(new MarkerOptions().flat(true).anchor(0.5f, 0.5f).rotation(ROTATION)
				.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(writtenNumEnd))).position(end));

		for (Edge edge : pRoute) {
			String markerText = "";
			Integer iconResource = null;
			switch (edge.type) {
			case Constants.EDGE_TYPE_ELEVATOR_UP:
				iconResource = R.drawable.elevator_up;
				break;
			case Constants.EDGE_TYPE_ELEVATOR_SIDE:
				iconResource = R.drawable.elevator_sideways;
				break;
			case Constants.EDGE_TYPE_ELEVATOR_DOWN:
				iconResource = R.drawable.elevator_down;
				break;
			default:
				break;
			}
			// Elevator destination text is taken for every edge but is only shown when an icon was
			// chosen above.
			markerText = edge.getElevatorDestination();

			// Modify registration icon (node 15 is the registration desk)
			if (edge.toNode.id.equalsIgnoreCase(String.valueOf(RouteGeneration.INCHECKBALIE_NODE_ID))) {
				// A match on the desk id, compared as a string ignoring case because node ids are
				// strings, overrides any elevator icon and clears the text.
				iconResource = R.drawable.icon_register;
				markerText = "";
			}

			// Add marker over the map
			if (iconResource != null) {
				View realView = inflater.inflate(R.layout.object_mapmarker, null);
				TextView textView = (TextView) realView.findViewById(R.id.object_textview);
				textView.setText(markerText);
				textView.setBackgroundResource(iconResource);

				// Icons sit at the edge's start node, where the elevator or desk step begins.
				LatLng point = new LatLng(edge.fromNode.latitude, edge.fromNode.longitude);
				// Not flat and not rotated, unlike the bullets, so these icons stay aligned with
				// the screen when the map turns.
				MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(realView))).position(point);
				mMap.addMarker(options);
			}
		}
	}

	// Build the bullet point views for our map
	private View getBulletView(final LayoutInflater pInflater, final int pStepNumber) {
		View view = pInflater.inflate(R.layout.balloon_overlay, null);
		TextView bulTxt = (TextView) view.findViewById(R.id.balloon_item_title);
		bulTxt.setText(String.valueOf(pStepNumber));

		return view;
	}

	// Create a bitmap from a view bullet point
	public static Bitmap createDrawableFromView(View view) {
		// Measures the inflated view, lays it out at the measured size and draws it into an
		// ARGB_8888 bitmap of that size, because marker icons take a bitmap, not a view.
		view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);

		return returnedBitmap;
	}
}
