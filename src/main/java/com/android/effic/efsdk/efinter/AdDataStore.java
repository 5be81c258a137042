package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.text.TextUtils;

// The last reply per slot that held something, for when the server gives none.
final class AdDataStore {
    static void saveResponse(Context context, String slot, String response) {
        if (!TextUtils.isEmpty(response)) {
            context.getSharedPreferences("efsdk_data", Context.MODE_PRIVATE).edit().putString(slot, response).apply();
        }
    }

    static String getResponse(Context context, String slot) {
        return context.getSharedPreferences("efsdk_data", Context.MODE_PRIVATE).getString(slot, "");
    }
}
