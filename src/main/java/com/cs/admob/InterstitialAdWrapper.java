/*
 * Drives one AdMob interstitial: it loads the ad on the main thread, shows it when ready and
 * forwards its lifecycle to an AdStateListener. The loading flag blocks a second request while one
 * is pending. It is cleared when the ad fails, opens, closes or leaves the app. The shown flag,
 * set by a successful show, blocks every later load on this instance. Failed loads are also logged
 * with the locale's country and the error code.
 */
package com.cs.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.core.AdClickListener;
import com.cs.core.AdStateListener;
import com.cs.exception.ExceptionLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdWrapper implements AdClickListener {

	/**
	 * Public, and no method here resets it, so after show succeeds, load and loadWithRequest
	 * return early for the rest of this object's life.
	 */
	public boolean shown = false;
	protected final InterstitialAd interstitial; 
	private boolean loading = false;
	private AdClickListener listener = null;
	private Activity activity = null;
	private AdStateListener adListener = null;
	private Integer timeoutMs = 10000;
	
	public InterstitialAdWrapper(Activity activity, Integer timeoutMs,
			AdStateListener listener) {
		// Create interstitial ad.
		this.timeoutMs = timeoutMs;
		this.activity = activity;
		this.adListener = listener;
		interstitial = new InterstitialAd(activity);
		if (this.listener == null) {
			this.listener = this;
		}
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLeftApplication() {
				loading = false;
				if (adListener != null)
					adListener.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				loading = false;
				if (adListener != null)
					adListener.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				try {
					loading = false;
					if (adListener != null)
						adListener.onAdFailed();
					// Exceptions from the listener or the locale lookup are swallowed, so a
					// throwing listener also skips the log line.
					String country = InterstitialAdWrapper.this.activity.getResources().
					getConfiguration().locale.getCountry();
					if (country != null) {
						ExceptionLogger.getInstance().logDebug(Log.ERROR, "AdmobInter", 
								country + "_ami_" + errorCode);
					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onAdOpened() {
				loading = false;
			}

			@Override
			public void onAdLoaded() {
				if (adListener != null)
					adListener.onAdFailed();
			}

		});
	}

	public Boolean show() {
		Boolean result = false;
		// Returns false without showing anything until an ad has finished loading.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			result = true;
			shown = true;
		}
		return result;
	}
	
	public void setAdUnitId(String id) {
		interstitial.setAdUnitId(id);
	}

	public void load() {
		if (shown || loading)
			return;
		loading = true;
		// The request is posted to the main looper, so load may be called from any thread. The
		// flags are checked and set on the calling thread before posting.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});
	}

	public void loadWithRequest(final AdRequest adRequest) {
		if (shown || loading)
			return;
		loading = true;
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				interstitial.loadAd(adRequest);
			}
		});
	}

	public void setListener(AdClickListener listener) {
		this.listener = listener;
	}

}
