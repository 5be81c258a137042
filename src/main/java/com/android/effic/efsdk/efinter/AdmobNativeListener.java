/*
 * Handles failure and interaction events for an AdMob native ad with no onAdLoaded override, so in
 * this class only a failed load releases the pending AdRequest. Opening the ad is the one event
 * reported to the AdListener, as a click; the others call the base method and log.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Callbacks for an AdMob native ad. Interaction events run the AdmobListenerBase method first,
 * then log.
 */
final class AdmobNativeListener extends AdmobListenerBase {
    final AdManager owner;
    final AdRequest task;
    final AdConfig adData;

    AdmobNativeListener(AdManager adManager, AdRequest adRequest, AdConfig adData) {
        owner = adManager;
        task = adRequest;
        this.adData = adData;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Unlike the other events, failure skips the base method; it only releases the request and
        // logs.
        AdManager.releaseTask(this.owner, this.task);
        AdManager.logAdEvent(this.adData, "ADmob NativeAd onAdFailedToLoad,errorCode = " + errorCode);
    }

    @Override
    public final void onAdOpened() {
        // With no listener set, the open is neither reported nor logged.
        if (this.listener != null) {
            this.listener.onClick(this.adData);
            AdManager.logAdEvent(this.adData, "ADmob NativeAd onAdOpened");
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdManager.logAdEvent(this.adData, "ADmob NativeAd onAdClicked");
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        AdManager.logAdEvent(this.adData, "ADmob NativeAd onAdClosed");
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdManager.logAdEvent(this.adData, "ADmob NativeAd onAdImpression");
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdManager.logAdEvent(this.adData, "ADmob NativeAd onAdLeftApplication");
    }
}
