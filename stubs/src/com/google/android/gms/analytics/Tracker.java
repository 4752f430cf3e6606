/* Stand-in for Google Play services' Tracker (not available here): the app only declares a field of this type. */
package com.google.android.gms.analytics;

/**
 * Tracks nothing
 */
public class Tracker {
}
