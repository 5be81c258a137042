package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

/**
 * AdMob rewarded video callbacks. Each overridden method forwards to the AdListener where one is
 * set, then logs. slotId is kept only for the follow-up request in onRewardedVideoAdClosed().
 */
final class AdmobRewardedVideoListener extends AdmobRewardedListenerBase {
    final AdManager owner;
    final AdConfig adData;
    final com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;
    final AdRequest task;
    final String slotId;

    AdmobRewardedVideoListener(AdManager adManager, AdConfig adData, com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd, AdRequest task, String slotId) {
        owner = adManager;
        this.adData = adData;
        this.rewardedVideoAd = rewardedVideoAd;
        this.task = task;

        this.slotId = slotId;
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoAdClosed");
        // After the close, a new request of type 1003 is made for the same slot. It reuses the
        // listener, which may be null here.
        this.owner.preloadAds(1003, this.slotId, this.listener);
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A load failure releases the task without touching the cache or the AdListener.
        AdManager.releaseTask(this.owner, this.task);
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoAdFailedToLoad,Error Code " + errorCode);
    }

    @Override
    public final void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
        if (this.listener != null) {
            this.listener.onStop();
        }
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewarded");
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {
        if (this.listener != null) {
            this.listener.onClick(this.adData);
        }
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoAdLeftApplication");
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        try {
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(this.rewardedVideoAd, this.adData);
            bannerAdWrapper.setListener(this);
            if (this.adData != null) {
                this.owner.adCache.put(this.adData.getKey(), bannerAdWrapper);
            }
            if (this.task != null) {
                this.task.addLoadedAd(bannerAdWrapper);
                this.task.addLoadedId(this.adData.getUnionId());
            }
            // The log line calls rewardedVideoAd.isLoaded() inside the try. If that throws, the ad is
            // already cached and added to the task, and only the log is lost.
            AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoAdLoaded " + this.rewardedVideoAd.isLoaded() + " " + this.rewardedVideoAd);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // This is outside the try, so the task is released even if building the wrapper fails.
        AdManager.releaseTask(this.owner, this.task);
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        if (this.listener != null) {
            this.listener.onImpression(this.adData);
        }
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoAdOpened");
    }

    @Override
    public final void onRewardedVideoCompleted() {
        // Completed and started only log; nothing reaches the AdListener.
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoCompleted");
    }

    @Override
    public final void onRewardedVideoStarted() {
        AdManager.logAdEvent(this.adData, "ADmob RewardedVideoAd onRewardedVideoStarted");
    }
}
