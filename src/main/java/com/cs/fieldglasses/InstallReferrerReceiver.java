package com.cs.fieldglasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.logging.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Failures are logged instead of escaping onReceive.
        try {
            // Null when the extra is absent; logged as is.
            String referrer = intent.getStringExtra("referrer");
            Logger.log(context, "Referrer: ", referrer);

        } catch (Exception e) {
            Logger.logException(context, e, true);
        }
    }
}
