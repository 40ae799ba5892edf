/*
 * Shows a splash screen with the app name and a loading line, then hands off to the configured
 * main activity. onCreate installs the Firebase reporter and fills AppConfig as the menu does,
 * then sets up the interstitial when a network is up or moves on at once when not. The hand-off in
 * onAdClosed and onAdFailed goes through the static instance, starting the main class and
 * finishing the splash; an exception anywhere in onCreate also ends in onAdClosed.
 */
package com.cs.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.cs.ads.AdManager;
import com.cs.core.AdStateListener;
import com.cs.analytics.FirebaseReporter;
import com.cs.exception.ExceptionLogger;

public class ScreenActivity extends Activity implements AdStateListener 
{
	/**
	 * Set in onCreate and read by the ad callbacks; while it is null they start nothing.
	 */
	private static ScreenActivity instance = null;
	public static Typeface typeface = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	try
    	{
			ExceptionLogger.getInstance().setInstance(new FirebaseReporter(this));

	    	ExceptionLogger.getInstance().logDebug(Log.INFO, ScreenActivity.class.getSimpleName(), "onCreate Init");
	    	
	        AppConfig.getInstance().init(this, 
	        							 getString(Res.StringRes.mainClass),
	        							 Res.DrawableRes.mainapkicon, 
	        							 new AppEntry(Res.DrawableRes.package1, getString(Res.StringRes.package1)),
	        							 new AppEntry(Res.DrawableRes.package2, getString(Res.StringRes.package2)),
	        							 new AppEntry(Res.DrawableRes.package3, getString(Res.StringRes.package3)),
	        							 new AdConfig(AdManager.getInstance(), getString(Res.StringRes.banner_admob), getString(Res.StringRes.inter_admob)),
	        							 getString(Res.StringRes.marc));
	    	
			// Must come before setContentView, which Android enforces by throwing.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			
			instance = this;
	    	
	    	setContentView(Res.LayoutRes.cs_activity_main);
	    	        
	    	//Removes the status bar
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    	
	    	typeface = Typeface.create("sans",Typeface.BOLD_ITALIC);
			
	        TextView tvApp = (TextView) findViewById(Res.IdRes.txtview);
	        TextView tvLoading = (TextView) findViewById(Res.IdRes.txtLoading);
	        
	        tvApp.setTypeface(typeface);
	        tvLoading.setTypeface(typeface);
	        
			Display d = getWindowManager().getDefaultDisplay(); 
			float width = d.getWidth();
			float height = d.getHeight();
			float factor = 0;
			float scale = 0;
			// Text size scales with the short-to-long side ratio: 1920x1080 landscape gives 0.5625
			// × 120 = 67.5 sp, and 1080x1920 portrait gives 0.5625 × 90 = 50.625 sp.
			if (width > height)
			{
				scale = height / width;
				factor = 120;
			}
			else
			{
				scale = width / height;
				factor = 90;
			}
			
			tvApp.setTextColor(Color.WHITE);
			tvLoading.setTextColor(Color.WHITE);
			tvApp.setTextSize(factor * scale);
			
			
			String appName = getString(Res.StringRes.app_name);
			
			tvLoading.setText(getString(Res.StringRes.txtLoading));
			tvApp.setText(appName);
			
		  	// With no pivot given, the rotation is about each view's top-left corner, and with no
		  	// duration set, fillAfter leaves both texts tilted 15 degrees counterclockwise.
		  	RotateAnimation anim = new RotateAnimation(0.0f, -15.0f );
		  	anim.setFillAfter(true);
		  	
	        tvLoading.setAnimation(anim);
	        tvApp.setAnimation(anim);
	    	
			if (isOnline())
				AppConfig.getInstance().getAds().getAd().init(this, AppConfig.getInstance().getAds().getInterId(), this);
			else
			{
				ExceptionLogger.getInstance().logDebug(Log.INFO, ScreenActivity.class.getSimpleName(), "onCreateEndOffline");
			    // Offline, the interstitial is skipped and onAdClosed opens the main activity and
			    // finishes the splash right away.
			    onAdClosed();
			}
    	}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, ScreenActivity.class.getSimpleName(), "onCreate continue");
	    	ExceptionLogger.getInstance().logException(this, e, false);
			// Set again in case the exception came before the first assignment, so onAdClosed can
			// still hand off.
			instance = this;
			onAdClosed();
		}
    }

    public boolean isOnline() 
    {
        // Starts true, so if reading the connectivity state throws, the device counts as online
        // and the interstitial is still set up.
        boolean result = true;
    	try
        {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which counts as
            // offline.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) 
            {
                result = true;
            }
            else
            	result = false; 
        }
        catch (Exception e)
        {
        	ExceptionLogger.getInstance().logDebug(Log.ERROR, ScreenActivity.class.getSimpleName(), "isOnline");
        	ExceptionLogger.getInstance().logException(this, e, false);
        }
        return result; 
    }
    
	@Override
	public void onRestart() 
	{
		super.onRestart();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
		
	@Override 
	public void onStop()
	{
		super.onStop();
	}
	
	// ADS
    @Override
    public void onAdLoaded() 
    {
		
	}

	@Override
	public void onAdFailed() 
	{
		try
		{
			// Moves on only when getResult() is false; otherwise nothing happens here.
			if (!AppConfig.getInstance().getAds().getAd().getResult() && instance != null)
			{
				Intent intent = new Intent(instance, AppConfig.getInstance().getMainClass());
				
				instance.startActivity(intent);
				instance.finish();
			} 
		}
		catch(Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, ScreenActivity.class.getSimpleName(), "ready");
			ExceptionLogger.getInstance().logException(this, e, true);
		}
	}

	@Override
	public void onAdClosed() 
	{
		try
		{
		    if (instance != null)
		    {
				Intent intent = new Intent(instance, AppConfig.getInstance().getMainClass());			
				instance.startActivity(intent);	    
				instance.finish();
		    }
		}
		catch(Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, ScreenActivity.class.getSimpleName(), "closed");
			ExceptionLogger.getInstance().logException(this, e, true);
		}	
	}
}
