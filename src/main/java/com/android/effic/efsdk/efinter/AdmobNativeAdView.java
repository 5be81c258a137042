/*
 * Builds a cover-image template for an AdMob unified native ad, fills it and registers it so the
 * network handles clicks.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows an AdMob native ad in a template with its cover image; a click goes to the ad.
 */
public class AdmobNativeAdView extends BaseNativeAdView {
    private final Context context;

    public AdmobNativeAdView(Context context) {
        // The base constructor ignores the kind.
        super(0);
        this.context = context;
    }

    public View createView(UnifiedNativeAd nativeAd, int templateType) {
        // Type 2 asks for the cover image with the default icon. attachAdView applies any colors
        // already set before the texts are bound.
        attachAdView(AdFactory.createAd(context, 1000, templateType, 2));
        bind(nativeAd.getHeadline(), nativeAd.getBody(), nativeAd.getCallToAction(), nativeAd.getIcon());
        // Registration comes after binding, so the ad is tied to a view that is already filled.
        nativeAd.registerView(adView);
        return adView;
    }
}
