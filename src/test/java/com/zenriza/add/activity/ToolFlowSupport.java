/*
 * Helpers shared by the tool-screen tests. KillRecorder shadows ActivityManager so every package
 * passed to killBackgroundProcesses lands in one static list. NoThermalFiles makes
 * FileUtils.readFileText give null for any path. Tests call reset in @Before, then backgroundApps
 * to seed the packages, and finally check KillRecorder.killed against the returned names.
 */
package com.zenriza.add.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenriza.add.TestSupport;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.MemoryCleaner;
import com.zenriza.add.cleaner.RubbishScanner;
import com.zenriza.add.utils.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shared steps of the tool-screen tests. */
final class ToolFlowSupport {

    /** Records every package the app stops (the framework shadow keeps only the last one). */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static, so it outlives activity instances; reset must clear it, or packages stopped in
         * an earlier test would satisfy a later containsAll.
         */
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /** A device without readable thermal files, so the CPU screen falls back to the battery reading. */
    @Implements(FileUtils.class)
    public static class NoThermalFiles {
        @Implementation
        public static String readFileText(String path) {
            return null;
        }
    }

    /** Drops the singletons of earlier tests, which hold those tests' contexts. */
    static void reset() throws Exception {
        TestSupport.reset(MemoryCleaner.class, BackgroundAppCollector.class, RubbishScanner.class, AdManager2.class);
        KillRecorder.killed.clear();
    }

    /** Installs n user apps, each with its own icon, as the collector's background apps. */
    static List<String> backgroundApps(int n) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Names run com.example.app0 to app(n-1); n = 3 gives app0, app1 and app2.
            String pkg = "com.example.app" + i;
            TestSupport.install(pkg, false);
            // Gives each package an 8×8 ARGB bitmap as its icon, so icon lookups for these
            // packages find a drawable.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg,
                    new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            names.add(pkg);
        }
        // Adds to the collection that getPackageNames returns, changing it in place, so the names
        // reach the instance that getInstance hands out for the application.
        BackgroundAppCollector.getInstance(RuntimeEnvironment.getApplication()).getPackageNames().addAll(names);
        return names;
    }
}
