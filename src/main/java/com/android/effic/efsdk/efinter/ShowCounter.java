/*
 * Stores long counters in FlagStore that start at 0. increment adds one under "show_count_" plus
 * the count key, so a count key "home" that stands at 4 becomes 5.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

/**
 * Counters kept in FlagStore; increment counts the shows under a count key.
 */
public final class ShowCounter {
    public static void increment(Context context, String countKey) {
        add(context, "show_count_" + countKey);
    }

    static void add(Context context, String key) {
        FlagStore.putLong(context, key, get(context, key) + 1);
    }

    static long get(Context context, String key) {
        return FlagStore.getLong(context, key, 0);
    }
}
