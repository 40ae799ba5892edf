/*
 * Singleton that builds the banner ad chain and keeps one interstitial ad at a time. The activity
 * calls createBanner and loadInterstitial during setup and forwards its pause, resume and destroy
 * calls to the stored banner. On back press it calls getResult, which tries to show the latest
 * interstitial. Each ViewChain receives this manager as its AdCallback. onProgress passes any
 * value on to the listener set through setListener.
 */
package com.cs.ads;

import android.app.Activity;
import android.os.Bundle;

import com.cs.core.AdCallback;
import com.cs.core.AdClickListener;
import com.cs.core.AdStateListener;
import com.cs.core.Displayable;
import com.cs.core.ViewChain;
import com.cs.admob.BannerAd;
import com.cs.admob.BannerListener;
import com.cs.admob.InterstitialAdWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdapter;

public class AdManager implements AdCallback {
	
	private static AdManager instance=null;
	/**
	 * Receives every value passed to onProgress; while it is null, progress values are dropped.
	 */
	private AdCallback listener=null;
	
	public void setListener(AdCallback listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Time in milliseconds of the last accepted interstitial request; loadInterstitial and init
	 * both read and update it, so a call to either throttles the other.
	 */
	private long lastRequestTime=0;
	private long lastInterstitialTime=0;

	/**
	 * Replaced on each accepted request, so getResult always shows the most recent interstitial.
	 */
	private InterstitialAdWrapper interstitial=null;
	/**
	 * Only the chain from the latest createBanner call; destroy, pause and resume act on this one
	 * alone.
	 */
	private ViewChain banner=null;
	
	public static AdManager getInstance()
	{
		if(instance==null)instance=new AdManager();
		return instance;
		
	}
	
	/**
	 * Wraps the ad unit and size in a BannerAd, pairs it with a BannerListener inside a new
	 * ViewChain that reports back to this manager, and stores that chain in place of any earlier
	 * one.
	 */
	public ViewChain createBanner(Activity activity, String unitId,AdSize size,Class<? extends MediationAdapter> mediationClass,Bundle extras)
	{
		Displayable bannerAd = new BannerAd(activity, mediationClass,extras);
		BannerListener bannerListener=new BannerListener(activity);
		bannerAd.setOption(unitId, size);
		banner=new ViewChain(activity, this);
		banner.addChild(bannerAd, bannerListener);
		return banner;
	}
	
	public void loadInterstitial(Activity activity, String unitId,final AdStateListener listener, Class<? extends MediationAdapter> mediationClass,Bundle extras)
	{
		// A request is skipped unless more than 2 ms have passed; with the last request at 1000
		// and now at 1002, the difference is 2 and nothing is loaded.
		if(System.currentTimeMillis()-lastRequestTime>2)
		{
			lastRequestTime=System.currentTimeMillis();
			this.interstitial = new InterstitialAdWrapper(activity,0, listener);
			interstitial.setListener((AdClickListener)null);
			interstitial.setAdUnitId(unitId);
		
			// The mediation extras are attached under the adapter class; init below loads without
			// any request extras.
			AdRequest request=new AdRequest.Builder().addNetworkExtrasBundle(mediationClass, extras).build();
			interstitial.loadWithRequest(request);
		}
	}

	@Override
	public void init(Activity activity, String unitId, final AdStateListener listener)
	{
		if(System.currentTimeMillis()-lastRequestTime>2)
		{
			lastRequestTime=System.currentTimeMillis();
			this.interstitial = new InterstitialAdWrapper(activity,0, listener);
			interstitial.setListener((AdClickListener)null);
			interstitial.setAdUnitId(unitId);
			interstitial.load();
		}
	}

	@Override
	public Boolean getResult()
	{
		// False when no interstitial was ever requested, otherwise whatever show() reports; the
		// activity treats false as "open the menu now".
		Boolean result=false;
		if(interstitial!=null)result = interstitial.show();
		return result;
	}

	@Override
	public void setParent(AdCallback parent)
	{
		
	}

	@Override
	public void onProgress(Integer i)
	{
		if(listener!=null)listener.onProgress(i);
	}
	
	public void destroy()
	{
		if (banner != null) banner.destroy();
		
	}
	
	public void pause()
	{
		if (banner != null) banner.pause();
		
	}
	
	public void resume()
	{
		if (banner != null) banner.resume();
		
	}
	
	
}
