/*
 * Receives a loaded AdMob unified native ad, wraps it with its config, caches it under the config
 * key and adds it to the pending AdRequest, then releases that request and logs. The wrapper's
 * listener is the AdmobListenerBase supplied at construction.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

final class AdmobNativeLoadListener implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdManager owner;
    final AdConfig adData;
    final AdmobListenerBase listener;
    final AdRequest task;

    AdmobNativeLoadListener(AdManager owner, AdConfig adData, AdmobListenerBase listener, AdRequest task) {
        this.owner = owner;
        this.adData = adData;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
        try {
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(nativeAd, adData);
            // The wrapper takes the AdmobListenerBase passed in, not this object.
            bannerAdWrapper.setListener(listener);
            if (adData != null) {
                owner.adCache.put(adData.getKey(), bannerAdWrapper);
            }
            if (task != null) {
                task.addLoadedAd(bannerAdWrapper);
                // adData is not null-checked here; if this throws, the wrapper is already in the
                // task and the exception is caught below.
                task.addLoadedId(adData.getUnionId());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // Runs after the try, so the request is released even when wrapping or caching throws.
        AdManager.releaseTask(owner, task);
        AdManager.logAdEvent(adData, "ADmob NativeAd onUnifiedNativeAdLoaded");
    }
}
