/*
 * Static helpers the Robolectric tests share. They read private fields by reflection, clear static
 * singletons between tests, and poll the main looper until a condition holds. They also install
 * fake launchable packages, create sparse files and force a RecyclerView to lay out its rows.
 * Tests combine them: for example, rows then texts reads a list's visible labels in order.
 */
package com.zenriza.add;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the tests share. */
public final class TestSupport {

    /** A private field, made accessible. */
    public static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not inherited ones, and throws
        // if the name is absent.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Drops singletons an earlier test left: they hold that test's context. */
    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            // Setting with a null target only works on static fields, so each class passed in must
            // declare a static field named instance.
            field(c, "instance").set(null, null);
        }
    }

    /**
     * Runs the main looper (100 ms a step) and lets the app's threads work until done holds, at most
     * about 10 s. While an animation runs, Robolectric's frames move the clock on by themselves.
     */
    public static void runUntil(String what, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one that already holds idles nothing.
        // Otherwise it runs up to 1000 steps of 100 ms looper time plus a 10 ms real sleep for
        // background threads.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The final check uses what as the failure message, naming the state that never came.
        assertTrue(what, done.getAsBoolean());
    }

    /** Installs a package with a launcher activity pkg.Main; returns that activity. */
    public static ActivityInfo install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Only this flag differs between system and user apps here; the caller chooses which.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The launcher activity is always pkg plus ".Main", for example com.example.mail.Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(main);
        // The MAIN plus LAUNCHER filter makes queries for launchable activities return this
        // component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return activity;
    }

    /** A file of the given size (sparse) under root, with its folders. */
    public static File file(File root, String path, long size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength extends the file without writing data, so an 11 MB test file costs little
            // disk.
            r.setLength(size);
        }
        return f;
    }

    /** Lays the list out on a 1080 x 4000 screen; returns its rows. */
    public static List<View> rows(RecyclerView rv) {
        // A RecyclerView creates no children until it is measured and laid out. The 4000 px height
        // lets every row the tests use become a child; rows past that height would be missing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    public static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            // One string per row, in row order, read from the same view id in each row.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
