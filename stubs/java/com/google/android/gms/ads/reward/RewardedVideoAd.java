package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

// Stand-in for Google Mobile Ads (not served): loaded for any unit id, error 3 for an empty one.
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here, while the real SDK sends its targeting with the ad request.
     */
    public void loadAd(final String unitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onRewardedVideoAdFailedToLoad(3);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * Whether an ad is loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
