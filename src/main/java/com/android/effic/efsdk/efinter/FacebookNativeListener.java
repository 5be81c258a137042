/*
 * Receives Facebook native ad events for one request. On load it wraps the NativeAd and its config
 * in a BannerAdWrapper, caches the wrapper in the manager under the config key, and adds the
 * wrapper and its union id to the AdRequest. On load and on error it releases the task through
 * AdManager, and it logs each event together with the config.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

/**
 * Extension of NativeAdListenerBase for Facebook native ads.
 * Handles click, load, error, and impression events, wrapping the ad into a BannerAdWrapper.
 */
final class FacebookNativeListener extends NativeAdListenerBase {
    final AdManager manager;
    final AdConfig adData;
    final AdRequest task;
    final NativeAd nativeAd;

    /**
     * Holds four things: the manager whose cache receives the wrapper; the config that supplies
     * the cache key, union id and log context; the request to fill, which may be null; and the
     * native ad to wrap.
     */
    FacebookNativeListener(AdManager manager, AdConfig adConfig, AdRequest adRequest, NativeAd nativeAd) {
        super();
        this.manager = manager;
        this.adData = adConfig;
        this.task = adRequest;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        // The AdListener inherited from the base class is notified before the event is logged.
        if (listener != null) {
            listener.onClick(this.adData);
        }
        AdManager.logAdEvent(this.adData, "Facebook NativeAd onAdClicked");
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // Any exception while wrapping, caching or filling the request is logged, and the task is
        // still released afterward.
        try {
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(this.nativeAd, this.adData);
            bannerAdWrapper.setListener(this);
            if (this.adData != null) {
                this.manager.adCache.put(this.adData.getKey(), bannerAdWrapper);
            }
            if (this.task != null) {
                this.task.addLoadedAd(bannerAdWrapper);
                this.task.addLoadedId(this.adData.getUnionId());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // Called on both the load path and the error path, so the request is released whatever the
        // outcome.
        AdManager.releaseTask(this.manager, this.task);

        AdManager.logAdEvent(this.adData, "Facebook NativeAd onAdLoaded");

    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        AdManager.releaseTask(this.manager, this.task);

        AdManager.logAdEvent(this.adData, "Facebook NativeAd onError,Error Msg " + adError.getErrorMessage() + ",Error Code " + adError.getErrorCode());

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

        AdManager.logAdEvent(this.adData, "Facebook NativeAd onLoggingImpression");
    }
}
