/*
 * Robolectric tests of the boost, battery saver and CPU cooler screens, each started with its
 * notification button's from value. ToolFlowSupport.KillRecorder records the packages asked to be
 * killed, and NoThermalFiles is also applied. The com.zenriza.add.utils package is instrumented so
 * that those shadows take effect for code in it. Each test sets up background apps with
 * backgroundApps, runs a screen through its lifecycle, and polls until the finish page hu shows.
 * It then checks the kills, the counters, the summary text and the last-run stamp in PrefsHelper.
 */
package com.zenriza.add.activity;

import static com.zenriza.add.activity.ToolFlowSupport.backgroundApps;
import static com.zenriza.add.TestSupport.runUntil;
import static com.zenriza.add.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selvitor.launcher.R;
import com.zenriza.add.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Boost, battery saver and CPU cooler, each started from its notification button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ToolFlowSupport.KillRecorder.class, ToolFlowSupport.NoThermalFiles.class},
        instrumentedPackages = "com.zenriza.add.utils")
public class MemoryToolsFlowTest {
    private Application app;
    // Set by coolCpu and kept after the screen is destroyed, so the caller can still read its
    // temperature view.
    private CPUActivity cpuScreen;

    @Before
    public void setUp() throws Exception {
        ToolFlowSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, int from) {
        // setup() runs the whole lifecycle through visible, so the tool starts working at once.
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("from", from)).setup();
    }

    private static void untilFinishPage(final Activity a) throws InterruptedException {
        runUntil("finish page", () -> a.findViewById(R.id.hu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void boostStopsTheCollectedAppsAndCountsThem() throws Exception {
        List<String> apps = backgroundApps(5);
        BoostActivity boost = start(BoostActivity.class, 3).get();
        untilFinishPage(boost);
        assertTrue(ToolFlowSupport.KillRecorder.killed.containsAll(apps));
        // All five collected apps must be counted, shown as "5/5".
        assertEquals(boost.getString(R.string.gk, "5/5"), text(boost, R.id.ew));
        // one 11..39 MB step when the counter shows up and one for each of its values 0..5
        String total = text(boost, R.id.ev);
        int mb = Integer.parseInt(total.replace("MB", ""));
        // Seven steps of 11 to 39 MB give a total between 77 and 273 MB.
        assertTrue(total, mb >= 7 * 11 && mb <= 7 * 39);
        // The finish summary must repeat the same total string.
        assertEquals(boost.getString(R.string.gt, total), text(boost, R.id.hz));
    }

    @Test
    public void batteryShowsTheStoppedAppsFourAtATimeUpToTheLastShortPage() throws Exception {
        List<String> apps = backgroundApps(9);
        BatteryActivity battery = start(BatteryActivity.class, 5).get();
        untilFinishPage(battery);
        assertTrue(ToolFlowSupport.KillRecorder.killed.containsAll(apps));
        // the last page holds app 8 alone; the other slots keep page 1 (apps 4 to 7)
        int[] slots = {R.id.en, R.id.eo, R.id.ep, R.id.eq};
        for (int i = 0; i < 4; i++) {
            Object shown = ((BitmapDrawable) ((ImageView) battery.findViewById(slots[i])).getDrawable()).getBitmap();
            // Slot 0 must show app 8 and slots 1 to 3 apps 5 to 7. assertSame requires the very
            // bitmap the package manager returns, not an equal copy.
            assertSame(icon(apps.get(i == 0 ? 8 : 4 + i)), shown);
        }
    }

    private Object icon(String pkg) throws Exception {
        return ((BitmapDrawable) app.getPackageManager().getApplicationIcon(pkg)).getBitmap();
    }

    /** Runs the CPU cooler on a 35.5 °C battery reading; returns the drop shown in the summary. */
    private float coolCpu(String unit) throws Exception {
        List<String> apps = backgroundApps(3);
        // 355 is tenths of a degree, 35.5 °C. The broadcast is sticky so a receiver registered
        // later by the screen still receives it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 355));
        ActivityController<CPUActivity> cpu = start(CPUActivity.class, 4);
        untilFinishPage(cpu.get());
        assertTrue(ToolFlowSupport.KillRecorder.killed.containsAll(apps));
        // unit is placed into the pattern as is, so the summary must read "CPU Cooling <number>
        // <unit>" and nothing else.
        Matcher m = Pattern.compile("CPU Cooling ([0-9.]+) " + unit).matcher(text(cpu.get(), R.id.hz));
        assertTrue(text(cpu.get(), R.id.hz), m.matches());
        cpuScreen = cpu.get();
        // After destroy, no TemperatureReceiver may still be registered for battery broadcasts.
        cpu.pause().stop().destroy();
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))) {
            assertFalse(receiver instanceof CPUActivity.TemperatureReceiver);
        }
        return Float.parseFloat(m.group(1));
    }

    @Test
    public void cpuCoolsThreeStepsFromTheBatteryTemperature() throws Exception {
        float drop = coolCpu("℃");
        assertTrue(drop >= 3 && drop <= 6 && drop == (int) drop);
        // The view shows the whole-degree reading minus the drop: 35.5 truncates to 35, so a drop
        // of 4 shows "31℃".
        assertEquals((35 - (int) drop) + "℃", text(cpuScreen, R.id.f2));
    }

    @Test
    public void backDuringTheCpuScanStopsItsSteps() throws Exception {
        List<String> apps = backgroundApps(3);
        ActivityController<CPUActivity> cpu = Robolectric.buildActivity(CPUActivity.class,
                new Intent(app, CPUActivity.class).putExtra("from", 4)).create().start().resume();
        // Back is pressed right after resume, before the scan steps run.
        cpu.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cpu.pause().stop().destroy();
        // Ten seconds of looper time with short real sleeps gives any remaining steps time to run.
        // Neither the kills nor the CPU stamp may appear.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertFalse(ToolFlowSupport.KillRecorder.killed.containsAll(apps));
        assertEquals(0, PrefsHelper.getLong(app, "sha_last_c_cpu", 0));
    }

    @Test
    public void fahrenheitDropIsOnePointEightTimesTheCelsiusOne() throws Exception {
        PrefsHelper.putString(app, "temperature_type", "F");
        float shown = coolCpu(app.getString(R.string.h_));
        // Converts the shown Fahrenheit drop back to whole Celsius degrees: 7.2 / 1.8 rounds to 4.
        int drop = Math.round(shown / 1.8f);
        assertEquals(drop * 1.8f, shown, 0.001);
        assertTrue(drop >= 3 && drop <= 6);
        // A drop of 4 must show (35 - 4) * 1.8 + 32 = 87.8, truncated to 87 plus the unit string.
        assertEquals((int) ((35 - Math.round(drop)) * 1.8 + 32) + app.getString(R.string.h_), text(cpuScreen, R.id.f2));
    }

    @Test
    public void aRecentRunSkipsToTheFinishPageOfThatToolOnly() throws Exception {
        // A run stamped a minute ago counts as recent, so boost shows its finish page hu at once
        // and hides ey.
        long stamp = System.currentTimeMillis() - 60000;
        PrefsHelper.putLong(app, "share_l_c_b", stamp);
        BoostActivity boost = start(BoostActivity.class, 3).get();
        assertEquals(View.VISIBLE, boost.findViewById(R.id.hu).getVisibility());
        assertEquals(View.GONE, boost.findViewById(R.id.ey).getVisibility());
        // Battery has no stamp, so it runs and writes its own key. The boost stamp must stay
        // exactly as it was.
        untilFinishPage(start(BatteryActivity.class, 5).get());
        assertEquals(stamp, PrefsHelper.getLong(app, "share_l_c_b", 0));
        assertTrue(PrefsHelper.getLong(app, "sha_last_batt", 0) > 0);
    }
}
