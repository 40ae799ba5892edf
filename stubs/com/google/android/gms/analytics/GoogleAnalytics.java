/*
 * Stand-in for Google Analytics: no analytics server is reached here. It keeps the log level
 * and hands out trackers for tracking ids, under the member names the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance = null;
	private int logLevel = -1;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** The logger settings; here the analytics object itself. */
	public GoogleAnalytics g() {
		return this;
	}

	/** Sets the log level. */
	public void a(int logLevel) {
		this.logLevel = logLevel;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
