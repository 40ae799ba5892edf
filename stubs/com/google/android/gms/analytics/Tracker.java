/*
 * Stand-in for Google Analytics' Tracker: no analytics server is reached here. It keeps its
 * tracking id and the switch the app sets.
 */
package com.google.android.gms.analytics;

public final class Tracker {
	private final String trackingId;
	private boolean enabled = false;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Turns the collection of the advertising id on or off. */
	public void enableAdvertisingIdCollection(boolean enabled) {
		this.enabled = enabled;
	}
}
