/*
 * Integer ids that LicenseChecker passes to AlertDialog.Builder as string resources for the
 * dialog's title, message and buttons.
 */
package com.cs.core;

public final class ResourceIds {	
	public static final class Strings {
		public static final int app_name = 0x7f050013;
		public static final int dialog_button = 0x7f050015;
		public static final int exit = 0x7f050019;
		public static final int policy = 0x7f050052;
	}
}
