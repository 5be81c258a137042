package com.zenriza.add.activity;

import static com.zenriza.add.activity.ToolFlowSupport.backgroundApps;
import static com.zenriza.add.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        ToolFlowSupport.reset();
        AdServer.start(18080);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AdServer.stop();
    }

    private boolean interstitialLoaded(AdValues.PAGES page) throws Exception {
        Map<?, ?> slots = (Map<?, ?>) TestSupport.field(AdManager2.class, "slots").get(AdManager2.getInstance(app));
        AdSlot slot = (AdSlot) slots.get(page);
        return slot != null && slot.getInterstitial().isLoaded();
    }

    @Test
    public void boostWaitsForTheInterstitialToCloseThenRunsToItsFinishPageAds() throws Exception {
        List<String> apps = backgroundApps(4);
        AdManager2.getInstance(app).preload(AdValues.PAGES.BOOST);
        runUntil("interstitial loaded", () -> {
            try {
                return interstitialLoaded(AdValues.PAGES.BOOST);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ActivityController<BoostActivity> boost = Robolectric.buildActivity(BoostActivity.class,
                new Intent(app, BoostActivity.class).putExtra("from", 3)).create();
        // the interstitial is up: nothing stopped yet
        assertEquals(0, PrefsHelper.getLong(app, "share_l_c_b", 0));
        boost.start().resume().visible();
        final ViewGroup ads = boost.get().findViewById(R.id.i5);
        runUntil("finish page ad", () -> boost.get().findViewById(R.id.hu).getVisibility() == View.VISIBLE
                && ads.getChildCount() == 1);
        assertTrue(PrefsHelper.getLong(app, "share_l_c_b", 0) > 0);
        assertTrue(ToolFlowSupport.KillRecorder.killed.containsAll(apps));
    }

    @Test
    public void shortcutCardShowsTheShortcutNativeAd() throws Exception {
        Intent intent = new Intent(app, ShortCutActivity.class);
        intent.setSourceBounds(new Rect(0, 0, 100, 100));
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
        final ViewGroup panel = shortcut.findViewById(R.id.fm);
        runUntil("native ad", () -> panel.getChildCount() == 1);
        assertTrue(panel.getChildAt(0) instanceof UnionNativeAd);
        assertEquals(View.VISIBLE, shortcut.findViewById(R.id.fi).getVisibility());
    }
}
