/*
 * Stand-in for Firebase Crash Reporting: no crash server is reached here, so lines and
 * exceptions go to android.util.Log.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
	private static final String TAG = "FirebaseCrash";

	private FirebaseCrash() {
	}

	public static void logcat(int priority, String tag, String msg) {
		Log.println(priority, tag, String.valueOf(msg));
	}

	public static void report(Throwable throwable) {
		Log.e(TAG, "report", throwable);
	}
}
