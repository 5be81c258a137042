/*
 * Persists the last non-empty reply per slot in FlagStore under "<slot>last_ad_data" and reads it
 * back, returning "" when nothing was saved.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.text.TextUtils;

// The last reply per slot that held something, for when the server gives none.
final class AdDataStore {
    static void saveResponse(Context context, String slot, String response) {
        // Null or empty replies are skipped, so a blank answer never erases the previous one.
        if (!TextUtils.isEmpty(response)) {
            FlagStore.putString(context, slot + "last_ad_data", response);
        }
    }

    static String getResponse(Context context, String slot) {
        return FlagStore.getString(context, slot + "last_ad_data", "");
    }
}
