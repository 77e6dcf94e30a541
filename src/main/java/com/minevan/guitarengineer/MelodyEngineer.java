/*
 * Application that builds Google Analytics trackers on first request and caches one per
 * TrackerType in the trackers map. getTracker is synchronized, so threads asking for the same type
 * share one Tracker instead of each creating one.
 */
package com.minevan.guitarengineer;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MelodyEngineer extends Application {

    public static int instanceCount = 0;

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = ">UA-XXXXXXXX-X";

    public static enum TrackerType { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER };
    HashMap<TrackerType,Tracker> trackers =
            new HashMap<TrackerType,Tracker>();

    synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            // APP_TRACKER and GLOBAL_TRACKER each have their own source; any other type, here
            // ECOMMERCE_TRACKER, uses the ecommerce config.
            Tracker t = (trackerId == TrackerType.APP_TRACKER) ? analytics.newTracker(R.xml.app_tracker)
                    : (trackerId == TrackerType.GLOBAL_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : analytics.newTracker(R.xml.ecommerce_tracker);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

}
