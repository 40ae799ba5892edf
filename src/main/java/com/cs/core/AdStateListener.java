/*
 * Callbacks through which an ad wrapper reports load success, load failure and closing.
 */
package com.cs.core;

/**
 * Ad events listener
 */
public interface AdStateListener {
	public void onAdLoaded();
	public void onAdFailed();
	public void onAdClosed();
}
