package com.zenriza.add.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.MemoryCleaner;
import com.zenriza.add.cleaner.RubbishScanner;
import com.zenriza.add.utils.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared steps of the tool-screen tests. */
final class ToolFlowSupport {

    /** Records every package the app stops (the framework shadow keeps only the last one). */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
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
        for (Class<?> c : new Class<?>[] {MemoryCleaner.class, BackgroundAppCollector.class, RubbishScanner.class, AdManager2.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        KillRecorder.killed.clear();
    }

    /**
     * Runs the main looper (and lets the app's threads work) until done holds. While an animation
     * runs, Robolectric's frames move the clock on by themselves.
     */
    static void runUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Installs n user apps, each with its own icon, as the collector's background apps. */
    static List<String> backgroundApps(int n) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(info.packageName,
                    new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            names.add(info.packageName);
        }
        BackgroundAppCollector.getInstance(RuntimeEnvironment.getApplication()).getPackageNames().addAll(names);
        return names;
    }
}
