/*
 * Handles the AdMob callbacks for one banner load. On success it wraps the view, caches it under
 * the config key, and records the ad and its union id on the request. On both success and failure
 * the request is released through AdManager, and every event is logged.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

/**
 * AdMob banner callbacks for one load: the loaded view goes into the cache and the task.
 */
final class AdmobBannerLoadListener extends AdmobListenerBase {
    final AdManager owner;
    final com.google.android.gms.ads.AdView adView;
    final AdConfig adData;
    final AdRequest task;
    /**
     * Used only in the log text.
     */
    final int index;

    AdmobBannerLoadListener(AdManager adManager, com.google.android.gms.ads.AdView adView, AdConfig adConfig, AdRequest adRequest, int index) {
        owner = adManager;
        this.adView = adView;
        adData = adConfig;
        task = adRequest;
        this.index = index;
    }

    @Override
    public final void onAdLoaded() {
        BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(adView, adData);
        // Registers this listener on the wrapper, so the wrapper can set the SDK listener that
        // onAdOpened reports clicks to.
        bannerAdWrapper.setListener(this);
        owner.adCache.put(adData.getKey(), bannerAdWrapper);
        // A load can run without a request. The ad is then only cached.
        if (task != null) {
            task.addLoadedAd(bannerAdWrapper);
            task.addLoadedId(adData.getUnionId());
        }
        // Runs after the request has been updated, so the release sees the loaded ad.
        AdManager.releaseTask(owner, task);
        AdManager.logAdEvent(adData, "ADmob BannerAd onAdLoaded,index = " + index);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        AdManager.releaseTask(owner, task);
        AdManager.logAdEvent(adData, "ADmob BannerAd onAdFailedToLoad,errorCode = " + errorCode);
    }

    @Override
    public final void onAdOpened() {
        if (listener != null) {
            listener.onClick(adData);
        }
        AdManager.logAdEvent(adData, "ADmob BannerAd onAdOpened");
    }
}
