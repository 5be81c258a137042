/*
 * Small shared helpers for list checks, reply text, pending config requests and dp conversion.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import java.util.List;

// Helpers of the SDK.
public final class CommonUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The reply as stored and parsed: trimmed, "" for none.
     */
    public static String normalizeResponse(String response) {
        // For example, "  ok \n" becomes "ok", and null becomes "".
        return response == null ? "" : response.trim();
    }

    /**
     * The slot's config request has ended.
     */
    public static void clearPending(Context context, String slot) {
        // Removing the slot from AdLoader.pending lets a later request for the slot be treated as
        // no longer pending.
        AdLoader.pending.remove(slot);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; for example, 50 dp at density 1.5 gives 75 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
