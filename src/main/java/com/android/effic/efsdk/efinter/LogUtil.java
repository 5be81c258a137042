/*
 * Writes SDK messages under the tag "efsdk": text at debug level, exceptions at warning level with
 * their stack trace.
 */
package com.android.effic.efsdk.efinter;

import android.util.Log;

// Debug log of the SDK.
public final class LogUtil {
    public static void logDebug(String msg) {
        Log.d("efsdk", msg);
    }

    public static void logException(Exception e) {
        Log.w("efsdk", e);
    }
}
