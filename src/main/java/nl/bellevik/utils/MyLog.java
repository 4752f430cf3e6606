package nl.bellevik.utils;

import android.util.Log;

/**
 * Class for controlled output on the log depending on the state of the build
 */
public class MyLog {
	// indicate whether we're in developer mode or not
	static final boolean DEBUG = false;

	// default logs
	public static void e(String tag, String msg) {
		// DEBUG is a constant false, so every method here does nothing; callers still build their
		// message strings before calling.
		if (DEBUG) Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) Log.e(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (DEBUG) Log.w(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (DEBUG) Log.v(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (DEBUG) Log.w(tag, msg, tr);
	}

	@SuppressWarnings("unused")
	public static void printStackTrace(String tag, Throwable e) {
		// The tag is ignored; the trace goes to standard error.
		if (DEBUG) { e.printStackTrace(); }
	}

}
