/*
 * Gathers static helpers for processes, ad preloading, launcher badges, device checks, size
 * formatting, random numbers, rounding and usage-access permission. They share only one Random
 * instance and keep no other state.
 */
package com.zenriza.add.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.selvitor.launcher.Launcher;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.model.FileSize;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppHelper {
    private static final Random random = new Random();

    /**
     * Scans the running processes for the pid; returns null when none matches or the system
     * returns no list.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * Warms the ad cache for these four pages in this order; other pages are not preloaded here.
     */
    public static void preloadAds(Context context) {
        AdManager2 manager = AdManager2.getInstance(context);
        manager.preload(AdValues.PAGES.JUNK);
        manager.preload(AdValues.PAGES.BOOST);
        manager.preload(AdValues.PAGES.BATTERY);
        manager.preload(AdValues.PAGES.CPU);
    }

    /**
     * Limiting the broadcast to this package means only receivers inside this app get the badge
     * update.
     */
    public static void sendBadgeDot(Context context, String category, boolean show) {
        Intent intent = new Intent(Launcher.ACTION_BADGE_DOT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("category", category);
        intent.putExtra("show", show);
        context.sendBroadcast(intent);
    }

    /**
     * True for common emulator builds, or whenever USB debugging is on in global settings.
     */
    public static boolean isDeveloperOrEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK")
                || Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /** Bytes as B/KB/MB/GB; `decimal` keeps one decimal place. */
    public static FileSize formatSize(long bytes, boolean decimal) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB: 1,572,864 bytes
        // becomes 1.5 MB, and larger sizes stay in GB, such as 2048 GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes are always whole numbers. Without decimal the value is rounded, so 1.5 MB gives
        // "2"; with decimal it gives "1.5". Locale.US keeps a dot as the separator.
        String text = decimal && unit > 0 ? String.format(Locale.US, "%.1f", value) : String.valueOf(Math.round(value));
        return new FileSize(text, units[unit]);
    }

    public static FileSize formatSize(long bytes) {
        return formatSize(bytes, false);
    }

    /** Random number in [min, max]. */
    public static int randomInt(int min, int max) {
        // max - min + 1 is the number of possible values; if max is below min this is zero or
        // negative and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    public static float roundTo(float value, int digits) {
        // Going through Float.toString uses the shortest decimal form, so 2.675f rounds to 2.68 at
        // two digits rather than following its binary value down to 2.67.
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static void openUsageAccessSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and every other mode return false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
