/*
 * Process-wide singleton that appends one AdEventRecord per event, holding the slot key, the ad
 * id, the kind as text, a count of 1 and the current time. getInstance and enqueue are
 * synchronized, and records is a package-visible list whose writes here happen only under this
 * object's lock.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads' tracking events (kind 3 is a click), held in order as AdEventRecords for the upload,
 * whose endpoint the SDK does not name.
 */
final class AdEventQueue {
    private static AdEventQueue instance;
    final List<AdEventRecord> records = new ArrayList<>();

    static synchronized AdEventQueue getInstance(Context context) {
        if (instance == null) {
            // The Context is not used, and one queue serves every caller.
            instance = new AdEventQueue();
        }
        return instance;
    }

    synchronized void enqueue(AdConfig ad, int kind) {
        AdEventRecord record = new AdEventRecord();
        // The slot key is the slotId that AdLoader.saveAds sets, so it is null for an entry never
        // stored there.
        record.slotId = ad.getSlotKey();
        record.adId = ad.getAdId();
        record.eventName = String.valueOf(kind);
        record.count = 1;
        record.time = System.currentTimeMillis();
        records.add(record);
    }
}
