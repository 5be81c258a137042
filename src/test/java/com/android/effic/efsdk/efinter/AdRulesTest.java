/*
 * Tests the rules behind a slot's ad list. reply() stores a server reply through
 * AdLoader.handleAds and stamps its fetch time as now, so no fetch is due. load() then calls
 * AdManager.loadAds and waits until the Result listener hears onLoaded or onFailed. The cases
 * cover bid order and count, own ads filling gaps, the refresh interval, falling back to a stored
 * reply, display limits and slot state. Two further tests check a page ad's default keys and the
 * rotation animation.
 */
package com.android.effic.efsdk.efinter;

import static com.zenriza.add.TestSupport.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.animation.Transformation;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.api.UnionPageAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AdServer;

/** The rules a slot's request rests on, through AdManager.loadAds on native slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AdTests.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Hears what a request ends with: the loaded ad ids, or none (onFailed). */
    static class Result extends AdListener {
        /**
         * Stays null unless onLoaded runs, so load() returns null for a failed request.
         */
        List<String> ids;
        boolean failed;

        @Override
        public void onLoaded(List<BannerAdWrapper> list) {
            ids = new ArrayList<>();
            for (BannerAdWrapper wrapper : list) {
                // Ids are copied in list order, so the assertions check ordering too.
                ids.add(wrapper.getAdConfig().getAdId());
            }
        }

        @Override
        public void onFailed() {
            failed = true;
        }
    }

    /** A server reply taken as fresh: stored for the slot, with its fetch time now. */
    private void reply(String slot, String json) {
        AdLoader.getInstance(app).handleAds(json, slot, "A4568", 1000);
        // The stamp key is the slot name followed by time_get_ad_data; stamping now keeps loadAds
        // from asking the server.
        FlagStore.putLong(app, slot + "time_get_ad_data", System.currentTimeMillis());
    }

    private List<String> load(String slot) throws InterruptedException {
        Result result = new Result();
        AdManager.getInstance(app).loadAds(slot, "A4568", result, 1000);
        runUntil("request ended", () -> result.ids != null || result.failed);
        // The loop waits on ids and failed together, so either ending releases it.
        return result.ids;
    }

    /**
     * Sorted by bid the entries are am_b 3, am_c 2, fb_a 1, own_d 0.5 and own_e 0.2. am_c is
     * skipped because am_b already took the am_ union. With count 3 the result is am_b, fb_a and
     * own_d, and own_e is cut off.
     */
    @Test
    public void entriesGoInBidOrderOnePerUnionUpToTheSlotCount() throws Exception {
        reply("S1", "{count:3, ads:[{id:fb_a, bid:1}, {id:am_b, bid:3}, {id:am_c, bid:2},"
                + " {id:own_d, bid:0.5, title:D}, {id:own_e, bid:0.2, title:E}]}");
        assertEquals(Arrays.asList("am_b", "fb_a", "own_d"), load("S1"));
    }

    /**
     * fb_ has the top bid but loads nothing, so the own ads fill in bid order. Each appears once,
     * leaving two entries even though count is 3.
     */
    @Test
    public void ownAdsFillWhatTheNetworksLeaveEachOnce() throws Exception {
        // "fb_" names no placement, so Facebook answers no fill.
        reply("S2", "{count:3, ads:[{id:fb_, bid:3}, {id:own_x, bid:2}, {id:own_y, bid:1}]}");
        assertEquals(Arrays.asList("own_x", "own_y"), load("S2"));
    }

    /**
     * With interval 600 and a fresh stamp, the first load returns the stored own_kept without a
     * fetch. Moving the stamp back 601000 ms puts it past 600 s. The next load asks the server,
     * returns the server's own_cleaner, and writes a new stamp within the last minute.
     */
    @Test
    public void theServerIsAskedOnlyAfterTheRefreshInterval() throws Exception {
        AdServer.start(18080);
        reply("A22300", "{interval:600, ads:[{id:own_kept, bid:1}]}");
        assertEquals(Arrays.asList("own_kept"), load("A22300"));

        FlagStore.putLong(app, "A22300time_get_ad_data", System.currentTimeMillis() - 601000L);
        assertEquals(Arrays.asList("own_cleaner"), load("A22300"));
        long stamp = FlagStore.getLong(app, "A22300time_get_ad_data", 0);
        assertTrue(System.currentTimeMillis() - stamp < 60000L);
    }

    /**
     * No reply is stored for A22300, so the first load fetches own_cleaner from the running
     * server. After the server stops, the stamp is 7201000 ms old and the fetch fails, so the
     * stored reply is returned. The stamp becomes now − 7200000 + 600000, which is 6600000 ms ago:
     * adding a 7200000 ms interval lands 600000 ms ahead. The 5000 ms delta allows for time spent
     * loading.
     */
    @Test
    public void withNoReplyTheSlotUsesItsStoredReply() throws Exception {
        AdServer.start(18080);
        assertEquals(Arrays.asList("own_cleaner"), load("A22300"));

        // A new process with the server down, past the interval: the failed fetch is retried in
        // 10 minutes and the stored reply serves meanwhile.
        AdServer.stop();
        // reset clears the singletons and the in-memory slot store, so only what FlagStore
        // persisted remains, as in a new process.
        AdTests.reset();
        long now = System.currentTimeMillis();
        FlagStore.putLong(app, "A22300time_get_ad_data", now - 7201000L);
        assertEquals(Arrays.asList("own_cleaner"), load("A22300"));
        long stamp = FlagStore.getLong(app, "A22300time_get_ad_data", 0);
        assertEquals(now - 7200000L + 600000L, stamp, 5000);
    }

    /**
     * own_l may show once per 3600 s, so the first load returns it and the second falls through to
     * am_z. Slot S4, with state 2, fails outright: onFailed fires and ids stays null although it
     * has an ad entry.
     */
    @Test
    public void displayLimitsStopAnAdAndSlotStateStopsTheSlot() throws Exception {
        reply("S3", "{ads:[{id:own_l, bid:2, limit:1, period:3600}, {id:am_z, bid:1}]}");
        assertEquals(Arrays.asList("own_l"), load("S3"));
        assertEquals(Arrays.asList("am_z"), load("S3"));

        reply("S4", "{state:2, ads:[{id:am_q, bid:1}]}");
        Result result = new Result();
        AdManager.getInstance(app).loadAds("S4", "A4568", result, 1000);
        runUntil("request failed", () -> result.failed);
        assertNull(result.ids);
    }

    /**
     * An empty anonymous subclass creates the UnionPageAd. setAdsDefaultKeys must store its key
     * where AppInfo.getDefaultKeys reads it for 1000.
     */
    @Test
    public void aPageAdStoresTheDefaultKeysNativeAdsLoadWith() {
        new UnionPageAd(app) {
        }.setAdsDefaultKeys("am_page");
        assertEquals("am_page", AppInfo.getDefaultKeys(app, 1000));
    }

    /**
     * A 10×10 target pivoted at its centre with angle 90 is sampled at 0.5. The pivot (5,5) must
     * stay put and the right-edge midpoint (10,5) must map to (5,10). That is a quarter turn
     * clockwise in screen coordinates, where y grows downward.
     */
    @Test
    public void theRotationTurnsTheTargetAboutItsPivotInPlace() {
        AnimationTarget target = new AnimationTarget();
        target.width = 10;
        target.height = 10;
        target.pivotX = 5;
        target.pivotY = 5;
        target.angle = 90;
        Transformation frame = new Transformation();
        new RotationAnimation(target).applyTransformation(0.5f, frame);
        float[] points = {5, 5, 10, 5};
        frame.getMatrix().mapPoints(points);
        assertArrayEquals(new float[]{5, 5, 5, 10}, points, 0.001f);
    }
}
