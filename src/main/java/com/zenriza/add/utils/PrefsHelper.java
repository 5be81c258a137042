/*
 * Every accessor opens the same private preferences file by name and reads or writes one key.
 * Writes use apply, so they update memory at once and reach disk asynchronously.
 */
package com.zenriza.add.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The add-on's settings, all in one preferences file.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zenriza_prefs", Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type makes getLong throw
     * ClassCastException.
     */
    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * Named differently from the other getters but works the same way, returning defValue for a
     * missing key.
     */
    public static String readString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
