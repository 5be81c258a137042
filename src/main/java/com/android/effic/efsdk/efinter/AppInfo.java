/*
 * Stores and reads fallback network ids per ad type in FlagStore under the key "default_keys_"
 * plus the type.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

// The fallback network ids ("am_…", "fb_…", comma separated) per ad type.
public final class AppInfo {
    public static void setDefaultKeys(Context context, int adType, String keys) {
        FlagStore.putString(context, "default_keys_" + adType, keys);
    }

    static String getDefaultKeys(Context context, int adType) {
        // Returns "" when nothing has been stored for that type.
        return FlagStore.getString(context, "default_keys_" + adType, "");
    }
}
