/*
 * Forwards an image result path from ImageLoader to the ad view's handler as a message: what 10
 * for the icon and 20 for the main image. ImageLoadHandler then sets the bitmap on the handler's
 * thread.
 */
package com.android.effic.efsdk.efinter;

import android.os.Message;

final class ImageLoadCallback implements ResultCallback {
    final NativeAdView adView;
    final boolean isIcon;

    ImageLoadCallback(NativeAdView adView, boolean isIcon) {
        this.adView = adView;
        this.isIcon = isIcon;
    }

    @Override
    public final void onResult(String path) {
        try {
            Message message = new Message();
            message.what = isIcon ? 10 : 20;
            message.obj = path;
            adView.handler.sendMessage(message);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
