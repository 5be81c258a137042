/*
 * Counts a click through ShowCounter under a key built from the slot and the ad id.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Stores the clicks per slot and ad.
 */
final class ClickRecorder {
    static void recordClick(Context context, AdConfig ad) {
        ShowCounter.add(context, key(ad));
    }

    static String key(AdConfig ad) {
        // For example, slot "home" and ad id 7 give "clicks_home_7".
        return "clicks_" + ad.getSlotKey() + "_" + ad.getAdId();
    }
}
