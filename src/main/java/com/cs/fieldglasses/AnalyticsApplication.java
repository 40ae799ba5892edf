/*
 * Application subclass that hands out Google Analytics trackers by tracker type, caching each
 * result in a map so later requests for the same type return the same instance.
 */
package com.cs.fieldglasses;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
    public static enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER,
    };

    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();


    // Lazily creates one tracker per type; only APP_TRACKER gets a real tracker, the others are stored as null.
    synchronized Tracker getTracker(TrackerType trackerType) {
        // containsKey is used rather than a null check, so types cached as null are not rebuilt on
        // every call.
        if (!trackers.containsKey(trackerType)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

            Tracker t = null;

            if (trackerType == TrackerType.APP_TRACKER) {
                // The tracking ID comes from a string resource, and advertising-ID collection is
                // enabled only on this tracker.
                t = analytics.newTracker(getString(R.string.ga_trackingId));
                t.enableAdvertisingIdCollection(true);
            }

            trackers.put(trackerType, t);
        }

        return trackers.get(trackerType);
    }


}
