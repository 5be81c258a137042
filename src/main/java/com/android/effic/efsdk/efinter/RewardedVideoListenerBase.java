package com.android.effic.efsdk.efinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * No-op RewardedVideoAdListener, so subclasses override only the events they need. The public
 * listener stays null until setListener is called.
 */
public class RewardedVideoListenerBase implements RewardedVideoAdListener {
    public AdListener listener;

    /**
     * Sets the AdListener to wrap around this base listener.
     *
     * @param adListener the listener to delegate events to
     */
    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onRewardedVideoCompleted() {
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
    public void onRewardedVideoClosed() {
    }
}
