package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

import java.util.List;

// Base ad event listener implementation.
// Provides default empty implementations of load result callback and user interaction callbacks.

public class AdListener {
    public void onFinish() {
    }

    /**
     * Gets the clicked ad's config; NativeAdView and FacebookNativeListener call this when an ad
     * is clicked.
     */
    public void onClick(AdConfig adConfig) {
    }

    public void onLoaded(List<BannerAdWrapper> list) {
    }

    public void onStop() {
    }

    public void onFailed() {
    }

    public void onImpression(AdConfig adConfig) {
    }
}
