/*
 * Turns AdMob interstitial load results into something AdManager can use. On success the ad is
 * wrapped, cached under its config key and added to the pending AdRequest. On either success or
 * failure the request is released through AdManager.releaseTask. Owner, ad, config and request are
 * fixed at construction and shared by every callback, and show-time events go to the AdListener
 * held by the base class.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

/**
 * AdMob interstitial callbacks. Each first calls into AdmobListenerBase, then forwards to the
 * AdListener where one is set, then logs.
 */
final class AdmobInterstitialListener extends AdmobListenerBase {
    final AdManager owner;
    final com.google.android.gms.ads.InterstitialAd interstitialAd;
    final AdConfig adData;
    final AdRequest task;

    AdmobInterstitialListener(AdManager adManager, com.google.android.gms.ads.InterstitialAd interstitial, AdConfig adData, AdRequest adRequest) {
        owner = adManager;
        interstitialAd = interstitial;
        this.adData = adData;
        task = adRequest;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        try {
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(this.interstitialAd, this.adData);
            bannerAdWrapper.setListener(this);
            if (this.adData != null) {
                this.owner.adCache.put(this.adData.getKey(), bannerAdWrapper);
            }

            if (this.task != null) {
                this.task.addLoadedAd(bannerAdWrapper);
                // adData is not null-checked on this path; an exception from it is caught below
                // after the wrapper has already joined the task, and the release still runs.
                this.task.addLoadedId(this.adData.getUnionId());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // Released outside the try so the request is freed whether or not wrapping and caching
        // succeeded; the failure callback releases it the same way.
        AdManager.releaseTask(this.owner, this.task);
        AdManager.logAdEvent(this.adData, "Admob InterstitialAd onAdLoaded");
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdManager.releaseTask(this.owner, this.task);
        AdManager.logAdEvent(this.adData, "Admob InterstitialAd onAdFailedToLoad, errorCode=" + errorCode);
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        if (listener != null) {
            listener.onImpression(adData);
        }
        AdManager.logAdEvent(adData, "ADmob InterstitialAd onAdOpened");
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdManager.logAdEvent(adData, "ADmob InterstitialAd onAdClicked");
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        if (listener != null) {
            listener.onFinish();
        }
        AdManager.logAdEvent(adData, "ADmob InterstitialAd onAdClosed");
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        if (listener != null) {
            // Leaving the app is what the AdListener hears as a click; onAdClicked above only
            // logs.
            listener.onClick(adData);
        }
        AdManager.logAdEvent(adData, "ADmob InterstitialAd onAdLeftApplication");
    }
}
