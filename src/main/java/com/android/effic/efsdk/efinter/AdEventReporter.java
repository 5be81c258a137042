/*
 * Counts ad events through ShowCounter under the key "event_<slot>_<adId>_<event>"; for example,
 * slot "s1", id "am_2" and event "3" give "event_s1_am_2_3". logEvent writes only a debug line.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Counts each event per slot, ad and event name.
 */
public final class AdEventReporter {
    public static void report(Context context, AdConfig ad, String event) {
        ShowCounter.add(context, key(ad, event));
    }

    static String key(AdConfig ad, String event) {
        return "event_" + ad.getSlotKey() + "_" + ad.getAdId() + "_" + event;
    }

    /**
     * Only logs: a click reaching ClickTracker has already been reported, or skipped as frequent,
     * by the listener's onClick, so counting it here would count it twice.
     */
    static void logEvent(Context context, AdConfig ad, String event) {
        LogUtil.logDebug("Event " + event + ",adID = " + ad.getAdId());
    }
}
