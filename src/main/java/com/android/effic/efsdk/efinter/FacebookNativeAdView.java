/*
 * Builds a template view through AdFactory, fills its text and icon from a Facebook NativeAd,
 * hands the ad to the template's media view when there is one, and registers the whole view with
 * the ad.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

/**
 * Shows a Facebook native ad in a template with its media view; a click goes to the ad.
 */
public class FacebookNativeAdView extends BaseNativeAdView {
    private final Context context;

    public FacebookNativeAdView(Context context) {
        super(0);
        this.context = context;
    }

    public View createView(NativeAd nativeAd, int templateType) {
        attachAdView(AdFactory.createAd(context, 1000, templateType, 1));
        bind(nativeAd.getAdTitle(), nativeAd.getAdBody(), nativeAd.getAdCallToAction(), nativeAd.getAdIcon());
        // The template's media view can be absent; then the ad is bound without one.
        if (adView.getAdMediaView() != null) {
            adView.getAdMediaView().setNativeAd(nativeAd);
        }
        nativeAd.registerViewForInteraction(adView);
        return adView;
    }
}
