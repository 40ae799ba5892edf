/*
 * Receives banner load events from the ads SDK and passes them up an AdCallback chain. A
 * successful load is reported to the parent as progress -1. A failed load is logged with the
 * country of the device locale and the error code. Errors in either step are logged, not thrown.
 */
package com.cs.admob;

import android.app.Activity;
import android.util.Log;

import com.cs.core.AdCallback;
import com.cs.core.AdStateListener;
import com.cs.exception.ExceptionLogger;
import com.google.android.gms.ads.AdListener;

public class BannerListener extends AdListener implements AdCallback {

	private AdCallback listener = null;
	private Activity activity = null;
	
	public BannerListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		try {
			String country = activity.getResources().
					getConfiguration().locale.getCountry();
			if (country != null) {
				// With country "US" and error code 3, the logged message is "US_ambn_3".
				ExceptionLogger.getInstance().logDebug(Log.ERROR, "AdmobListenerBanner", country + "_ambn_" + errorCode);
			}
		} catch (Exception e) {
			ExceptionLogger.getInstance().logException(activity, e, false);			
		}
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		try {
			if (listener != null)
				listener.onProgress(-1);
		} catch (Exception e) {
			ExceptionLogger.getInstance().logException(activity, e, false);
		}
	}

	@Override
	public void setParent(AdCallback parent) {
		// ViewChain.setListener passes itself here, so loads reach the chain's onProgress; while
		// this is null, loads are not reported.
		this.listener = parent;
	}

	@Override
	public Boolean getResult() {
		return null;
	}

	@Override
	public void init(Activity activity, String unitId, AdStateListener receiver) {
		
	}

	@Override
	public void onProgress(Integer progress) {
		super.onAdLoaded();
		if (listener != null)
			listener.onProgress(progress);
	}

}
