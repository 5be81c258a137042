/*
 * Robolectric tests for the launcher add-on's background pieces. They cover the foreground
 * notification of ELService: its buttons, how it is reposted on battery broadcasts, and the tool
 * screens it starts on charger events. They also cover the badge-count broadcast from
 * NotificationMonitor and the half crop of ELBitmaps. Each test reads its results from Robolectric
 * shadows: started activities and sent broadcasts from the application's shadow, and posted
 * notifications from the NotificationManager's. setUp clears the BatteryNotification singleton
 * first, so every test builds its notification on its own context.
 */
package com.zenriza.add;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.notification.BatteryNotification;
import com.zenriza.add.notification.NotificationMonitor;
import com.zenriza.add.service.ELService;
import com.zenriza.add.utils.ELBitmaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {
    /**
     * The Robolectric application; started activities and sent broadcasts are read back from its
     * shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this, BatteryNotification would keep the instance, and the context, that an
        // earlier test created.
        TestSupport.reset(BatteryNotification.class);
    }

    private View inflate(Notification notification) {
        // Applies the notification's RemoteViews into a throwaway FrameLayout, so its views can be
        // found by id and clicked like normal views.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Scans every broadcast sent so far and keeps overwriting the match, so the newest one with
     * this action wins; returns null when none was sent.
     */
    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found = intent;
        }
        return found;
    }

    @Test
    public void notificationButtonsOpenToolScreensWithFrom() {
        // create() runs onCreate, which must already have posted the foreground notification read
        // on the next line.
        ELService service = Robolectric.buildService(ELService.class).create().get();
        View view = inflate(shadowOf(service).getLastForegroundNotification());
        int[] buttons = {R.id.js, R.id.jp, R.id.jt, R.id.jr};
        Class<?>[] screens = {BatteryActivity.class, BoostActivity.class, CPUActivity.class, CleanActivity.class};
        // Paired by index with buttons and screens: for example, button jp must start
        // BoostActivity with from 3, and jr must start CleanActivity with from 2.
        int[] from = {5, 3, 4, 2};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity its own click started.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The default 0 matches no expected value, so a missing extra fails the check.
            assertEquals(from[i], started.getIntExtra("from", 0));
        }
    }

    @Test
    public void batteryChangeRepostsNotificationAndLowLevelSetsBadgeDot() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 1000 of 4000 bytes available, the used share is (4000 - 1000) / 4000, which is the
        // "75%" asserted below.
        memory.availMem = 1000;
        memory.totalMem = 4000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Robolectric.buildService(ELService.class).create();
        // Temperature is given in tenths of a degree, so 287 must show as "28.7℃". Level 15 is the
        // low reading expected to raise the battery shortcut's badge dot.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287).putExtra(BatteryManager.EXTRA_LEVEL, 15));
        // The service's receiver runs on the main looper, so nothing is reposted until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        View view = inflate(posted);
        assertEquals("28.7℃", ((TextView) view.findViewById(R.id.jv)).getText().toString());
        assertEquals("75%", ((TextView) view.findViewById(R.id.jq)).getText().toString());
        // The dot broadcast names the shortcut by its category, and show must be true; a missing
        // extra would read as false.
        Intent dot = lastBroadcast(Launcher.ACTION_BADGE_DOT);
        assertEquals("android.intent.category.SHORTCUT_BATTERY", dot.getStringExtra("category"));
        assertTrue(dot.getBooleanExtra("show", false));
    }

    @Test
    public void chargerEventsOpenBatteryAndCpuScreens() {
        Robolectric.buildService(ELService.class).create();
        // Each charger broadcast is followed by an idle so the receiver runs before the started
        // activity is read.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals(6, battery.getIntExtra("from", 0));
        // The activity is started from a service context, and the test requires it to be flagged
        // as a new task.
        assertTrue((battery.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent cpu = shadowOf(app).getNextStartedActivity();
        assertEquals(CPUActivity.class.getName(), cpu.getComponent().getClassName());
        assertEquals(7, cpu.getIntExtra("from", 0));
    }

    @Test
    public void postedNotificationSendsBadgeCountBroadcast() throws Exception {
        // Installs com.example.mail with launcher activity com.example.mail.Main, which is the
        // class name the badge must carry.
        TestSupport.install("com.example.mail", false);
        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        Notification notification = new Notification();
        // notification.number is the value expected back as badge_count.
        notification.number = 3;
        monitor.onNotificationPosted(new StatusBarNotification("com.example.mail", "com.example.mail", 1, null,
                0, 0, notification, Process.myUserHandle(), null, 0));
        // The broadcast may arrive after onNotificationPosted returns, so the test polls for it
        // rather than reading it at once.
        TestSupport.runUntil("badge", () -> lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE") != null);
        Intent badge = lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE");
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        assertEquals("com.example.mail", badge.getStringExtra("badge_count_package_name"));
        assertEquals("com.example.mail.Main", badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void aHalfCropKeepsTheNamedSideAndCutsTheOther() {
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        // On a 100 x 60 bitmap with radius 10, the bottom half crop keeps the full width and cuts
        // 10 from the height, giving 100 x 50.
        Bitmap bottom = ELBitmaps.roundCornersCrop(source, 10, ELBitmaps.HalfType.BOTTOM);
        assertEquals(100, bottom.getWidth());
        assertEquals(50, bottom.getHeight());
        // The right half crop cuts 10 from the width instead, giving 90 x 60.
        Bitmap right = ELBitmaps.roundCornersCrop(source, 10, ELBitmaps.HalfType.RIGHT);
        assertEquals(90, right.getWidth());
        assertEquals(60, right.getHeight());
    }
}
