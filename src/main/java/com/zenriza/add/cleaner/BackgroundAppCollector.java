/*
 * Keeps a short list of package names taken from running processes or usage stats, rebuilt on a
 * worker thread. refresh triggers scan, which clears the list and fills it from running processes
 * below API 23 or from usage stats from API 23 on. When too few names are found, it tops the list
 * up with installed non-system apps and shuffles it. Every source skips this app, and the first
 * two also skip packages that AppInfoUtils.isExcludedPackage marks. Each write to the list locks
 * on the list itself, and callers read that same live list through getPackageNames.
 */
package com.zenriza.add.cleaner;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AppCollector, collect background apps
 * */
public class BackgroundAppCollector {
    // background apps' package name
    private List<String> packageNames;
    private Context context;
    private static BackgroundAppCollector instance;
    // last scan time
    private long lastScanTime = 0L;

    private BackgroundAppCollector(Context context) {
        packageNames = new ArrayList<>();
        this.context = context;
    }

    /**
     * get instance
     * */
    public static BackgroundAppCollector getInstance(Context context) {
        // The Context passed on the first call is kept; later calls ignore theirs.
        if (null == instance) {
            synchronized (BackgroundAppCollector.class) {
                if (null == instance) {
                    instance = new BackgroundAppCollector(context);
                }
            }
        }
        return instance;
    }

    /**
     * refresh package name's list
     * */
    public void refresh() {
        // A rescan starts only when the list is empty or more than 300,000 ms (five minutes) have
        // passed since the last refresh call; lastScanTime is reset on every call below, so calls
        // less than five minutes apart keep putting it off while the list holds names.
        if (0 == packageNames.size() ||
                System.currentTimeMillis() - lastScanTime > 300000L) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    scan();
                }
            });
        }
        lastScanTime = System.currentTimeMillis();
    }

    /**
     * Returns the live list, not a copy; scan clears and refills it in place on a worker thread,
     * so a reader may see it empty or partly filled.
     */
    public List<String> getPackageNames() {
        return packageNames;
    }

    /**
     * Fills packageNames up to a random target of 10 to 15 names. Returns the list size, or 0 if
     * the first step throws. One scan runs at a time, so two never fill the list together.
     */
    private synchronized int scan() {
        int size = 0;
        // Clearing first makes each scan's count start from zero, which the size comparisons below
        // rely on.
        synchronized (packageNames) {
            packageNames.clear();
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            //store nearly 10-15 apps
            int count = AppHelper.randomInt(10, 15);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                size = collectFromRunningProcesses(packageManager, count);
            } else {
                size = collectFromUsageStats(packageManager, count);
            }
            // fill up from installed apps when too few are found
            if (size < count) {
                // With count 12 and size 4, up to 8 installed non-system apps are appended; size
                // is then read back from the list rather than added up.
                collectFromInstalledApps(count, size);
                synchronized (packageNames) {
                    size = packageNames.size();
                    // shuffle random
                    Collections.shuffle(packageNames);
                }
            }
        } catch (Exception e) {
            // Each helper catches its own exceptions, so only failures outside them, such as
            // getting the PackageManager, end up here.
            AppLog.logException(e);
        }
        return size;
    }

    /**
     * collect from running
     * */
    private int collectFromRunningProcesses(PackageManager packageManager, int count) {
        int size = 0;
        try {
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null && runningAppProcesses.size() > 0){
                addRunningPackages(packageManager, runningAppProcesses, count);
            }
            runningAppProcesses.clear();
            synchronized (packageNames) {
                size = packageNames.size();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return size;
    }

    /**
     *  add running apps
     * */
    private void addRunningPackages(PackageManager packageManager,
                                    List<ActivityManager.RunningAppProcessInfo> list, int count) {
        try {
            int i = 0;
            String myPackageName = context.getPackageName();
            // i walks the process list while m counts the names added; the loop ends at count
            // names or at the end of the list.
            for (int m = 0; i < list.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = list.get(i);
                if (processInfo.pkgList != null){
                    // Only the first package of each process is taken.
                    String packageName = processInfo.pkgList[0];
                    if (!myPackageName.equals(packageName)) {
                        // getPackageInfo throws for an unknown package, and that exception ends
                        // the whole loop through the outer catch, so later processes are not
                        // looked at.
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        if (!AppInfoUtils.isExcludedPackage(context, packageInfo.packageName)){
                            synchronized (packageNames) {
                                packageNames.add(packageInfo.packageName);
                                m++;
                            }
                            if (m >= count) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * collect from usage stats, API 23 and above
     * */
    private int collectFromUsageStats(PackageManager packageManager, int count) {
        int size = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                List<UsageStats> stats = AppInfoUtils.getUsageStats(context, 600);
                if (stats != null && stats.size() > 0){
                    addUsagePackages(packageManager, stats, count);
                    stats.clear();
                }
            } else {
                return size;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            synchronized (packageNames) {
                size = packageNames.size();
            }
        }
        return size;
    }

    /**
     * add usage apps
     * */
    private void addUsagePackages(PackageManager packageManager, List<UsageStats> list, int count) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int i = 0;
                int len = list.size();
                String myPackageName = context.getPackageName();
                for (int j = 0; i < len; i++) {
                    String packageName = list.get(i).getPackageName();
                    if (!myPackageName.equals(packageName)) {
                        PackageInfo packageInfo = null;
                        // Unlike addRunningPackages, a lookup failure here is caught per package,
                        // so an unknown package is skipped and the loop goes on.
                        try {
                            packageInfo = packageManager.getPackageInfo(packageName, 0);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                        if (packageInfo != null && !AppInfoUtils.isExcludedPackage(context, packageInfo.packageName)){
                            synchronized (packageNames) {
                                packageNames.add(packageInfo.packageName);
                                j++;
                            }
                            // Returns as soon as count names have been added in this call.
                            if (j >= count) {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * collect installed apps
     * */
    private void collectFromInstalledApps(int count, int size) {
        try {
            // limit is the number of names still missing; for example, count 15 and size 9 give a
            // limit of 6.
            int limit = count - size;
            List<PackageInfo> packageInfos = AppInfoUtils.getInstalledPackages(context);
            if (packageInfos != null){
                int installedCount = packageInfos.size();
                for (int j = 0, i = 0; i < installedCount; i++){
                    String currentPackageName = context.getPackageName();
                    PackageInfo packageInfo = packageInfos.get(i);
                    // Takes only non-system packages other than this app; the isExcludedPackage
                    // check used by the other two sources is not applied here.
                    if (packageInfo != null && !currentPackageName.equals(packageInfo.packageName)
                            && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                        synchronized (packageNames) {
                            packageNames.add(packageInfo.packageName);
                            j++;
                        }

                        if (j >= limit) {
                            break;
                        }
                    }
                }
                packageInfos.clear();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
