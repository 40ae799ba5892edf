/*
 * Keeps one process-wide configuration for the launcher screens: main activity class, icons, three
 * promoted apps, ad settings and target store. Getters return null or zero until init runs, and
 * each successful init overwrites every field.
 */
package com.cs.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;

public class AppConfig 
{
	private static AppConfig instance = null;
	
	private Activity activity;
	private int iconId;
	private AppEntry app1;
	private AppEntry app2;
	private AppEntry app3;
	private Class<?> mainClass;	
	private AdConfig ads;
	private Store store;
	
	public enum Store
	{
		GOOGLE,
		SAMSUNG
	}

	private AppConfig()
	{
		
	}
	
	public static synchronized AppConfig getInstance()
	{
		if (instance == null)
			instance = new AppConfig();	
		
		return instance;
	}
	
	public void init(Activity activity, String main, int iconId, AppEntry app1, AppEntry app2, AppEntry app3, AdConfig ads, String store) throws ClassNotFoundException
	{
		this.activity = activity;
		// Throws ClassNotFoundException when the name matches no class, leaving every later field
		// unchanged.
		this.mainClass = Class.forName(main);
		this.iconId = iconId;		
		this.app1 = app1;
		this.app2 = app2;
		this.app3 = app3;
		this.ads = ads;
		// valueOf needs the exact constant name GOOGLE or SAMSUNG; any other text throws
		// IllegalArgumentException after the other fields are already set.
		this.store = Store.valueOf(store);
	}
	
	public int getIconId()
	{
		return this.iconId;
	}
	
	public AppEntry getApp1()
	{
		return this.app1;
	}
	
	public AppEntry getApp2()
	{
		return this.app2;
	}
	
	public AppEntry getApp3()
	{
		return this.app3;
	}
	
	public AdConfig getAds()
	{
		return this.ads;
	}
	
	public Class<?> getMainClass()
	{
		return this.mainClass;
	}

	
	public Store getStore()
	{
		return this.store;
	}

	/** Get AppVersion */
	public String getVersion() 
	{
		// Gives versionName and versionCode joined by an underscore, such as 1.2_5 for name 1.2
		// and code 5, or Unknown if the lookup fails, including before init when activity is null.
		String str = "Unknown";
		try
		{
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			str = pinfo.versionName + "_" + pinfo.versionCode;
		} 
		catch (Exception e)
		{
		}
		return str;
	}
}
