/*
 * Implements Facebook's banner callbacks with empty bodies, so subclasses override only those they
 * need. The listener field is this package's own AdListener, not Facebook's, which is why the
 * implemented interface is written out in full.
 */
package com.android.effic.efsdk.efinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

// No-op Facebook banner listener.
public class FbBannerListenerBase implements com.facebook.ads.AdListener {
    public AdListener listener;

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
