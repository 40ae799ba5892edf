/*
 * Stand-in for Google Mobile Ads' AdListener: no ad service is reached here. Every callback
 * does nothing until a subclass overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
