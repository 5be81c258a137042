package com.google.android.gms.ads.reward;

// Stand-in for Google Mobile Ads (not served): the reward item.
public interface RewardItem {
}
