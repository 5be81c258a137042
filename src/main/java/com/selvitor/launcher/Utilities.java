/*
 * Gives launcher code one private preferences file under a fixed name, and a dp-to-pixel
 * conversion that uses AllAppsUtils.dip2px.
 */
package com.selvitor.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvitor.launcher.allapps.hori.AllAppsUtils;

public final class Utilities {

    public static final String SHARED_PREFERENCES_KEY = "com.selvitor.launcher.prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Defers to AllAppsUtils.dip2px, so launcher and apps-page sizes are computed the same way.
     */
    public static int dpToPx(Context context, float dp) {
        return AllAppsUtils.dip2px(context, dp);
    }
}
