package com.zenriza.add;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.selvitor.launcher.AppInfo;
import com.zenriza.add.cleaner.AppListLoader;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.model.AppCategory;
import com.zenriza.add.notification.BatteryNotification;
import com.zenriza.add.service.ELService;
import com.zenriza.add.utils.AppCategories;
import com.zenriza.add.utils.PrefsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import host.CategoryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// A plain Application is created for the test, so that BaseApplication.onCreate runs only when
// the test calls it, after the installed apps are set up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CategoryServer.start(18081);
    }

    @AfterClass
    public static void stopServer() {
        CategoryServer.stop();
    }

    /** Singletons keep the context of an earlier test's application; drop them. */
    static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void install(Context context, String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static int appRows() {
        Cursor c = LitePal.getDatabase().rawQuery("SELECT pname FROM AppModel", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void appStartSavesAppsStartsServiceAndStoresCategories() throws Exception {
        final Application context = RuntimeEnvironment.getApplication();
        reset(AppListLoader.class, BackgroundAppCollector.class, BatteryNotification.class);
        install(context, "com.example.chess", false);
        install(context, "com.example.mail", false);
        install(context, "com.example.tool", true);
        BaseApplication app = new BaseApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, context);

        app.onCreate();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return appRows() == 3 && !PrefsHelper.readString(context, "app_category", "").isEmpty();
            }
        });
        // a second start finds the rows saved and adds none
        app.onCreate();
        Thread.sleep(500);
        assertEquals(3, appRows());

        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(ELService.class.getName(), service.getComponent().getClassName());
        ELService started = Robolectric.buildService(ELService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(started).getLastForegroundNotification());

        AppInfo chess = new AppInfo(new ComponentName("com.example.chess", "Main"), "Chess", null, Intent.CATEGORY_LAUNCHER);
        AppInfo mail = new AppInfo(new ComponentName("com.example.mail", "Main"), "Mail", null, Intent.CATEGORY_LAUNCHER);
        AppInfo tool = new AppInfo(new ComponentName("com.example.tool", "Main"), "Tool", null, Intent.CATEGORY_LAUNCHER);
        List<AppCategory> categories = AppCategories.groupAppsByCategory(context, Arrays.asList(chess, mail, tool));
        Map<String, List<AppInfo>> byName = new HashMap<>();
        for (AppCategory category : categories) {
            byName.put(category.getName(), category.getApps());
        }
        assertEquals(2, byName.size());
        assertEquals(Arrays.asList(chess), byName.get("Games"));
        assertEquals(Arrays.asList(mail), byName.get("Office"));
    }
}
