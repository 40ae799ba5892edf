/*
 * Stand-in for Google Mobile Ads' banner AdView: a real, empty View that takes layout params.
 * No ad server is here, so each loadAd reports no fill to its listener on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.postNoFill(adListener);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
