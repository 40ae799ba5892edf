/*
 * Holds fixed resource ids, grouped by kind, that the launcher screens pass to getString,
 * setContentView, findViewById and decodeResource. Each value must equal the id the build gives
 * that resource; a mismatch makes lookups fail or find a different resource.
 */
package com.cs.tools;

public final class Res 
{

	public static final class StringRes
	{
		public static final int txtLoading = 0x7f050030;
		
		public static final int common_google_play_services_unknown_issue = 0x7f050014;
		public static final int dialog_button = 0x7f050015;
		
		public static final int app_name = 0x7f050013;
		public static final int exit = 0x7f050019;
		public static final int more_apps = 0x7f050022;
		public static final int rate = 0x7f050024;

		public static final int txtShare = 0x7f050031;
		
		/**
		 * Ad unit ids for the banner and the interstitial.
		 */
		public static final int banner_admob = 0x7f050040;
		public static final int inter_admob = 0x7f05004b;
		
		/**
		 * mainClass must hold a fully qualified class name for Class.forName, and marc one of the
		 * Store names GOOGLE or SAMSUNG.
		 */
		public static final int mainClass = 0x7f05004d;	
		public static final int marc = 0x7f05004e;	
		/**
		 * package1 to package3 hold the package names of the promoted apps, used as their store
		 * ids.
		 */
		public static final int package1 = 0x7f05004f;	
		public static final int package2 = 0x7f050050;	
		public static final int package3 = 0x7f050051;
		
		public static final int policy = 0x7f050052;
		
		public static final int s1 = 0x7f050027;
		public static final int s2 = 0x7f050028;
		public static final int s3 = 0x7f050029;
		public static final int s4 = 0x7f05002a;
		public static final int s5 = 0x7f05002b;
		public static final int s6 = 0x7f05002c;
	}

	public static final class LayoutRes
	{	
		public static final int cs_activity_main = 0x7f03001b;
		public static final int cs_start_layout = 0x7f03001c;
	}
	
	/**
	 * An id missing from the inflated layout makes findViewById return null, and the next call on
	 * that view throws into the activity's onCreate catch.
	 */
	public static final class IdRes
	{
		public static final int txtview = 0x7f0a0070;
		public static final int txtLoading = 0x7f0a0071;
		
		public static final int imageView = 0x7f0a0073;
		
		public static final int btStart = 0x7f0a0074;
		public static final int btRate = 0x7f0a0076;
		public static final int btshare = 0x7f0a0075;
		public static final int btExit = 0x7f0a0078;
		
		public static final int adLayout = 0x7f0a0072;
	
		public static final int crash_reporting_present = 0x7f0a0006;
		
		public static final int ivApp1 = 0x7f0a0079;
		public static final int ivApp2 = 0x7f0a007a;
		public static final int ivApp3 = 0x7f0a007b;
	}
	
	public static final class DrawableRes
	{
		public static final int mainapkicon = 0x7f02005b;
		public static final int package1 = 0x7f020068;
		public static final int package2 = 0x7f020069;
		public static final int package3 = 0x7f02006a;
	}
}
