/* Stand-in for Google Play services' SupportMapFragment (not available here): a fragment whose "map" is a TextView (id android.R.id.summary) listing what is on it. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a GoogleMap and hands it out once the fragment's view is in place
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap mMap = new GoogleMap();
	private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<OnMapReadyCallback>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	/**
	 * Calls back on the main thread once the view is in place; may be called before the fragment
	 * is added.
	 */
	public void getMapAsync(OnMapReadyCallback pCallback) {
		// There is no main-thread check in this stub, unlike Play services, which throws
		// IllegalStateException when this is called off the main thread.
		mPendingCallbacks.add(pCallback);
		if (getView() != null) {
			postPendingCallbacks();
		}
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		// The view is a TextView listing the map's contents, not a drawn map as in Play services.
		TextView view = new TextView(getActivity());
		view.setId(android.R.id.summary);
		mMap.setView(view);
		return view;
	}

	@Override
	public void onViewCreated(View pView, Bundle pSavedInstanceState) {
		super.onViewCreated(pView, pSavedInstanceState);
		if (!mPendingCallbacks.isEmpty()) {
			postPendingCallbacks();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMap.setView(null);
	}

	private void postPendingCallbacks() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Without a view the callbacks wait for the next onViewCreated
				if (getView() == null) {
					return;
				}
				List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(mPendingCallbacks);
				mPendingCallbacks.clear();
				for (OnMapReadyCallback callback : callbacks) {
					callback.onMapReady(mMap);
				}
			}
		});
	}
}
