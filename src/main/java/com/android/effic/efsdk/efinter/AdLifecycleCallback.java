package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;

// Interface for ad lifecycle callbacks
public interface AdLifecycleCallback {
    void onShow();
    void onHide();
    void onTrack(BannerAdWrapper wrapper);
}
