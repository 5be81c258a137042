/*
 * Frequency cap for ad entries, read from ShowHistory over a time window.
 * AdManager.checkDisplayLimit calls checkLimit and, on code 2, calls recordShow, so a show-type-0
 * entry is counted when it passes the check.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Display limits: an entry with a limit shows at most getMaxShows() times per getPeriod() seconds,
 * counted in ShowHistory under its count key.
 */
final class AdLimiter {
    /**
     * 1 may show; 2 may show and is counted now, since show type 0 records no show when displayed;
     * 3 the limit is reached.
     */
    static int checkLimit(Context context, AdConfig ad) {
        if (ad.getMaxShows() <= 0) {
            return 1;
        }
        // Example: period 86400 gives a window starting 86,400,000 ms before now, and only shows
        // counted since then are compared with the limit.
        long since = System.currentTimeMillis() - ad.getPeriod() * 1000L;
        if (ShowHistory.countSince(context, ad.getCountKey(), since) >= ad.getMaxShows()) {
            return 3;
        }
        return ad.getShowType() == 0 ? 2 : 1;
    }

    /**
     * Counts a show under the entry's count key (slot key + "_" + ad id).
     */
    static void recordShow(Context context, String adId, String slotKey) {
        // Builds the same key as AdConfig.getCountKey, so checkLimit finds what is recorded here.
        ShowHistory.record(context, adId, slotKey + "_" + adId);
    }
}
