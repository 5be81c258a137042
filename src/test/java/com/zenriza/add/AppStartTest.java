/*
 * Runs BaseApplication startup by hand against a CategoryServer that is started once for the
 * class. It then checks what startup leaves behind: one AppModel row per installed app, stored app
 * categories, and a started ELService that posts a foreground notification. Finally AppCategories
 * groups apps from the stored categories.
 */
package com.zenriza.add;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;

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

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.CategoryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    /**
     * Counts AppModel rows with a raw query and closes the cursor before returning.
     */
    private static int appRows() {
        Cursor c = LitePal.getDatabase().rawQuery("SELECT pname FROM AppModel", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void appStartSavesAppsStartsServiceAndStoresCategories() throws Exception {
        final Application context = RuntimeEnvironment.getApplication();
        // Clears these singletons so state left by earlier tests does not shape this startup.
        TestSupport.reset(AppListLoader.class, BackgroundAppCollector.class, BatteryNotification.class);
        TestSupport.install("com.example.chess", false);
        TestSupport.install("com.example.mail", false);
        // The third package is installed with true, yet it still needs a row, since three rows are
        // expected.
        TestSupport.install("com.example.tool", true);
        BaseApplication app = new BaseApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection supplies the base
        // context before onCreate, as the framework would.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, context);

        app.onCreate();
        // Saving the rows and fetching the categories finish after onCreate returns, so the test
        // polls until both are done.
        TestSupport.runUntil("apps and categories", () -> appRows() == 3
                && !PrefsHelper.readString(context, "app_category", "").isEmpty());
        // a second start finds the rows saved and adds none
        app.onCreate();
        // A fixed wait gives a second start the chance to add rows before the count is checked,
        // since runUntil cannot wait for something that must not happen.
        Thread.sleep(500);
        assertEquals(3, appRows());

        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(ELService.class.getName(), service.getComponent().getClassName());
        // startCommand runs onStartCommand with the intent the application sent, which must post a
        // foreground notification.
        ELService started = Robolectric.buildService(ELService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(started).getLastForegroundNotification());

        AppInfo chess = new AppInfo(new ComponentName("com.example.chess", "Main"), "Chess", null, Intent.CATEGORY_LAUNCHER);
        AppInfo mail = new AppInfo(new ComponentName("com.example.mail", "Main"), "Mail", null, Intent.CATEGORY_LAUNCHER);
        AppInfo tool = new AppInfo(new ComponentName("com.example.tool", "Main"), "Tool", null, Intent.CATEGORY_LAUNCHER);
        // Chess and mail land in Games and Office. Tool is in neither, and only those two names
        // exist.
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
