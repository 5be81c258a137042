/*
 * Decides whether a click on an ad comes too soon after the last accepted click with the same slot
 * key and ad id, and sets the ad's frequent-click flag to match. A static map, guarded by lock,
 * holds the last click times. The minimum gap in seconds comes from FlagStore key
 * "sc_click_log_inter" and defaults to 60.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import java.util.HashMap;

import com.android.effic.efsdk.config.AdConfig;

public final class ClickFrequencyChecker {

    private final static Object lock = new Object();
    private static ClickFrequencyChecker instance = null;
    /**
     * Keys are "slotKey-adId". Nothing here removes entries.
     */
    private static final HashMap<String, Long> lastClickTimes = new HashMap<>();;

    private ClickFrequencyChecker() {
    }

    public static ClickFrequencyChecker getInstance() {
        //锁
        synchronized (lock) {
            if (instance == null) {
                instance = new ClickFrequencyChecker();
            }
        }
        return instance;
    }

    public static boolean isFrequentClick(Context context, AdConfig ad) {
        if (ad != null) {
            boolean frequent = false;
            try {
                StringBuffer keyBuffer = new StringBuffer(ad.getSlotKey());
                keyBuffer.append("-").append(ad.getAdId());
                long minInterval = 60L;
                String key = keyBuffer.toString();
                Long lastClickTime;
                synchronized (lock) {
                    lastClickTime = lastClickTimes.get(key);
                }
                if (lastClickTime != null) {
                    long now = System.currentTimeMillis();
                    minInterval = FlagStore.getInt(context, "sc_click_log_inter", 60);
                    // Example: with a gap of 60 and a last click 45,000 ms ago, 45,000 < 60,000,
                    // so the click is frequent.
                    if (now - lastClickTime < minInterval * 1000L) {
                        frequent = true;
                        if (ad != null) {
                            ad.setFrequentClick(true);
                        }
                        LogUtil.logDebug("Is Frequently Click : true");
                        // The stored time is left as it was, so the window keeps running from the
                        // last accepted click, not from each rejected one.
                        return true;
                    } else {
                        synchronized (lock) {
                            lastClickTimes.put(key, now);
                        }
                    }
                } else {
                    synchronized (lock) {
                        lastClickTimes.put(key, System.currentTimeMillis());
                    }
                }
            } catch (Exception ex) {
                // An exception counts as a non-frequent click, and the finally block then clears
                // the ad's flag.
                LogUtil.logException(ex);
            } finally {
                // the frequent path has already marked the ad
                if (!frequent) {
                    if (ad != null) {
                        ad.setFrequentClick(false);
                    }
                    LogUtil.logDebug("Is Frequently Click : false");
                }
            }
            return false;
        }
        if (ad != null) {
            ad.setFrequentClick(false);
        }
        LogUtil.logDebug("Is Frequently Click : false");
        return false;
    }

}
