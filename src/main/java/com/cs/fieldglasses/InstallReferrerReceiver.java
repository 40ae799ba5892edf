/*
 * Broadcast receiver that reads the install referrer string from an incoming intent and logs it
 * through the shared exception logger.
 */
package com.cs.fieldglasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cs.exception.ExceptionLogger;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");
            ExceptionLogger.getInstance().logDebug(Log.INFO, "Referrer: ", referrer);

        } catch (Exception e) {
            // Any failure is reported with the context rather than propagating out of onReceive.
            ExceptionLogger.getInstance().logException(context, e, true);
        }
    }
}
