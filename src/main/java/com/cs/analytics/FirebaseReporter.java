/*
 * Sends the app's log calls to Firebase: debug lines go to the crash log, exceptions become crash
 * reports, and logError becomes an analytics event named by its title. The analytics handle is
 * static, so the last reporter constructed sets it for every instance.
 */
package com.cs.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cs.exception.ExceptionLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

public class FirebaseReporter extends ExceptionLogger
{
    private static FirebaseAnalytics mFirebaseAnalytics = null;
    
	public FirebaseReporter(Activity activity)
	{
	    mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}
	
	@Override
	public void logDebug(int priority, String tag, String msg)
	{
		FirebaseCrash.logcat(priority, tag, msg);
	}
	
	@Override
	public void logException(Context context, Exception e, boolean crashApp)
	{
		if (e != null)
		    FirebaseCrash.report(e); 
	}

	@Override
	public void logError(String title, String className, String method, String data)
	{
	    try
	    {	
	        Bundle bundle = new Bundle();
	        // The bundle keys are fixed: the class name goes under "class", the method under
	        // "function" and the data under "id".
	        bundle.putString("class", className);
	        bundle.putString("function", method);
	        bundle.putString("id", data);
	        // Dots become underscores, so a title such as shareapp_com.example.game is logged as
	        // shareapp_com_example_game; any failure here, including a null handle, is swallowed.
	        mFirebaseAnalytics.logEvent(title.replace(".", "_"), bundle);
	    }
	    catch (Exception e)
	    {
	    }
	}
}
