/*
 * Maps a template number to one of four AdTemplateView classes, passing only the context and the
 * view type to the chosen view.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

/**
 * Picks the native template: 10 (banner) RelativeAdView, 110 MediaAdView, 130 RatingAdView,
 * any other TextAdView.
 */
public final class AdFactory {
    public static AdTemplateView createAd(Context context, int adType, int templateType, int viewType) {
        switch (templateType) {
            case 10:
                return new RelativeAdView(context, viewType);
            case 110:
                return new MediaAdView(context, viewType);
            case 130:
                return new RatingAdView(context, viewType);
            // Any other template, including 0, falls back to TextAdView, so an unknown value never
            // fails.
            default:
                return new TextAdView(context, viewType);
        }
    }
}
