/*
 * Records a click on an ad: it bumps the ad's counter, logs a "click" event, stores a click
 * record, then continues tracking on a new ClickTrackThread. The singleton keeps the Context from
 * its first caller.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

/**
 * 广告点击跟踪
 */
public class ClickTracker {

    Context context;

    private ClickTracker(Context context) {
        this.context = context;
    }

    private static volatile ClickTracker instance = null;

    public static ClickTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ClickTracker.class) {
                if (instance == null) {
                    instance = new ClickTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param ad View advertisement
     */
    public final void trackClick(final AdConfig ad) {
        if (ad == null) {
            return;
        }
        try {
            ad.incrementClicks();
            AdEventReporter.logEvent(context, ad, "click");
            ClickRecorder.recordClick(context, ad);

            // Started only after the three calls above succeed; an exception in any of them means
            // no thread is started.
            new ClickTrackThread(this, ad).start();

        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
