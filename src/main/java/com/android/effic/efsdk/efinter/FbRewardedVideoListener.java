/*
 * Facebook rewarded video callbacks for one request. A successful load wraps the ad, caches it
 * under its config key and adds it to the pending AdRequest, while a load error only releases that
 * request. Click, impression, close and completion are passed to the AdListener when one is set,
 * then logged.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;

final class FbRewardedVideoListener extends RewardedVideoListenerBase {
    final AdManager owner;
    final AdRequest task;
    final AdConfig adData;
    final RewardedVideoAd rewardedVideoAd;


    FbRewardedVideoListener(AdManager adManager, AdRequest adRequest, AdConfig adConfig, RewardedVideoAd rewardedVideoAd) {
        owner = adManager;
        task = adRequest;
        adData = adConfig;
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onClick(adData);
        }
        AdManager.logAdEvent(adData, "Facebook RewardedVideoAd onAdClicked");
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        try {
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(this.rewardedVideoAd, this.adData);
            bannerAdWrapper.setListener(this);

            if (this.adData != null) {
                this.owner.adCache.put(this.adData.getKey(), bannerAdWrapper);
            }

            if (this.task != null) {
                this.task.addLoadedAd(bannerAdWrapper);
                // adData is not null-checked on this path; an exception here is caught after the
                // wrapper is already in the task, and the release below still runs.
                this.task.addLoadedId(this.adData.getUnionId());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // Released after the try on success, as onError does on failure, so both load outcomes
        // free the request.
        AdManager.releaseTask(this.owner, this.task);
        AdManager.logAdEvent(this.adData, "Facebook RewardedVideoAd onAdLoaded");
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        AdManager.releaseTask(this.owner, this.task);
        AdManager.logAdEvent(this.adData, "Facebook RewardedVideoAd onError,Error Msg " + adError.getErrorMessage());
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        if (listener != null) {
            listener.onImpression(adData);
        }
        AdManager.logAdEvent(this.adData, "Facebook RewardedVideoAd onLoggingImpression");
    }

    @Override
    public final void onRewardedVideoClosed() {
        if (listener != null) {
            listener.onFinish();
        }
        AdManager.logAdEvent(adData, "Facebook RewardedVideoAd onRewardedVideoClosed");
    }

    @Override
    public final void onRewardedVideoCompleted() {
        if (listener != null) {
            // Completion is sent as onStop, the same call the AdMob rewarded listener makes from
            // onRewarded; closing is sent as onFinish.
            listener.onStop();
        }
        AdManager.logAdEvent(adData, "Facebook RewardedVideoAd onRewardedVideoCompleted");
    }
}
