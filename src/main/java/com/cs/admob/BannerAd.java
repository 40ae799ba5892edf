/*
 * Wraps one AdMob banner view behind the Displayable interface, so a container can load, pause,
 * resume and destroy it like any other child. setOption must run before load, because it supplies
 * the ad unit id and size. Every banner instance reuses the ad request built by the first load.
 */
package com.cs.admob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cs.core.AdCallback;
import com.cs.core.Displayable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.MediationAdapter;

public class BannerAd implements Displayable {

	protected AdView adView = null;
	/**
	 * Static, so the request built on the first load, with or without network extras, is reused by
	 * all later loads of every instance.
	 */
	protected static AdRequest sRequest = null;
	// Network extras; when both are set they are added to the ad request
	private Class<? extends MediationAdapter> adapterClass = null;
	private Bundle extras = null;
	
	public BannerAd(Activity activity, Class<? extends MediationAdapter> adapterClass, Bundle extras) {
		adView = new AdView(activity);
		this.adapterClass = adapterClass; 
		this.extras = extras;
	}
	
	@Override
	public void setOption(String constantKey, Object value) {
		// The key is used as the ad unit id, and the value must be an AdSize or the cast throws.
		adView.setAdUnitId(constantKey);
		adView.setAdSize((AdSize)value);
	}

	@Override
	public void load() {				
		if (sRequest == null) {
			if (adapterClass != null && extras != null)  
				sRequest = new AdRequest.Builder().addNetworkExtrasBundle(
						adapterClass, extras).build();
			else 
				sRequest = new AdRequest.Builder().build();
		}	
		adView.loadAd(sRequest);
	}

	@Override
	public void pause() {
		adView.pause();
	}

	@Override
	public void resume() {
		adView.resume();
	}

	@Override
	public void destroy() {
		adView.destroy();
	}
	
	@Override
	public void setListener(AdCallback listener) {
		// The callback must also extend AdListener, as BannerListener does; a null argument passes
		// the cast.
		adView.setAdListener((AdListener) listener);
	}

	@Override
	public View getView() {
		return adView;
	}

	@Override
	public int getHeight() {
		return adView != null ? adView.getHeight() : 0;
	}

}
