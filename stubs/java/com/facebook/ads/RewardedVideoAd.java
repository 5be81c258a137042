package com.facebook.ads;

import android.content.Context;

// Stand-in for the Facebook Audience Network SDK (not served).
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only loads; the SDK's class also shows the video.
     */
    public void loadAd() {
        StandIn.load(this, placementId, listener, null);
    }
}
