/*
 * Common base for the tool screens. onCreate reads the "from" extra into the power flags, creates
 * this page's AdSlot through an AdManager that reports to adHandler, and schedules a timeout after
 * AD_WAIT_MS. Those messages then reach onAdTimeout or onAdShown, which subclasses override.
 * onDestroy drops pending messages and releases the slot. A finish page given to setFinishPage
 * gets a native ad when one is loaded, otherwise a banner.
 */
package com.zenriza.add.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selvitor.launcher.R;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.ads.AdManager;
import com.zenriza.add.ads.AdSlot;
import com.zenriza.add.utils.PrefsHelper;

/**
 * Base of the tool screens: the start flags, the "run recently" test, the shared finish page and
 * the page's native and banner ads.
 */
public abstract class BaseActivity extends Activity {
    /** A tool that ran less than this long ago goes straight to its finish page. */
    private static final long RECENT_MS = 5 * 60 * 1000;
    /** How long the page waits for its ad before onAdTimeout. */
    private static final long AD_WAIT_MS = 3000;
    /**
     * Message code for the timeout, distinct from the two codes the handler treats as a shown ad.
     */
    private static final int AD_TIMEOUT = 1;

    protected boolean fromPowerConnect;
    protected boolean fromPowerDisconnect;
    private AdManager adManager;
    private AdSlot adSlot;
    private ScrollView finishPage;

    /**
     * Bound to the main looper, so onAdShown and onAdTimeout run on the UI thread and may touch
     * views.
     */
    private Handler adHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AD_TIMEOUT) {
                onAdTimeout();
            } else if (msg.what == 6000 || msg.what == 8000) {
                onAdShown();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "from": 2-5 notification buttons, 6 charger connected, 7 charger disconnected (ELService).
        int from = getIntent().getIntExtra("from", 0);
        // Only 6 and 7 set a flag; any other value, including the default 0, leaves both false.
        fromPowerConnect = from == 6;
        fromPowerDisconnect = from == 7;
        adManager = new AdManager();
        // The manager posts its ad events to adHandler.
        adManager.setHandler(adHandler);
        adSlot = adManager.createSlot(this);
        // If the page is destroyed first, onDestroy cancels this message, so onAdTimeout never
        // runs on a dead page.
        adHandler.sendEmptyMessageDelayed(AD_TIMEOUT, AD_WAIT_MS);
    }

    @Override
    protected void onDestroy() {
        // Removes the timeout and any ad message still queued.
        adHandler.removeCallbacksAndMessages(null);
        if (adSlot != null) {
            adSlot.release();
        }
        super.onDestroy();
    }

    protected void setFinishPage(ScrollView finishPage) {
        this.finishPage = finishPage;
    }

    /**
     * Shows the page passed in, but onAdShown fills the page set by setFinishPage, so both must be
     * the same view for the ad to appear.
     */
    protected void showCleanFinishPage(ScrollView finishPage) {
        finishPage.setVisibility(View.VISIBLE);
        onAdShown();
    }

    /** Called when the page's native or banner ad has loaded; fills a visible finish page. */
    protected void onAdShown() {
        // Does nothing until the finish page is both set and visible; an ad that loads early is
        // placed when showCleanFinishPage calls this again.
        if (finishPage != null && finishPage.getVisibility() == View.VISIBLE) {
            LinearLayout host = finishPage.findViewById(R.id.i5);
            // A loaded native ad is preferred; otherwise the banner is used.
            if (adSlot != null && adSlot.isNativeLoaded()) {
                showNativeAdInLayout(host, host);
            } else {
                showBannerInLayout(host, host);
            }
        }
    }

    /** Called once the wait for the page's ad is over. */
    protected void onAdTimeout() {
    }

    /** Puts the page's native ad, if loaded, into host and shows panel. */
    protected void showNativeAdInLayout(LinearLayout panel, LinearLayout host) {
        adManager.showNativeAd(adSlot, panel, host);
    }

    /** Puts the page's banner, if loaded, into host and shows panel. */
    protected void showBannerInLayout(LinearLayout panel, LinearLayout host) {
        adManager.showBanner(adSlot, panel, host);
    }

    protected void showInterstitial() {
    }

    protected boolean wasShownRecently() {
        // Each tool class has its own prefs key; any other subclass uses the last key.
        String key = this instanceof BatteryActivity ? "sha_last_batt" : this instanceof BoostActivity ? "share_l_c_b"
                : this instanceof CPUActivity ? "sha_last_c_cpu" : this instanceof CleanActivity ? "share_l_c_r" : "sha_last_c_s";
        long last = PrefsHelper.getLong(this, key, 0);
        // A missing key reads as 0 and counts as never run. A run 4 minutes ago gives 240000 <
        // 300000, so the result is true.
        return last > 0 && System.currentTimeMillis() - last < RECENT_MS;
    }
}
