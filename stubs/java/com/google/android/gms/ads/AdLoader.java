package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

// Stand-in for Google Mobile Ads (not served): loads one native ad for a unit id.
public class AdLoader {
    private final String unitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener callback;
    private final AdListener listener;

    AdLoader(String unitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener callback, AdListener listener) {
        this.unitId = unitId;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * The request is ignored, and the native ad is built locally from the unit id instead of being
     * fetched as in the Google Mobile Ads SDK.
     */
    public void loadAd(AdRequest request) {
        StandIn.load(unitId, listener, new Runnable() {
            @Override
            public void run() {
                callback.onUnifiedNativeAdLoaded(new UnifiedNativeAd(unitId, listener) {
                });
            }
        });
    }

    public static class Builder {
        private final String unitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener callback;
        private AdListener listener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        /**
         * Registers the callback that receives the loaded native ad.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(unitId, callback, listener);
        }
    }
}
