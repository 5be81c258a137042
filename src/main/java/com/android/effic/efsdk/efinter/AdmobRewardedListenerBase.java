/*
 * Gives every rewarded-video callback an empty body, so a subclass overrides only the events it
 * needs. It also holds an SDK listener that callers set through setListener.
 */
package com.android.effic.efsdk.efinter;

/**
 * No-op AdMob rewarded video listener.
 */
public class AdmobRewardedListenerBase implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    /**
     * Nothing in this class reads it; overriding subclasses may.
     */
    public AdListener listener;

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }
}
