/*
 * Tests own ads inside a native slot under Robolectric. Each test builds an AdConfig from JSON,
 * pushes it through the slot's load listener, attaches the slot to an activity and advances the
 * main looper. The click test checks the app callback, the per-ad click counts, the stored
 * counters, the market intent and then the frequent-click rule. The impression test checks that
 * the show counters rise once and that the limit check result changes.
 */
package com.android.effic.efsdk.efinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.api.UnionAdCallback;
import com.android.effic.efsdk.api.UnionNativeAd;
import com.android.effic.efsdk.config.AdConfig;
import com.android.effic.efsdk.wrapper.AdInfo;
import com.zenriza.add.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Own ads in a native slot: rendering, clicks and impressions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickTest {
    /**
     * Collects every ad passed to onAdClicked, so its size is the number of clicks that reached
     * the app.
     */
    private final List<AdInfo> clicked = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // ClickTracker keeps the context of its first caller, which may be an earlier test's.
        TestSupport.reset(ClickTracker.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdConfig ownAd(String id, int showType) throws Exception {
        // limit 1 lets the impression test see checkLimit change after a single show; show_type is
        // 0 for the click test and 1 for the impression test.
        AdConfig ad = new AdConfig(new JSONObject().put("id", id).put("title", "Clean faster")
                .put("body", "Frees space").put("url", "market://details?id=" + id)
                .put("click_value", "v-" + id).put("show_type", showType).put("limit", 1));
        ad.slotId = "A22300";
        return ad;
    }

    /** A JUNK native slot (template 110) holding one own ad, as AdManager hands it over. */
    private UnionNativeAd load(AdConfig ad) {
        UnionNativeAd slot = new UnionNativeAd(activity, "A22300", "A4568");
        slot.setTemplateType(110);
        slot.setAdListener(new UnionAdCallback() {
            @Override
            public void onAdClicked(AdInfo ad) {
                clicked.add(ad);
            }

            @Override
            public void onAdsFailed() {
            }

            @Override
            public void onAdsLoaded() {
            }
        });
        // Simulates a finished load by calling the slot's load listener directly with one wrapper
        // around the ad.
        slot.getPaAdListener().onLoaded(new ArrayList<>(Collections.singletonList(new BannerAdWrapper(ad, ad))));
        idle();
        return slot;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of fake time, which covers the
        // posted rendering and click handling here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private long count(String key) {
        return ShowCounter.get(activity, key);
    }

    @Test
    public void clickReachesAppAndCountersAndOpensTarget() throws Exception {
        AdConfig ad = ownAd("com.test.click", 0);
        UnionNativeAd slot = load(ad);
        activity.setContentView(slot);
        idle();
        // The rendered ad is the slot's first child.
        AdTemplateView view = (AdTemplateView) slot.getChildAt(0);
        assertEquals("Clean faster", view.getAdHeadLine().getText().toString());
        assertEquals("Frees space", view.getAdBody().getText().toString());

        view.performClick();
        idle();
        assertEquals(1, clicked.size());
        assertEquals("v-com.test.click", clicked.get(0).getClickValue());
        assertEquals(1, ad.getClicks());
        // ClickRecorder and AdEventReporter each keep a ShowCounter entry under a key derived from
        // the ad.
        assertEquals(1, count(ClickRecorder.key(ad)));
        assertEquals(1, count(AdEventReporter.key(ad, "click")));
        // Polls until an activity start is recorded, since it may be posted later than the idle
        // above.
        TestSupport.runUntil("market", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.test.click", shadowOf(activity).getNextStartedActivity().getDataString());

        // A repeat inside the interval still reaches the app and ClickTracker, but is not reported.
        view.performClick();
        idle();
        assertTrue(ad.isFrequentClick());
        assertEquals(2, clicked.size());
        assertEquals(2, ad.getClicks());
        assertEquals(1, count(AdEventReporter.key(ad, "click")));

        // Past the interval (0 s here) the click is reported again.
        FlagStore.putInt(activity, "sc_click_log_inter", 0);
        view.performClick();
        idle();
        assertFalse(ad.isFrequentClick());
        assertEquals(2, count(AdEventReporter.key(ad, "click")));
    }

    @Test
    public void impressionIsCountedOnceWhenOnScreenAndFeedsTheLimit() throws Exception {
        AdConfig ad = ownAd("com.test.show", 1);
        UnionNativeAd slot = load(ad);
        // Loading alone, before the slot is attached, records no impression.
        assertEquals(0, count(AdEventReporter.key(ad, "show")));
        // Before any impression the limit check returns 1.
        assertEquals(1, AdLimiter.checkLimit(activity, ad));

        activity.setContentView(slot);
        idle();
        // Triggers the slot's refresh path, which counts the impression once the ad is on screen.
        slot.onAutoRefresh();
        idle();
        assertEquals(1, count(AdEventReporter.key(ad, "show")));
        // The impression is also stored in the per-ad show count and in ShowHistory since time 0.
        assertEquals(1, count("show_count_" + ad.getCountKey()));
        assertEquals(1, ShowHistory.countSince(activity, ad.getCountKey(), 0));
        // With the limit of 1 now reached, the check returns 3.
        assertEquals(3, AdLimiter.checkLimit(activity, ad));
    }
}
