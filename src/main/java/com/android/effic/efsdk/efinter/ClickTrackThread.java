/*
 * Handles one ad click on a background thread. If a market launcher built for the ad has a
 * referrer, a launch task is queued with that package. For ad statuses 11 and 21, a per-slot flag
 * can also mark the ad as clicked. Every click is then enqueued as event 3.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.config.AdConfig;

final class ClickTrackThread extends Thread {
    final ClickTracker tracker;
    final AdConfig ad;

    ClickTrackThread(ClickTracker tracker, AdConfig ad) {
        this.tracker = tracker;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // Reads the context through the tracker that started this thread.
        MarketLauncher launcher = new MarketLauncher(this.tracker.context, ad);
        // A launch task is queued only when the launcher has a referrer; its package goes along.
        if (launcher.referrer != null) {
            String referPackage = launcher.referrer.getPackageName();
            TaskExecutor.execute(new MarketLaunchTask(launcher, referPackage));
        }
        boolean clickToTrack = false;
        // Only statuses 11 and 21 read the per-slot click_to_track flag. With value 1 the ad is
        // marked clicked.
        switch (AdConfigProvider.getInstance(this.tracker.context).getAdStatus(ad)) {
            case 11:
            case 21:
                try {
                    // The slot key and the suffix are joined with no separator, so slot "home"
                    // reads "homeclick_to_track". The flag defaults to 0 when unset.
                    int flag = FlagStore.getInt(this.tracker.context, ad.getSlotKey() + "click_to_track",
                            0);
                    clickToTrack = flag == 1;
                    if (clickToTrack) {
                        AdConfigProvider.getInstance(this.tracker.context).markClicked(ad.getAdId());
                    }
                } catch (Exception ex) {
                    LogUtil.logException(ex);
                }
                break;
            default:
                break;
        }
        // Every click is enqueued with 3, whatever its status.
        AdEventQueue.getInstance(this.tracker.context).enqueue(ad, 3);
    }
}
