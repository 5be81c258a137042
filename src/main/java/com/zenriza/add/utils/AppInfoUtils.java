/*
 * Wraps PackageManager, ActivityManager and UsageStatsManager lookups. Most lookups return null or
 * false instead of throwing when a package is missing, and list results are fresh copies.
 * isExcludedPackage combines the own-package check, isSystemApp and a home-activity resolve.
 */
package com.zenriza.add.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtils {

    public static void killProcess(ActivityManager activityManager, String processName) {
        // killBackgroundProcesses treats the argument as a package name and leaves foreground
        // processes alone.
        activityManager.killBackgroundProcesses(processName);
    }

    /** A list the caller may change. */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        return new ArrayList<>(context.getPackageManager().getInstalledPackages(0));
    }

    /**
     * Returns null for an unknown package because the lookup exception is caught.
     */
    public static String getAppName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppLabel(Context context, String pkg) {
        return getAppName(context, pkg);
    }

    public static Bitmap getAppIcon(Context context, String pkg) {
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(pkg);
            // A bitmap drawable hands back its own bitmap, which the drawable still shares.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Other drawables are drawn into a new bitmap; some report -1 as intrinsic size, so
            // Math.max keeps width and height at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** Icon of the APK file at that path. */
    public static Drawable getFileIcon(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for an unreadable archive; that throws here, and
            // the method returns null.
            ApplicationInfo info = pm.getPackageArchiveInfo(path, 0).applicationInfo;
            // Without the source paths, the archive's resources cannot be found and loadIcon falls
            // back to a default icon.
            info.sourceDir = path;
            info.publicSourceDir = path;
            return info.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }

    /** Apps never to stop: this app, system apps and the home screen. */
    public static boolean isExcludedPackage(Context context, String pkg) {
        // Resolved on every call, so a change of default home app is picked up.
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Unknown packages are not excluded, because isSystemApp returns false when the lookup
        // fails.
        return pkg.equals(context.getPackageName()) || isSystemApp(context, pkg)
                || (home != null && home.activityInfo != null && pkg.equals(home.activityInfo.packageName));
    }

    /** Usage stats of the last `span` seconds. */
    public static List<UsageStats> getUsageStats(Context context, int span) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // span is widened to long before multiplying so large spans do not overflow int; 86400
        // covers one day. Without usage access the system returns an empty list.
        return new ArrayList<>(manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - span * 1000L, now));
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * Fills a fresh MemoryInfo on every call, so each getter takes its own snapshot.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static boolean isSystemApp(Context context, String pkg) {
        try {
            // Only FLAG_SYSTEM is checked, and unknown packages count as non-system.
            return (context.getPackageManager().getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the API level of the running device.
     */
    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
