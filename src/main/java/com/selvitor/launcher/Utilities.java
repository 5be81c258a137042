package com.selvitor.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

public final class Utilities {

    public static final String SHARED_PREFERENCES_KEY = "com.selvitor.launcher.prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
