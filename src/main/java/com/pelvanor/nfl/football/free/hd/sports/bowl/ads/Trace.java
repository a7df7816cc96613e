/*
 * Sends debug and error messages to android.util.Log under the one tag Trace, which the tests read
 * back through ShadowLog.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.ads;

import android.util.Log;

/**
 * The app's logging, under one tag.
 */
public class Trace {
	private static final String TAG = "Trace";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}
}
