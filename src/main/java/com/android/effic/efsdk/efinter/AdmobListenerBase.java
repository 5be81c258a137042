/*
 * Adapts the gms AdListener so subclasses can forward events to an SDK listener that is set
 * afterwards.
 */
package com.android.effic.efsdk.efinter;

/**
 * AdMob listener for banner, native and interstitial ads, holding the SDK listener; the no-op
 * events come from the gms base.
 */
public class AdmobListenerBase extends com.google.android.gms.ads.AdListener {
    /**
     * Stays null until setListener is called; subclasses check for null before using it.
     */
    public AdListener listener;

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }
}
