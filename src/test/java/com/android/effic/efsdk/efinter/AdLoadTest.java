/*
 * Robolectric tests that drive the ad SDK through AdSlot and UnionSdk the way an app would, with
 * AdServer answering requests. Each test starts from AdTests.reset, a running server and a set-up
 * Activity, then waits for the asynchronous load with runUntil. Slots report through a main-looper
 * handler whose message codes are collected in arrival order. The tests expect 6000 first after a
 * native load, 7000 once an interstitial is ready and 7030 after it is dismissed. The last test
 * stops the server to check that a load still succeeds without it.
 */
package com.android.effic.efsdk.efinter;

import static com.zenriza.add.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.effic.efsdk.api.UnionBanner;
import com.android.effic.efsdk.api.UnionNativeAd;
import com.android.effic.efsdk.api.UnionSdk;
import com.zenriza.add.ads.AdSlot;
import com.zenriza.add.ads.AdValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.AdServer;

/** The SDK's jobs as the app drives them, against the stand-in ad server and networks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoadTest {
    /**
     * Every what value the shared handler receives, in arrival order; tests assert on these codes
     * instead of asking the slot for its state.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Bound to the main looper so callbacks run on the same thread as the views under test; slot()
     * attaches it to each slot it builds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    };
    /**
     * Rebuilt for every test as the host that slots and ad views are created with.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Drops the SDK singletons and the slot store first, so cached ads and loaders from one
        // test cannot leak into the next.
        AdTests.reset();
        // The server must be up before any slot loads; the server-down test stops it again.
        AdServer.start(18080);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A JUNK page slot wired to the shared handler, so everything it posts lands in codes.
     */
    private AdSlot slot() {
        AdSlot slot = new AdSlot(activity, AdValues.PAGES.JUNK);
        slot.setHandler(handler);
        return slot;
    }

    /**
     * Charge reads -1 until initSdkAsync has fetched settings, and the server's settings make it
     * 70. initAdMob must store its key under admob_app_key, and sendIntent must reach the
     * application as a broadcast.
     */
    @Test
    public void sdkStartFetchesSettingsAndForwardsIntents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, UnionSdk.getCharge(app));
        UnionSdk.initSdkAsync(app, "A4568", "A22289");
        // initSdkAsync returns before the settings arrive, so the value is polled rather than read
        // once.
        runUntil("settings", () -> UnionSdk.getCharge(app) != -1);
        assertEquals(70, UnionSdk.getCharge(app));

        UnionSdk.initAdMob(app, "ca-app-pub-test");
        assertEquals("ca-app-pub-test", FlagStore.getString(app, "admob_app_key", ""));
        UnionSdk.sendIntent(app, new Intent("com.test.AD_EVENT"));
        // Only the first recorded broadcast is checked, so sendIntent must not broadcast anything
        // else before it.
        assertEquals("com.test.AD_EVENT", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    /**
     * The JUNK native slot loads, posts 6000 as its first code, and once attached shows a
     * MediaAdView with the server's headline and, a little later, the server's icon. A CPU page
     * slot is then checked through its media view text.
     */
    @Test
    public void junkNativeSlotFillsFromServerAndRenders() throws Exception {
        AdSlot slot = slot();
        slot.loadNativeAd(0);
        runUntil("native ad", slot::isNativeLoaded);
        assertEquals(6000, (int) codes.get(0));

        UnionNativeAd nativeAd = slot.getNativeAd();
        // The ad goes on screen before its first child is read; the test expects the template to
        // be child 0 once it is attached.
        activity.setContentView(nativeAd);
        AdTemplateView view = (AdTemplateView) nativeAd.getChildAt(0);
        assertTrue(view instanceof MediaAdView);
        assertEquals("Phone Cleaner Pro", view.getAdHeadLine().getText().toString());
        // The icon is the server's 48 px image.
        runUntil("icon", () -> view.getAdAppIcon().getDrawable() instanceof BitmapDrawable);
        // The width is read from the Bitmap inside the drawable, not from the ImageView, so view
        // scaling cannot change it.
        assertEquals(48, ((BitmapDrawable) view.getAdAppIcon().getDrawable()).getBitmap().getWidth());

        // The CPU slot's first is a Facebook native: its media view shows the ad it was given.
        AdSlot cpu = new AdSlot(activity, AdValues.PAGES.CPU);
        // This slot has no handler, so isNativeLoaded is the only sign that it is ready.
        cpu.loadNativeAd(0);
        runUntil("facebook native", cpu::isNativeLoaded);
        activity.setContentView(cpu.getNativeAd());
        // The media view's text shows which ad it was bound to, here the one loaded for the CPU
        // slot.
        assertEquals("Ad cpu_native", ((AdTemplateView) cpu.getNativeAd().getChildAt(0)).getAdMediaView().getText().toString());
    }

    /**
     * Calling onShow again must not start a second timer: with two timers both would swap within
     * the same 10 s, the banner would land back on the Facebook view, and the first idleFor
     * assertion would fail.
     */
    @Test
    public void bannerHoldingTwoAdsRotatesEveryTenSeconds() throws Exception {
        AdSlot slot = slot();
        slot.loadBanner(2);
        runUntil("banner", slot::isBannerLoaded);
        UnionBanner banner = slot.getBanner();
        // adList is read directly to prove both ads arrived before rotation is checked.
        assertEquals(2, banner.adList.size());
        activity.setContentView(banner);
        // Runs the work queued on the main looper by attaching the banner before the clock is
        // moved.
        shadowOf(Looper.getMainLooper()).idle();
        // Shown again (back on screen): still one rotation every 10 s.
        banner.onShow();
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // idleFor moves the main looper's clock forward and runs every delayed message due within
        // those 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    /**
     * One slot loads an interstitial. A second slot with its own handler then loads and shows one.
     * Only the second handler may hear 7030, and the ad must report not loaded afterwards.
     */
    @Test
    public void interstitialLoadsShowsAndReportsDismissalToTheSlotShowingIt() throws Exception {
        AdSlot first = slot();
        first.loadInterstitial(1);
        // The test waits for code 7000 and then expects isLoaded to already be true.
        runUntil("interstitial", () -> codes.contains(7000));
        assertTrue(first.getInterstitial().isLoaded());

        // A second slot takes the cached ad; its dismissal goes to that slot's callback.
        final List<Integer> second = new ArrayList<>();
        AdSlot other = new AdSlot(activity, AdValues.PAGES.JUNK);
        // A separate handler and list keep the two slots' codes apart.
        other.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                second.add(msg.what);
            }
        });
        other.loadInterstitial(1);
        runUntil("interstitial", () -> second.contains(7000));
        other.getInterstitial().show();
        runUntil("dismissed", () -> second.contains(7030));
        // codes belongs to the first slot; the dismissal must not reach it even though that slot
        // loaded first.
        assertFalse(codes.contains(7030));
        // A dismissed interstitial is used up, so isLoaded turns false.
        assertFalse(other.getInterstitial().isLoaded());
    }

    /**
     * With no server, no settings or ad list arrive. The native load must still succeed with an
     * AdMob UnifiedNativeAd whose headline names the JUNK native default unit.
     */
    @Test
    public void withTheServerDownTheDefaultKeyStillLoadsAnAd() throws Exception {
        AdServer.stop();
        AdSlot slot = slot();
        slot.loadNativeAd(0);
        runUntil("native ad", slot::isNativeLoaded);
        // getAd returns the network object the wrapper holds; only its type is checked.
        Object ad = slot.getNativeAd().adList.get(0).getAd();
        assertTrue(ad instanceof com.google.android.gms.ads.formats.UnifiedNativeAd);
        View view = slot.getNativeAd().getChildAt(0);
        assertEquals("Ad YOUR_ADMOB_AD_UNIT_ID_JUNK_NATIVE", ((AdTemplateView) view).getAdHeadLine().getText().toString());
    }
}
