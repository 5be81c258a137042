package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (not served).
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
