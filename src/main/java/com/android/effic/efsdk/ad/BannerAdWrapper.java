/*
 * Wraps one loaded ad with its AdConfig, its load time and the network listener, so that
 * AdManager's cache and the request lists can check the ad and release it. isValid combines a
 * released flag, a one-hour age limit and, for interstitials, the network object's own loaded
 * state. release sets the flag before destroying any banner view. The listener is held as a plain
 * Object so that AdManager.bindCallback can point a reused wrapper at a new caller.
 */
package com.android.effic.efsdk.ad;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

/**
 * One loaded ad: the network's object (or the AdConfig of an own ad), its config and the
 * network listener that reports its events.
 */
public class BannerAdWrapper {
    private final Object ad;
    private final AdConfig adConfig;
    /**
     * Set when the wrapper is built, so the hour in isValid counts from wrapping, not from the
     * network's load.
     */
    private final long loadTime = System.currentTimeMillis();
    private Object listener;
    /**
     * Starts true; only its getter and setter here read or change it.
     */
    private boolean pendingShow = true;
    private boolean released;

    public BannerAdWrapper(Object ad, AdConfig adConfig) {
        this.ad = ad;
        this.adConfig = adConfig;
    }

    public Object getAd() {
        return ad;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * A cached ad serves for an hour; an interstitial only until it has been shown.
     */
    public boolean isValid() {
        // 3600000 ms is one hour; once release has run, the wrapper is invalid however young it
        // is.
        if (released || System.currentTimeMillis() - loadTime > 3600000L) {
            return false;
        }
        if (ad instanceof com.facebook.ads.InterstitialAd) {
            return ((com.facebook.ads.InterstitialAd) ad).isAdLoaded();
        }
        if (ad instanceof com.google.android.gms.ads.InterstitialAd) {
            return ((com.google.android.gms.ads.InterstitialAd) ad).isLoaded();
        }
        // Banners, native objects and own-ad configs stay valid until the hour ends or release
        // runs.
        return true;
    }

    public void release(Context context) {
        // Set first, so isValid reports false for every kind of ad, including those that have no
        // destroy branch below.
        released = true;
        if (ad instanceof com.facebook.ads.AdView) {
            ((com.facebook.ads.AdView) ad).destroy();
        } else if (ad instanceof com.google.android.gms.ads.AdView) {
            ((com.google.android.gms.ads.AdView) ad).destroy();
        }
    }

    public boolean isPendingShow() {
        return pendingShow;
    }

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public Object getListener() {
        return listener;
    }
}
