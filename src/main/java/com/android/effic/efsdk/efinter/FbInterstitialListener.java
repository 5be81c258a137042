/*
 * Implements Facebook's interstitial callbacks with empty bodies, so subclasses override only what
 * they use. setListener stores this package's own AdListener, which FbInterstitialLoadListener
 * calls for clicks, display and dismissal.
 */
package com.android.effic.efsdk.efinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

// No-op Facebook interstitial listener.
public class FbInterstitialListener implements InterstitialAdListener {
    public AdListener listener;

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
