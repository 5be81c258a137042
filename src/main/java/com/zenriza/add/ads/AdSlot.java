/*
 * Owns the native, interstitial and banner ad for one page, creating each through AdFactory and
 * loading it. SDK callbacks set loaded flags for native and banner, log clicks, and post empty
 * messages to an optional Handler. The codes are 6000, 6010 and 6020 for native loaded, clicked
 * and failed; 7000, 7010, 7020 and 7030 for interstitial loaded, clicked, failed and shown; and
 * 8000, 8010 and 8020 for the banner. Without a handler the messages are dropped, while AdManager
 * reads the flags before showing.
 */
package com.zenriza.add.ads;

import android.content.Context;
import android.os.Handler;

import com.android.effic.efsdk.api.UnionAdCallback;
import com.android.effic.efsdk.api.UnionBanner;
import com.android.effic.efsdk.api.UnionInterstitial;
import com.android.effic.efsdk.api.UnionNativeAd;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.EventLogger;

public class AdSlot {

    private Context context;

    private UnionNativeAd nativeAd;
    private UnionBanner banner;
    private UnionInterstitial interstitial;

    private AdValues.PAGES page;

    /**
     * The index each ad was loaded with, kept so a click is logged under the matching event name.
     */
    private int nativeIdx;
    private int interstitialIdx;
    private int bannerIdx;

    /**
     * Set by the load callbacks; AdManager shows native and banner views only when these are true.
     */
    private boolean nativeLoaded;
    private boolean bannerLoaded;

    private Handler handler;

    private UnionAdCallback nativeListener = new UnionAdCallback() {
        @Override
        public void onAdsLoaded() {
            nativeLoaded = true;
            sendStateMessage(6000);
        }

        @Override
        public void onAdsFailed() {
            sendStateMessage(6020);
        }

        @Override
        public void onAdClicked(com.android.effic.efsdk.wrapper.AdInfo adInfo) {
            reportAdClick(adInfo, nativeIdx);
            sendStateMessage(6010);
        }
    };

    private UnionAdCallback interstitialListener = new UnionAdCallback() {
        @Override
        public void onAdsLoaded() {
            sendStateMessage(7000);
        }

        @Override
        public void onAdsFailed() {
            sendStateMessage(7020);
        }

        @Override
        public void onAdClicked(com.android.effic.efsdk.wrapper.AdInfo adInfo) {
            reportAdClick(adInfo, interstitialIdx);
            sendStateMessage(7010);
        }

        @Override
        public void onAdShown() {
            sendStateMessage(7030);
        }
    };

    private UnionAdCallback bannerListener = new UnionAdCallback() {
        @Override
        public void onAdsLoaded() {
            bannerLoaded = true;
            sendStateMessage(8000);
        }

        @Override
        public void onAdsFailed() {
            sendStateMessage(8020);
        }

        @Override
        public void onAdClicked(com.android.effic.efsdk.wrapper.AdInfo adInfo) {
            reportAdClick(adInfo, bannerIdx);
            sendStateMessage(8010);
        }
    };

    public AdSlot(Context c, AdValues.PAGES page) {
        this.context = c;
        this.page = page;
    }

    public void loadNativeAd(int idx) {
        try {
            nativeIdx = idx;
            // Cleared before the new ad is built, so a true flag left from an earlier ad cannot
            // let the new, unloaded one be shown.
            nativeLoaded = false;
            nativeAd = AdFactory.createNativeAd(context, page, nativeIdx);
            // A null result from the factory, as for an out-of-range idx, means nothing loads and
            // no callback fires.
            if (nativeAd != null) {
                nativeAd.setAdListener(nativeListener);
                nativeAd.loadAd();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void loadInterstitial(int idx) {
        try {
            interstitialIdx = idx;
            // Replaces any earlier interstitial reference; its listener posts 7000 once loading
            // succeeds.
            interstitial = AdFactory.createInterstitial(context, page, interstitialIdx);
            if (interstitial != null) {
                interstitial.setAdListener(interstitialListener);
                interstitial.loadAd();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void loadBanner(int idx) {
        try {
            bannerIdx = idx;
            banner = AdFactory.createBanner(context, page, bannerIdx);
            if(banner != null) {
                banner.setAdListener(bannerListener);
                banner.loadAd();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public UnionNativeAd getNativeAd() {
        return nativeAd;
    }

    public UnionInterstitial getInterstitial() {
        return interstitial;
    }

    public UnionBanner getBanner() { return banner; }

    /**
     * Posts only the what code with no payload, so receivers tell events apart by code alone.
     */
    private void sendStateMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Logs the click value when AdInfo is present, then the page's event name at idx; a JUNK
     * banner loaded at idx 2 logs el_junk_click_banner. An idx outside the event array throws
     * inside the try and is logged, so no event name is recorded.
     */
    private void reportAdClick(com.android.effic.efsdk.wrapper.AdInfo adInfo, int idx) {
        try {
            EventLogger logger = EventLogger.getInstance(context);
            if (logger != null) {
                if (adInfo != null) {
                    logger.logClickValue(adInfo.getClickValue());
                }

                String clickEventName = null;
                switch (page) {
                    case DRAWER:
                        clickEventName = AdValues.DrawerInterstitialAds.eventNames[idx];
                        break;
                    case JUNK:
                        clickEventName = AdValues.JunkAds.eventNames[idx];
                        break;
                    case BOOST:
                        clickEventName = AdValues.BoostAds.eventNames[idx];
                        break;
                    case BATTERY:
                        clickEventName = AdValues.BatteryAds.eventNames[idx];
                        break;
                    case SHORTCUT:
                        clickEventName = AdValues.ShortcutAds.eventNames[idx];
                        break;
                    case CPU:
                        clickEventName = AdValues.CpuAds.eventNames[idx];
                        break;
                    case RECOMMEND:
                        clickEventName = AdValues.DrawerNativeAds.eventNames[idx];
                        break;
                        case NOTES:
                            clickEventName = AdValues.NotesBannerAds.eventNames[idx];
                            break;
                }

                if (clickEventName != null) {
                    logger.logEvent(clickEventName);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Calls loadAd rather than showing; AdManager.showInterstitial is the path that shows the ad.
     */
    public void reloadInterstitial() {
        // Does nothing when no interstitial was built, such as before loadInterstitial or when the
        // factory returned null.
        if (interstitial != null) {
            interstitial.loadAd();
        }
    }

    public boolean isNativeLoaded() {
        return this.nativeLoaded;
    }

    public boolean isBannerLoaded() { return this.bannerLoaded; }

    /**
     * Destroys the native ad and drops the native and interstitial references, so later getters
     * return null and AdManager's show methods skip them.
     */
    public void release() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = null;
            interstitial = null;
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
