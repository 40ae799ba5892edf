/*
 * Stand-in for Google Analytics' Logger: no analytics server is reached here. It keeps the log
 * level that the app sets.
 */
package com.google.android.gms.analytics;

public interface Logger {
	void setLogLevel(int level);

	final class LogLevel {
		public static final int VERBOSE = 0;

		private LogLevel() {
		}
	}
}
