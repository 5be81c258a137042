/*
 * Drives ShortCutActivity under Robolectric: with source bounds, panel R.id.fn must be centred on
 * them, card R.id.fi must appear, every seeded background package must reach
 * killBackgroundProcesses, sha_last_c_s must hold a positive long, and the activity must finish
 * between 5.4 and 5.6 s after start. Without bounds it must finish during setup. Kills are read
 * from the KillRecorder shadow named in @Config.
 */
package com.zenriza.add.activity;

import static com.zenriza.add.activity.ToolFlowSupport.backgroundApps;
import static com.zenriza.add.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvitor.launcher.R;
import com.zenriza.add.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The one-tap clean that the launcher's shortcut starts with the icon's bounds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolFlowSupport.KillRecorder.class)
public class ShortCutFlowTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ToolFlowSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void panelSitsOnTheIconCleansAndClosesItself() throws Exception {
        List<String> apps = backgroundApps(3);
        // The centre is (200, 300), and the panel's left and top margins plus half its measured
        // size must land exactly there.
        Rect icon = new Rect(100, 200, 300, 400);
        Intent intent = new Intent(app, ShortCutActivity.class);
        intent.setSourceBounds(icon);
        // Read before setup so the later idle can aim at an absolute deadline, however much clock
        // the earlier steps used.
        long start = SystemClock.uptimeMillis();
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
        View panel = shortcut.findViewById(R.id.fn);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        assertEquals(icon.centerX(), lp.leftMargin + panel.getMeasuredWidth() / 2);
        assertEquals(icon.centerY(), lp.topMargin + panel.getMeasuredHeight() / 2);

        runUntil("card", () -> shortcut.findViewById(R.id.fi).getVisibility() == View.VISIBLE);
        runUntil("apps stopped", () -> ToolFlowSupport.KillRecorder.killed.containsAll(apps));
        assertTrue(PrefsHelper.getLong(app, "sha_last_c_s", 0) > 0);
        // logo 2 s, card 0.5 s, then 3 s
        ShadowLooper.idleMainLooper(start + 5400 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // 5400 ms after start is 100 ms short of the 5.5 s the three phases add up to, so the
        // activity is still open; 200 ms more passes that point.
        assertFalse(shortcut.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void withoutSourceBoundsItClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(ShortCutActivity.class, new Intent(app, ShortCutActivity.class))
                .setup().get().isFinishing());
    }
}
