/*
 * Shows the start menu: onCreate installs the Firebase reporter, fills AppConfig, sizes the app
 * and promoted-app icons, wires the buttons, adds a banner and prepares the interstitial with this
 * activity passed along as listener. Clicks are routed by view id to handlers that open store
 * pages, share a link, end the process or start the main activity. Starting is tied to the
 * interstitial: OnStartClick sets startPending, and when it does not launch at once, onAdClosed or
 * onAdFailed launches later. If any step of onCreate throws, the rest of the setup is skipped and
 * the main activity is started directly.
 */
package com.cs.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.core.AdStateListener;
import com.cs.ads.AdManager;
import com.cs.exception.ExceptionLogger;
import com.cs.analytics.FirebaseReporter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MenuActivity extends Activity implements View.OnClickListener, AdStateListener
{	
	/**
	 * True from a press of Start until the main activity is launched; onAdFailed only launches
	 * while it is set, so an ad failure before any press does nothing.
	 */
	private Boolean startPending = false;

	//***********************************************************************************
	// Activity
	//***********************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
		    super.onCreate(savedInstanceState);

		    ExceptionLogger.getInstance().setInstance(new FirebaseReporter(this));

		    ExceptionLogger.getInstance().logDebug(Log.INFO, MenuActivity.class.getSimpleName(), "menuoCerate");
			
		    // Throws ClassNotFoundException when the mainClass string names no class; like any
		    // exception in this method, that jumps to the outer catch and skips the rest of the
		    // layout.
		    AppConfig.getInstance().init(this, 
		    							 getString(Res.StringRes.mainClass),
		    							 Res.DrawableRes.mainapkicon, 
		    							 new AppEntry(Res.DrawableRes.package1, getString(Res.StringRes.package1)),
		    							 new AppEntry(Res.DrawableRes.package2, getString(Res.StringRes.package2)),
		    							 new AppEntry(Res.DrawableRes.package3, getString(Res.StringRes.package3)),
		    							 new AdConfig(AdManager.getInstance(), getString(Res.StringRes.banner_admob), getString(Res.StringRes.inter_admob)),
		    							 getString(Res.StringRes.marc));
		    					
			setContentView(Res.LayoutRes.cs_start_layout);
			
			//App icon		    
		    ImageView iv = (ImageView)findViewById(Res.IdRes.imageView);
		    iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), AppConfig.getInstance().getIconId()));
	    	
	    	DisplayMetrics displaymetrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	
		    final int height = displaymetrics.heightPixels;
		    
		    // Icons take one fifth of the screen height in pixels, e.g. 384 px on a 1920 px tall
		    // screen; the promoted icons below use that size for both width and height.
		    iv.getLayoutParams().height = height / 5;
		    iv.requestLayout();
		    
		    //Apps pics
		    ImageView ivApp1 = (ImageView)findViewById(Res.IdRes.ivApp1);
		    ImageView ivApp2 = (ImageView)findViewById(Res.IdRes.ivApp2);
		    ImageView ivApp3 = (ImageView)findViewById(Res.IdRes.ivApp3);
		    
		    // Its own try means a bad promoted icon only stops the icons after it and is logged,
		    // while buttons, banner and interstitial are still set up.
		    try
		    {
		    	Integer id = AppConfig.getInstance().getApp1().getIconId();
		    	
		    	if (id != null)
		    	{
			    	ivApp1.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
				    ivApp1.getLayoutParams().height = height / 5;
				    ivApp1.getLayoutParams().width = height / 5;	
				    
				    ivApp1.setOnClickListener(this);
		    	}
			    
			    id = AppConfig.getInstance().getApp2().getIconId();
		    	
		    	if (id != null)
		    	{
			    	ivApp2.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
				    ivApp2.getLayoutParams().height = height / 5;
				    ivApp2.getLayoutParams().width = height / 5;	
				    
				    ivApp2.setOnClickListener(this);
		    	}
			    
			    id = AppConfig.getInstance().getApp3().getIconId();
		    	
		    	if (id != null)
		    	{
			    	ivApp3.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
				    ivApp3.getLayoutParams().height = height / 5;
				    ivApp3.getLayoutParams().width = height / 5;	
				    
				    ivApp3.setOnClickListener(this);
		    	}
		    } 
		    catch (Exception e) 
		    {
		    	ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "menuonCreate invalid icons");
		        ExceptionLogger.getInstance().logException(this, e, false);
		    }		        
	
		    //Some buttons
		    Button btStart 		= (Button) findViewById(Res.IdRes.btStart);
		    Button btRate 		= (Button) findViewById(Res.IdRes.btRate);
		    Button btShare 		= (Button) findViewById(Res.IdRes.btshare);
		    Button btExit 		= (Button) findViewById(Res.IdRes.btExit);
		    
		    btStart.setOnClickListener(this);
		    btRate.setOnClickListener(this);
		    btShare.setOnClickListener(this);
		    btExit.setOnClickListener(this);
		    
		    // Banner
		    String bannerAdsId = AppConfig.getInstance().getAds().getBannerId();
		    
		    if(bannerAdsId != null)
		    {		        
		    	// Creates and initialises the ad view.
		    	AdView adView1 = new AdView(MenuActivity.this);
		    	adView1.setAdUnitId(bannerAdsId);
		    	AdRequest adRequest1 = new AdRequest.Builder().build();
		    	// SMART_BANNER spans the screen width, with a height picked for the device.
		    	adView1.setAdSize(AdSize.SMART_BANNER);
		    	adView1.loadAd(adRequest1);
		        	
		    	// Adds the view to the layout.
		    	LinearLayout layout = (LinearLayout)findViewById(Res.IdRes.adLayout);
		    	layout.addView(adView1);
		    }
		   	        		    
		    //Inter
		    String interAdsId = AppConfig.getInstance().getAds().getInterId();
		    
		    // This activity goes in as the third argument; it implements AdStateListener, whose
		    // callbacks below complete the start flow.
		    if(interAdsId != null)
		    	AppConfig.getInstance().getAds().getAd().init(this, interAdsId, this);
		    else
		    	ExceptionLogger.getInstance().logDebug(Log.INFO, MenuActivity.class.getSimpleName(), "menuInterNull");
		    
		    PackageManager pmm = getPackageManager();
		    
		    if (pmm != null)
		    {
		    	// getInstallerPackageName gives null for apps not installed from a store, which is
		    	// logged as notMarket; the installer name fills both the function and id fields of
		    	// the event.
		    	String installer = pmm.getInstallerPackageName(getPackageName());
		    	
		    	if (installer == null)
		    		installer = "notMarket";
		    	
		    	ExceptionLogger.getInstance().logError("installer", MenuActivity.class.getSimpleName(), installer, installer);
		    }
		}
		catch (Exception e)
	    {
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "menuonCreate continue");
			ExceptionLogger.getInstance().logException(this, e, false);
			
			// Whatever failed, the user is sent on to the main activity instead of a half-built
			// menu.
			Intent intent = new Intent(this, AppConfig.getInstance().getMainClass());
			startActivity(intent);
	    }
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			// Views are matched by id through an if chain; an unknown id does nothing, and any
			// exception a handler lets escape is logged here without crashing.
			int id = v.getId();
			if (id == Res.IdRes.btStart)
				OnStartClick(v);
			else if (id == Res.IdRes.btRate)
				OnCommentsClick(v);
			else if (id == Res.IdRes.btshare)
				OnShareClick(v);
			else if (id == Res.IdRes.btExit)
				OnExitClick(v);
			else if (id == Res.IdRes.ivApp1)
				OnApp1Click(v);
			else if (id == Res.IdRes.ivApp2)
				OnApp2Click(v);
			else if (id == Res.IdRes.ivApp3)
				OnApp3Click(v);
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logException(this, e, false);
		}
	}
	
	/**
	 * Shows some other application as a way of cross promoting
	 * 
	 * @param packageName
	 *            The application package as seen in the configured application store
	 */
	private void shareApp(String packageName) 
	{
		try	
		{
			// Logged before the store opens, with the target in the id field; logError turns the
			// dots of the event name into underscores.
			ExceptionLogger.getInstance().logError("shareapp_" + this.getPackageName(), MenuActivity.class.getName(), 
                    "appShare", packageName);
			
			// Callers append the referrer to packageName, so label com.example.game with version
			// 1.2_5 makes the id part read com.example.game&referrer=utm_source_1.2_5.
			switch (AppConfig.getInstance().getStore())
			{
				case GOOGLE:
					Intent googlePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
					startActivity(googlePlay);
					break;
				case SAMSUNG:
					Intent galaxyStore = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="+packageName));
					startActivity(galaxyStore);
					break;
			}
		} 
		catch (ActivityNotFoundException e)
		{
			// Reached when no app handles the store link, for either store; the Google Play web
			// page opens instead, and if that also has no handler the exception goes up to the
			// caller.
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "appShare");
			Intent otherMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			startActivity(otherMarket);
		}
	}
	
	/**
	 * Opens the store page of promoted app 1
	 */
	public void OnApp1Click(View v) 
	{
		try	
		{
			// The label serves as the package id; a missing entry throws here and is only logged.
			shareApp(AppConfig.getInstance().getApp1().getLabel() + "&referrer=utm_source_" + AppConfig.getInstance().getVersion());
		}
		catch (Exception e)	
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnApp1Click");
			ExceptionLogger.getInstance().logException(this, e, false);
		}
	}

	/**
	 * Opens the store page of promoted app 2
	 */
	public void OnApp2Click(View v) 
	{
		try	
		{
			shareApp(AppConfig.getInstance().getApp2().getLabel() + "&referrer=utm_source_" + AppConfig.getInstance().getVersion());
		}
		catch (Exception e)	
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnApp2Click");
			ExceptionLogger.getInstance().logException(this, e, false);
		}
	}

	/**
	 * Opens the store page of promoted app 3
	 */
	public void OnApp3Click(View v) 
	{
		try	
		{
			shareApp(AppConfig.getInstance().getApp3().getLabel() + "&referrer=utm_source_" + AppConfig.getInstance().getVersion());
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnApp3Click");
			ExceptionLogger.getInstance().logException(this, e, false);
		}
	}
	
	/**
	 * Opens the developer's Facebook page. It can be used as way of showing
	 * your applications at the same time that it allows the developer to
	 * promote his own page
	 */
	public void OnFacebookClick(View v)
	{
		try	
		{
			// Any failure, including no app to open the page, is logged and the menu stays open.
			Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sampledeveloper/"));
			startActivity(facebook);
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnFacebookClick");
			ExceptionLogger.getInstance().logException(this, e, false);
		}
	}

	/**
	 * Shares the app's store link through any app that accepts plain text
	 */
	public void OnShareClick(View v)
	{
		try	
		{
			ExceptionLogger.getInstance().logDebug(Log.INFO, MenuActivity.class.getSimpleName(), "OnShareClick1");
			ExceptionLogger.getInstance().logError("shareapp_" + this.getPackageName(), MenuActivity.class.getName(), 
                                                    "OnShareClick", AppConfig.getInstance().getVersion());
			
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			 
			String shareBody= "";
			intent.setType("text/plain");
			
			// Both branches build the app name, then this package's store page, then
			// &referrer=utm_source_ and the version; a null store makes the switch throw, and the
			// catch logs it without sharing.
			switch (AppConfig.getInstance().getStore())
			{
				case GOOGLE:
					shareBody = (getString(Res.StringRes.app_name) + " https://play.google.com/store/apps/details?id="
										+ this.getPackageName() + "&referrer=utm_source_" + AppConfig.getInstance().getVersion());
					break;
				case SAMSUNG:
					shareBody = (getString(Res.StringRes.app_name) + " http://www.samsungapps.com/appquery/appDetail.as?appId="
										+ this.getPackageName() + "&referrer=utm_source_" + AppConfig.getInstance().getVersion());
					break;
			}
			
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
			                                    getString(Res.StringRes.app_name));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			
			// The chooser lets the user pick any app that accepts plain text instead of going to a
			// default handler.
			startActivity(Intent.createChooser(intent, "Share via"));
			ExceptionLogger.getInstance().logDebug(Log.INFO, MenuActivity.class.getSimpleName(), "OnShareClick2");
		} 
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnShareClickError");
			ExceptionLogger.getInstance().logException(this, e, false);
		}
	}
	
	/**
	 * Close application
	 */
	@Override
	public void onBackPressed()	
	{
		try
		{
			ExceptionLogger.getInstance().logError("back_exit_" + this.getPackageName(), MenuActivity.class.getName(), 
                    "OnExitClick", AppConfig.getInstance().getVersion());
			
			// finishAffinity closes this task's activities and System.exit then ends the process;
			// the catch exits too, so Back ends the app even when logging or finishing throws.
			finishAffinity();					
					
			System.exit(0);
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "onBackPressed");
			ExceptionLogger.getInstance().logException(this, e, false);
			System.exit(0);
		}
	}
	
	/**
	 * Opens the app's page in the configured store, allowing the user
	 * to rate your application
	 */
	public void OnCommentsClick(View v) 
	{
		// Only ActivityNotFoundException is handled here; any other exception goes up to onClick,
		// which logs it.
		try	
		{
			ExceptionLogger.getInstance().logDebug(Log.INFO, "OnCommentsClick", "OnShareClick1");
			ExceptionLogger.getInstance().logError("comments_" + this.getPackageName(), MenuActivity.class.getName(), 
                    "OnCommentsClick", AppConfig.getInstance().getVersion());
			
			switch (AppConfig.getInstance().getStore())
			{
				case GOOGLE:			
					Intent googlePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
					startActivity(googlePlay);
					break;

				case SAMSUNG:
					Intent galaxyStore = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
											+ this.getPackageName()));
					startActivity(galaxyStore);
					break;
			}
		} 
		catch (ActivityNotFoundException e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnCommentsClickError");
			// With no app for the store link, opens the Google Play web page of this app,
			// whichever store is configured.
			Intent otherMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
			startActivity(otherMarket);
		}
	}
	
	/**
	 * Close application
	 */
	public void OnExitClick(View v)	
	{
		try
		{
			ExceptionLogger.getInstance().logError("exit_" + this.getPackageName(), MenuActivity.class.getName(), 
                    "OnExitClick", AppConfig.getInstance().getVersion());

			// Same shutdown as onBackPressed, logged under an exit_ event.
			finishAffinity();
					
			System.exit(0);
		}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnExitClick");
			ExceptionLogger.getInstance().logException(this, e, false);
			System.exit(0);
		}
	}
	
	/**
	 * Executes the application by starting the main activity
	 */
	public void OnStartClick(View v) 
	{
    	try
    	{    	
	    	// Set before getResult() so that, when it returns true and nothing starts here,
	    	// onAdFailed can still launch the main activity later; onAdClosed launches it either
	    	// way.
	    	startPending = true;
	    	
	    	if(!AppConfig.getInstance().getAds().getAd().getResult())
	    	{
	    		Intent intent = new Intent(this, AppConfig.getInstance().getMainClass());
	    		startActivity(intent);
	    		
	    		// Cleared so a later onAdFailed does not open a second main activity.
	    		startPending = false;
	    	}
    	}
		catch (Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "OnStartClick");
	        ExceptionLogger.getInstance().logException(this, e, false);
		}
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
	    	// Launches only when Start was pressed and getResult() is false; the flag is cleared
	    	// before starting so a repeated failure does not launch twice.
	    	if(startPending && !AppConfig.getInstance().getAds().getAd().getResult())
	    	{
	    		Intent intent = new Intent(this, AppConfig.getInstance().getMainClass());
	    		startPending = false;
	    		startActivity(intent);
	    	}
		}
		catch(Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "ready");
			// Unlike the click handlers, errors in the ad callbacks pass crashApp as true.
			ExceptionLogger.getInstance().logException(this, e, true);
		}
	}

	@Override
	public void onAdClosed() 
	{
		try
		{
			// Runs whether or not Start was pressed, so any closed ad moves the user on to the
			// main activity.
			startPending = false;
			Intent intent = new Intent(this, AppConfig.getInstance().getMainClass());
			startActivity(intent);
		}
		catch(Exception e)
		{
			ExceptionLogger.getInstance().logDebug(Log.ERROR, MenuActivity.class.getSimpleName(), "closed");
			ExceptionLogger.getInstance().logException(this, e, true);
		}	
	}

	@Override
	public void onPause() 
	{
    	try
    	{ 
			AdManager.getInstance().pause();
		}
    	catch(Exception e)
		{
    		ExceptionLogger.getInstance().logException(this, e, true);
		}

	    // Outside the try so it still runs when pausing the ads throws; Android requires this call
	    // and throws SuperNotCalledException without it.
	    super.onPause();
	}
	
	@Override
	public void onResume()
	{
	    try
	    {
	        // Here the super call is inside the try, so if it throws, the ads are not resumed.
	        super.onResume();
	        AdManager.getInstance().resume();
	    }
		catch(Exception e)
		{
			ExceptionLogger.getInstance().logException(this, e, true);
		}
	}
	
	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy()
	{
		try 
		{ 
			AdManager.getInstance().destroy();
		} 
		catch(Exception e)
		{
			ExceptionLogger.getInstance().logException(this, e, true);
		}
		
		// Kept outside the try, as in onPause, so the required super call runs even when
		// destroying the ads fails.
		super.onDestroy();
	}
}
