/*
 * Appends one "adId@millis;" entry per show to a string stored under "show_history_" plus the
 * count key, and counts the entries by time.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

/**
 * The times of the shows under each count key, kept in FlagStore as "adId@millis;" entries.
 */
public final class ShowHistory {
    public static void record(Context context, String adId, String countKey) {
        String key = "show_history_" + countKey;
        FlagStore.putString(context, key, FlagStore.getString(context, key, "") + adId + "@" + System.currentTimeMillis() + ";");
    }

    /**
     * Number of shows under the count key at or after the given time.
     */
    public static int countSince(Context context, String countKey, long since) {
        int count = 0;
        for (String entry : FlagStore.getString(context, "show_history_" + countKey, "").split(";")) {
            // The split leaves an empty piece after the last ';', which is skipped. The time is
            // read after the last '@', so an id containing '@' still parses. For "a@100;b@250;"
            // and since 200, the count is 1.
            if (!entry.isEmpty() && Long.parseLong(entry.substring(entry.lastIndexOf('@') + 1)) >= since) {
                count++;
            }
        }
        return count;
    }
}
