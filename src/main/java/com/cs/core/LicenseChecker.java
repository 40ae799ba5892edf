/*
 * Shows a one-time policy dialog and stores the user's acceptance in shared preferences. Accepting
 * records the flag, so later checks return without a dialog. Choosing exit ends the process.
 */
package com.cs.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class LicenseChecker {
	
	private static LicenseChecker sInstance = null;
	private Context context = null;
	
	public LicenseChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * The context passed on the first call is kept; later calls return that instance and ignore
	 * their argument.
	 */
	public static LicenseChecker getInstance(Context context) {
		if (sInstance == null)
			sInstance = new LicenseChecker(context);
		return sInstance;
	}
	
	/**
	 * Shows the policy dialog until it has been accepted once.
	 */
	public boolean checkLicense() {  
        boolean result = true;
        final Context appContext = context;
        // Mode 0 is private, and the same file name and key are used when the flag is written.
        final SharedPreferences prefs = appContext.getSharedPreferences("license", 0);
        boolean mcaccepted = prefs.getBoolean("license", false);
        if(!mcaccepted)
        {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIconAttribute(android.R.attr.alertDialogIcon)
        .setTitle(ResourceIds.Strings.app_name)
        .setMessage(ResourceIds.Strings.policy)
        .setPositiveButton(ResourceIds.Strings.dialog_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {                           	
                	SharedPreferences.Editor editor = appContext.getSharedPreferences("license", 0).edit();
                	editor.putBoolean("license", true);
        	        // commit writes synchronously on the calling thread.
        	        editor.commit();
            }
        })
        .setNegativeButton(ResourceIds.Strings.exit, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
        Dialog d = builder.create();
        if (d != null) {
        	d.setCanceledOnTouchOutside(false);
        	d.show();
        } else
        	result = false;
        }
        // Returns true as soon as the dialog is shown, before the user answers; it returns false
        // only when create gives null.
        return result;
	}
}
