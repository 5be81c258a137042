package com.android.effic.efsdk.efinter;

import android.content.Context;

// Utility for fetching Google Ad ID and caching it.
public final class GoogleAdIds {

    // Retrieves the cached Google Ad ID; if none is cached yet, starts fetching it in the background.
    public static String getAdId(Context context) {
        // Returns "" until a value is cached. Every call made while nothing is cached starts
        // another fetch thread.
        String gpAdId = "";
        try {
            gpAdId = FlagStore.getString(context, "gp_adid", "");
            if (gpAdId.equals("")) {
                // not cached yet, fetch it in the background
                new Thread(new AdIdFetchTask(context)).start();
            }
        } catch (Exception e) {
            LogUtil.logDebug("get gp_ad_id failed");
        }

        return gpAdId;
    }

    /**
     * Blocking lookup for a background thread. If the lookup throws, nothing is stored and "" is
     * returned.
     */
    public static String fetchAdId(Context context) {
        String gpAdId = "";
        try {
            gpAdId = GoogleAdIdClient.getAdIdInfo(context).adId;
            FlagStore.putString(context, "gp_adid", gpAdId);
        } catch (Exception e) {
            LogUtil.logDebug("Gp connect failed");
            gpAdId = "";
        }
        return gpAdId;
    }
}
