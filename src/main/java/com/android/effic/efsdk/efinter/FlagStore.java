/*
 * Reads and writes ints, longs and strings in one private SharedPreferences file, "efsdk_flags",
 * which is looked up by name on every call. Callers such as ShowCounter, ShowHistory and
 * SlotSettings build their keys with their own prefixes. Each getter returns its def argument when
 * the key is absent.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's stored flags and settings.
public final class FlagStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("efsdk_flags", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
