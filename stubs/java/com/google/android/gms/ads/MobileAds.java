package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

// Stand-in for Google Mobile Ads (not served).
public class MobileAds {
    /**
     * The stand-in has nothing to start.
     */
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call gives a new instance, where the real SDK hands out one shared rewarded video
        // ad.
        return new RewardedVideoAd();
    }
}
