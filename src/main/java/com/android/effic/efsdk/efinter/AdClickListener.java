/*
 * Handles a click on a native ad view by first passing the view's ad data to its AdListener, if
 * one is set, and then recording the click with ClickTracker when ad data exists.
 */
package com.android.effic.efsdk.efinter;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
    final NativeAdView adView;

    AdClickListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.listener != null) {
            this.adView.listener.onClick(this.adView.adData);
        }
        if (this.adView.adData != null) {
            ClickTracker.getInstance(this.adView.context).trackClick(this.adView.adData);
        }
    }
}
