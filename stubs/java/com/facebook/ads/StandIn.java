package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

// Stand-in for the Facebook Audience Network SDK (not served): answers a load on the main looper,
// loaded for any placement id, "No fill" for an empty one.
final class StandIn {
    static void load(final Ad ad, final String placementId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(ad, new AdError(1001, "No fill"));
                } else {
                    if (onLoaded != null) {
                        onLoaded.run();
                    }
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
