/*
 * Receives ImageLoadCallback messages and loads the path they carry into the ad view's icon (what
 * 10) or main image (what 20); messages with any other code or a null path are ignored.
 */
package com.android.effic.efsdk.efinter;

import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler {
    final NativeAdView adView;

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * built the NativeAdView, and that thread must have one.
     */
    ImageLoadHandler(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                if (message.obj != null) {
                    NativeAdView.loadBitmapInto(adView, (String) message.obj, adView.iconView);
                }
                break;
            case 20:
                if (message.obj != null) {
                    NativeAdView.loadBitmapInto(adView, (String) message.obj, adView.imageView);
                }
                break;
        }
    }
}
