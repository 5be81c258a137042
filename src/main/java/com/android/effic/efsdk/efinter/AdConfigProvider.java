/*
 * Lazily created singleton that encodes an ad's click status as a two-digit number built from its
 * id prefix and a "clicked_<id>" timestamp kept in FlagStore; markClicked writes that timestamp.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Per-ad status for click-to-track: tens 1 own ad, 2 network ad; units 1 not marked, 2 marked
 * clicked.
 */
final class AdConfigProvider {
    private static AdConfigProvider instance;
    private final Context context;

    private AdConfigProvider(Context context) {
        this.context = context;
    }

    static synchronized AdConfigProvider getInstance(Context context) {
        if (instance == null) {
            // The first caller's Context is kept for the life of the process, and later contexts
            // are ignored.
            instance = new AdConfigProvider(context);
        }
        return instance;
    }

    int getAdStatus(AdConfig ad) {
        // Example: an "am_1" entry marked clicked gives 20 + 2 = 22, and an own ad never clicked
        // gives 10 + 1 = 11.
        return (ad.isNetwork() ? 20 : 10)
                + (FlagStore.getLong(context, "clicked_" + ad.getAdId(), 0) > 0 ? 2 : 1);
    }

    void markClicked(String adId) {
        FlagStore.putLong(context, "clicked_" + adId, System.currentTimeMillis());
    }
}
