/*
 * Robolectric tests of the tool screens while the local ad server is running. Each test starts
 * AdServer on port 18080 after ToolFlowSupport.reset and stops it afterwards. openOverInterstitial
 * preloads a page's interstitial, polls AdManager2's private slots map by reflection until it is
 * loaded, then creates the screen. It checks that the slot was taken and that the tool has not
 * finished yet. The tests then poll until the finish page and its native ad appear, or until the
 * junk scan result shows; the shortcut card test waits for its native ad.
 */
package com.zenriza.add.activity;

import static com.zenriza.add.activity.ToolFlowSupport.backgroundApps;
import static com.zenriza.add.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.android.effic.efsdk.api.UnionNativeAd;
import com.selvitor.launcher.R;
import com.zenriza.add.TestSupport;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.ads.AdSlot;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import host.AdServer;

/** The tool screens with the ad server up: page interstitials and the pages' native ads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolFlowSupport.KillRecorder.class)
public class AdFlowTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Shared state is reset before the server starts, so nothing from an earlier test points
        // at the old server.
        ToolFlowSupport.reset();
        AdServer.start(18080);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping in @After frees the port, so the next test can start the server on it again.
        AdServer.stop();
    }

    private Map<?, ?> slots() throws Exception {
        // The private slots map of the AdManager2 singleton, keyed by page; reflection is used
        // because the map is not exposed.
        return (Map<?, ?>) TestSupport.field(AdManager2.class, "slots").get(AdManager2.getInstance(app));
    }

    private boolean interstitialLoaded(AdValues.PAGES page) throws Exception {
        AdSlot slot = (AdSlot) slots().get(page);
        // null means the page has no slot, because it was never preloaded or has already been
        // taken by a screen.
        return slot != null && slot.getInterstitial().isLoaded();
    }

    /** Opens the screen with its page's interstitial loaded and checks that it waits for it. */
    private <T extends Activity> T openOverInterstitial(Class<T> cls, AdValues.PAGES page, int from, String stamp)
            throws Exception {
        AdManager2.getInstance(app).preload(page);
        runUntil("interstitial loaded", () -> {
            try {
                return interstitialLoaded(page);
            } catch (Exception e) {
                // The supplier cannot throw checked exceptions, so a reflection failure is
                // rethrown as an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        });
        // Only create() runs here, so the slot and stamp checks below see the screen before it
        // starts or resumes.
        ActivityController<T> screen = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("from", from)).create();
        // the interstitial is up: its slot went to the screen, and the flow (which preloads the
        // next one first) waits for 7030
        assertFalse(slots().containsKey(page));
        if (stamp != null) {
            // A stamp of 0 shows the tool has not finished while the interstitial is up.
            assertEquals(0, PrefsHelper.getLong(app, stamp, 0));
        }
        return screen.start().resume().visible().get();
    }

    @Test
    public void toolsWaitForTheInterstitialToCloseThenRunToTheirFinishPageAds() throws Exception {
        List<String> apps = backgroundApps(4);
        // Each row holds the screen class, its ad page, its from value and the prefs key stamped
        // when the tool finishes.
        Object[][] tools = {{BoostActivity.class, AdValues.PAGES.BOOST, 3, "share_l_c_b"},
                {BatteryActivity.class, AdValues.PAGES.BATTERY, 5, "sha_last_batt"},
                {CPUActivity.class, AdValues.PAGES.CPU, 4, "sha_last_c_cpu"}};
        for (Object[] tool : tools) {
            // Cleared per tool, so containsAll checks the kills made by this run only.
            ToolFlowSupport.KillRecorder.killed.clear();
            final Activity screen = openOverInterstitial((Class<Activity>) tool[0], (AdValues.PAGES) tool[1],
                    (Integer) tool[2], (String) tool[3]);
            final ViewGroup ads = screen.findViewById(R.id.i5);
            // Done when the finish page hu is visible and exactly one native ad has been added to
            // i5.
            runUntil("finish page ad", () -> screen.findViewById(R.id.hu).getVisibility() == View.VISIBLE
                    && ads.getChildCount() == 1);
            assertTrue(PrefsHelper.getLong(app, (String) tool[3], 0) > 0);
            assertTrue(ToolFlowSupport.KillRecorder.killed.containsAll(apps));
        }
        // The junk page passes no stamp key, so the stamp check is skipped, and only the scan
        // result is awaited.
        final CleanActivity clean = openOverInterstitial(CleanActivity.class, AdValues.PAGES.JUNK, 2, null);
        runUntil("scan result", () -> clean.findViewById(R.id.ig).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shortcutCardShowsTheShortcutNativeAd() throws Exception {
        Intent intent = new Intent(app, ShortCutActivity.class);
        // Source bounds are set as a tapped view would report them; the card is built from this
        // intent.
        intent.setSourceBounds(new Rect(0, 0, 100, 100));
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
        final ViewGroup panel = shortcut.findViewById(R.id.fm);
        runUntil("native ad", () -> panel.getChildCount() == 1);
        // The panel must hold a single native ad view from the ad SDK, and fi must be visible.
        assertTrue(panel.getChildAt(0) instanceof UnionNativeAd);
        assertEquals(View.VISIBLE, shortcut.findViewById(R.id.fi).getVisibility());
    }
}
