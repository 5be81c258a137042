package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

// Stand-in for Google Mobile Ads (not served): answers a load on the main looper, loaded for any
// unit id, error 3 (no fill) for an empty one.
final class StandIn {
    static void load(final String unitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdFailedToLoad(3);
                } else {
                    onLoaded.run();
                }
            }
        });
    }
}
