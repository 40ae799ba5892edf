/*
 * Fixed integer IDs for one view and several strings, grouped in nested classes; AdsLayoutManager
 * tags the banner view with adbaner_view.
 */
package com.cs.overlay;

public final class AppResources
{
	public static final class ViewIds
	{
		public static final int adbaner_view = 0x7f0a0004;
	}

	public static final class StringIds
	{
		public static final int app_name = 0x7f050013;
		public static final int dialog_button = 0x7f050015;
		public static final int exit = 0x7f050019;
		public static final int noremind=0x7f050023;
		public static final int policy = 0x7f050052;
		public static final int rate=0x7f050024;
		public static final int rate_desc1=0x7f050025;
		public static final int remind=0x7f050026;
	}
}
