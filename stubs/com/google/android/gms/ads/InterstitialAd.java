/*
 * Stand-in for Google Mobile Ads' InterstitialAd. No ad server is here: each loadAd reports no
 * fill to its listener on the main looper, isLoaded stays false and show shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.postNoFill(adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
