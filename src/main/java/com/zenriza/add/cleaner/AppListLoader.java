/*
 * Records the device's launchable apps in the LitePal database on a background task.
 * saveInstalledApps reads the installed packages and builds an AppModel for each with its name,
 * icon, package name and system flag, then saves it. A stored boolean under "sha_save_app" and the
 * rows already in the table decide whether a later call does anything. One shared instance keeps
 * the Context from its first creation.
 */
package com.zenriza.add.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.zenriza.add.model.AppModel;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.PrefsHelper;

import java.util.List;

import org.litepal.LitePal;

/**
 * AppListLoader
 * */
public class AppListLoader {
    private Context context;
    private static AppListLoader instance;
    private AppListLoader(Context context) {
        this.context = context;
    }

    /**
     * get instance
     * */
    public static AppListLoader getInstance(Context context) {
        // Double-checked creation: the Context passed on the first call is kept for the life of
        // the instance, and later calls ignore theirs.
        if (null == instance) {
            synchronized (AppListLoader.class) {
                if (null == instance) {
                    instance = new AppListLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * save apps in background
     * */
    public void saveInstalledApps() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PackageInfo> packages = AppInfoUtils.getInstalledPackages(context);
                    List<AppModel> models = LitePal.findAll(AppModel.class);
                    boolean isAppsSave = PrefsHelper.getBoolean(context, "sha_save_app", false);
                    // Runs the import only when the flag is unset or the table is empty, so a set
                    // flag with saved rows makes the call do nothing.
                    if (!isAppsSave || models == null || models.size() <= 0) {
                        PackageManager pm = context.getPackageManager();
                        if (packages != null && packages.size() > 0) {
                            // Walks backwards so that removing entry i never shifts the entries
                            // still to be visited.
                            for (int i = packages.size() - 1; i >= 0; i--) {
                                PackageInfo packageInfo = packages.get(i);
                                int flags = packageInfo.applicationInfo.flags;
                                String packageName = packageInfo.packageName;
                                // This app itself and packages with no launcher intent are dropped
                                // and get no row.
                                if (context.getPackageName().equals(packageName)) {
                                    packages.remove(i);
                                    continue;
                                }
                                Intent intent = pm.getLaunchIntentForPackage(packageInfo.packageName);
                                if (null == intent) {
                                    packages.remove(i);
                                    continue;
                                }
                                String appName = AppInfoUtils.getAppName(context, packageName);
                                Bitmap icon = AppInfoUtils.getAppIcon(context, packageName);
                                AppModel model = new AppModel();
                                model.setName(appName);
                                model.setIcon(icon);
                                model.setPname(packageName);
                                // FLAG_SYSTEM is one bit of the flags word, so a nonzero AND marks
                                // a system app.
                                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    model.setSystemApp(true);
                                } else {
                                    model.setSystemApp(false);
                                }
                                model.save();
                            }
                            // Set only after the loop finishes; an exception before this point
                            // leaves the flag false, so the next call runs the import again.
                            PrefsHelper.putBoolean(context, "sha_save_app", true);
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });
    }
}
