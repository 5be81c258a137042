package com.android.effic.efsdk.efinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * No-op NativeAdListener, so subclasses override only the events they need. The public listener
 * stays null until it is set.
 */
public class NativeAdListenerBase implements NativeAdListener {
    public AdListener listener;

    /**
     * Sets the provided AdListener to be notified of ad events.
     *
     * @param adListener the listener to register
     */
    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
