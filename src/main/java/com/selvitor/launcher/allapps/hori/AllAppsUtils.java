/*
 * Stores and reads the all-apps display mode and boolean flags in shared preferences, and converts
 * dp values to pixels.
 */
package com.selvitor.launcher.allapps.hori;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvitor.launcher.Utilities;

public class AllAppsUtils {

    public static final String SHARE_APPS_SHOW_MODEL_KEY = "ef_apps_show_model";

    /**
     * Only a stored value of 1 counts as horizontal, and an absent key reads as 0, so the default
     * is not horizontal.
     */
    public static boolean isHorizontalModel(Context context) {
        return Utilities.getPrefs(context).getInt(SHARE_APPS_SHOW_MODEL_KEY, 0) == 1;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, so 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void changeShowModel(Context context, int model) {
        try {
            SharedPreferences sp = Utilities.getPrefs(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(SHARE_APPS_SHOW_MODEL_KEY, model);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static void setBoolean(Context context, String key, boolean value) {
        try {
            // Boolean flags go to a private preferences file named like the mode key, and
            // getBoolean reads that same file.
            SharedPreferences.Editor editor = context.getSharedPreferences("ef_apps_show_model", Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("ef_apps_show_model", Context.MODE_PRIVATE)
        .getBoolean(key, defaultValue);
    }

}
