package com.android.effic.efsdk.efinter;

// Holds a fetched Google advertising id.
public final class AdIdInfo {
    final String adId;

    /**
     * Only adId is package-visible; this flag has no accessor here.
     */
    private final boolean limitAdTracking;

    AdIdInfo(String adId, boolean limitAdTracking) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
    }
}
