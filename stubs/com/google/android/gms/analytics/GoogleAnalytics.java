/*
 * Stand-in for Google Analytics: no analytics server is reached here. It keeps the log level
 * and hands out trackers for tracking ids.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance = null;
	private final Logger logger = new Logger() {
		private int logLevel = -1;

		@Override
		public void setLogLevel(int logLevel) {
			this.logLevel = logLevel;
		}
	};

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
