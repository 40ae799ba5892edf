/*
 * Holds the banner and interstitial ad unit ids with the AdCallback that the start screens use to
 * set up and query the interstitial; the values are fixed once constructed.
 */
package com.cs.tools;

import com.cs.core.AdCallback;

public class AdConfig 
{
	private String bannerId;	
	private String interId;		
	private AdCallback ad;
	
	public AdConfig(AdCallback ad, String bannerId, String interId)
	{
		this.bannerId = bannerId;
		this.interId = interId;
		this.ad = ad;
	}
	
	public String getBannerId()
	{
		return this.bannerId;
	}
	
	public String getInterId()
	{
		return this.interId;
	}
	
	public AdCallback getAd()
	{
		return this.ad;
	}
}
