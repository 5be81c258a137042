/*
 * Holds one banner load's manager, ad config, request, slot index and AdView. On load it wraps the
 * view, caches the wrapper under the config's key and adds it and its union id to the request. On
 * load or error it releases the request through AdManager, and clicks go on to the app's
 * AdListener.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;

/**
 * Facebook banner callbacks for one load: the loaded view goes into the cache and the task.
 */
final class FbBannerLoadListener extends FbBannerListenerBase {
    final AdManager owner;
    final AdConfig adData;
    final AdRequest task;
    final int index;
    final AdView adView;

    FbBannerLoadListener(AdManager adManager, AdConfig adConfig, AdRequest adRequest, int index, AdView adView) {
        owner = adManager;
        adData = adConfig;
        task = adRequest;
        this.index = index;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(adView, adData);
        bannerAdWrapper.setListener(this);
        owner.adCache.put(adData.getKey(), bannerAdWrapper);
        if (task != null) {
            task.addLoadedAd(bannerAdWrapper);
            task.addLoadedId(adData.getUnionId());
        }
        AdManager.releaseTask(owner, task);
        // The index appears only in this log line.
        AdManager.logAdEvent(adData, "Facebook BannerAd onAdLoaded,index = " + index);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        AdManager.releaseTask(owner, task);
        AdManager.logAdEvent(adData, "Facebook BannerAd onError, errorCode=" + adError.getErrorCode());
    }

    @Override
    public final void onAdClicked(Ad ad) {
        // The listener stays null until setListener is called; until then clicks are only logged.
        if (listener != null) {
            listener.onClick(adData);
        }
        AdManager.logAdEvent(adData, "Facebook BannerAd onAdClicked");
    }
}
