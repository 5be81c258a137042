/*
 * Holds one interstitial load's manager, config, request and InterstitialAd. onAdLoaded wraps the
 * ad, caches the wrapper under the config's key, adds it and its union id to the request and
 * releases the request; onError only releases and logs. Later display events reach the app's
 * AdListener as onImpression, onClick and onFinish, and each one is also logged.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

/**
 * Facebook interstitial callbacks for one load. Results go into the cache and the task; display
 * events go to the AdListener when one is set.
 */
final class FbInterstitialLoadListener extends FbInterstitialListener {
    final AdManager owner;
    final AdConfig adData;
    final AdRequest task;
    final InterstitialAd interstitialAd;

    FbInterstitialLoadListener(AdManager adManager, AdConfig adConfig, AdRequest adRequest, InterstitialAd interstitialAd) {
        owner = adManager;
        adData = adConfig;
        task = adRequest;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // The wrapper holds the InterstitialAd itself, not a view, together with its config, and
        // this listener is handed to it as well.
        BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(interstitialAd, adData);
        bannerAdWrapper.setListener(this);
        // With no config there is no key, so nothing is cached.
        if (adData != null) {
            owner.adCache.put(adData.getKey(), bannerAdWrapper);
        }
        if (task != null) {
            task.addLoadedAd(bannerAdWrapper);
            task.addLoadedId(adData.getUnionId());
        }
        // Success and onError both call releaseTask, so the load ends in a release on either path.
        AdManager.releaseTask(owner, task);
        AdManager.logAdEvent(adData, "Facebook InterstitialAd onAdLoaded");
    }

    @Override
    public final void onAdClicked(Ad ad) {
        // Clicks carry the config, so the app's listener can tell which ad was clicked.
        if (listener != null) {
            listener.onClick(adData);
        }
        AdManager.logAdEvent(adData, "Facebook InterstitialAd onAdClicked");
    }

    /**
     * Dismissal maps to onFinish.
     */
    @Override
    public final void onInterstitialDismissed(Ad ad) {
        // Nothing is sent to the app when no listener was set; the log line is written either way.
        if (listener != null) {
            listener.onFinish();
        }
        AdManager.logAdEvent(adData, "Facebook InterstitialAd onInterstitialDismissed");
    }

    /**
     * Impressions reach the listener from here; onLoggingImpression below only logs.
     */
    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        if (listener != null) {
            listener.onImpression(adData);
        }
        AdManager.logAdEvent(adData, "Facebook InterstitialAd onInterstitialDisplayed");
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // The task is released before the error code is read for the log.
        AdManager.releaseTask(owner, task);
        AdManager.logAdEvent(adData, "Facebook InterstitialAd onError, errorCode=" + adError.getErrorCode());
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        AdManager.logAdEvent(adData, "Facebook InterstitialAd onLoggingImpression");
    }
}
