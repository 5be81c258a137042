/*
 * Reads a slot's settings from FlagStore under keys that start with the slot name; the count
 * defaults to 1. getAdData tries the compressed reply first and falls back to AdDataStore when
 * that reply is missing or will not decode.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.text.TextUtils;

// A slot's stored settings and reply.
final class SlotSettings {
    /**
     * How many ads the slot shows.
     */
    static int getCount(Context context, String slot) {
        return FlagStore.getInt(context, slot + "ad_count", 1);
    }

    /**
     * The slot's last reply, or its last reply that held something.
     */
    static String getAdData(Context context, String slot) {
        String data = CompressUtil.decompress(FlagStore.getString(context, slot + "ad_server_data", ""));
        return TextUtils.isEmpty(data) ? AdDataStore.getResponse(context, slot) : data;
    }
}
