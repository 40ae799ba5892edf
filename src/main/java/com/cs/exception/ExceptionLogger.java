/*
 * Singleton logger that writes messages to the debug log. setInstance swaps in a replacement
 * logger, such as a FirebaseReporter, for every later getInstance caller.
 */
package com.cs.exception;

import android.content.Context;
import android.util.Log;

public class ExceptionLogger {
	private static ExceptionLogger instance = null;
	
	/**
	 * The stored instance is static, so calling this on any instance changes what all callers get.
	 */
	public void setInstance(ExceptionLogger exceptionLogger)
	{
		instance=exceptionLogger;
	}
	
	public static synchronized ExceptionLogger getInstance() {
		if (instance == null) {
			instance = new ExceptionLogger();
		}
		return instance;
	}
	
	public void logDebug(int priority, String tag, String msg)
	{
		Log.d(tag,msg);
	}

	public void logException(Context context, Exception ex, boolean crashApp) {
		// Log.d rejects a null message, and many exceptions carry none.
		Log.d("IControlExceptions.Ex", String.valueOf(ex.getMessage()));
	}

	public void logError(String title, String className, String method, String data) {
		Log.d("IControlExceptions.", title);
	}

}
