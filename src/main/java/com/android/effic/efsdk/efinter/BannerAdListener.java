package com.android.effic.efsdk.efinter;

/**
 * AdMob listener for banner, native and interstitial ads, holding the SDK listener; the no-op
 * events a loaded, a(int) failed, b opened, c clicked, d closed, e impression, f left the app
 * come from the gms base.
 */
public class BannerAdListener extends com.google.android.gms.ads.AdListener {
    public AdListener listener;

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }
}
