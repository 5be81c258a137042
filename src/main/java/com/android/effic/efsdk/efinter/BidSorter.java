/*
 * Sorts part of an ad list in place so the best entry comes first. The order is the higher bid
 * first, then the higher random eCPM on a tie.
 */
package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.config.AdConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Orders entries best first: higher bid, then higher random eCPM.
final class BidSorter {
    static void sort(List<AdConfig> ads, int lo, int hi) {
        // lo and hi are both inclusive, and the sort writes through to the caller's list. For
        // example, bids 1.5, 2.0, 2.0 with random eCPMs 9, 3, 4 end up ordered 2.0/4, 2.0/3,
        // 1.5/9.
        Collections.sort(ads.subList(lo, hi + 1), new Comparator<AdConfig>() {
            @Override
            public int compare(AdConfig a, AdConfig b) {
                int c = Double.compare(b.getBid(), a.getBid());
                return c != 0 ? c : Double.compare(b.getRandomEcpm(), a.getRandomEcpm());
            }
        });
    }
}
