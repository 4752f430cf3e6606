/* Stand-in for Google Play services' GoogleAnalytics (not available here): hands out one shared instance and tracks nothing. */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * The app's analytics entry point; does nothing
 */
public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private GoogleAnalytics() {
	}

	/**
	 * The context is ignored in this stub, unlike Play services.
	 */
	public static synchronized GoogleAnalytics getInstance(Context pContext) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}
}
