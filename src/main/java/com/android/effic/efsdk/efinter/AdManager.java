/*
 * Coordinates ad requests for a slot. loadAds either starts a server fetch through TaskExecutor or
 * posts message 160 with the raw parameters. requestAds builds an AdRequest from the bid-sorted
 * entries plus any reusable cached wrappers and hands it to dispatchRequest. dispatchRequest posts
 * a per-type code for the next entry, each load method either gives the ad to a network listener
 * or posts 140, and an exhausted request posts 150 with what it gathered. Cached wrappers live in
 * adCache and are evicted when they turn invalid or reach their limit.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

/**
 * Serves slot ad requests. It reuses cached loaded ads, walks the bid-sorted list one ad at a
 * time, and reports through message codes posted to a main-looper handler.
 */
public final class AdManager {
    /**
     * Guards only the creation of the singleton in getInstance.
     */
    private static final Object lock = new Object();
    private static AdManager instance;
    Context context;
    AdLoader adStorage;
    /**
     * Keyed by AdConfig.getKey (slot + "_" + ad id); it is a plain HashMap, and in this class only
     * buildCachedAds reads it and evicts from it.
     */
    HashMap<String,BannerAdWrapper> adCache;
    /**
     * All request messages are handled on the main thread, whichever thread posts them.
     */
    private Handler handler = new TaskHandler(this, Looper.getMainLooper());

    private AdManager(Context context) {
        this.adCache = new HashMap<String, BannerAdWrapper>();
        this.context = context;
        // AdLoader.getInstance always returns an instance, so this field is set from construction
        // on.
        this.adStorage = AdLoader.getInstance(context);
    }

    /**
     * Takes up to maxCount cached ads in list order, with at most one per union id. Cached ads
     * that are invalid or over their display limit are released and evicted. Returns null when
     * maxCount <= 0 or on any exception, and may return an empty result.
     */
    private AdResultData buildCachedAds(List<AdConfig> adList, int maxCount) {
        AdResultData resultData = null;
        // Checked before allocating, so a slot count of 0 or less skips the cache and requestAds
        // loads the full count.
        if (maxCount <= 0) {
            return null;
        }

        try {
            resultData = new AdResultData();
            List<BannerAdWrapper> ads = new ArrayList<BannerAdWrapper>();
            List<String> unionIds = new ArrayList<String>();
            resultData.ads = ads;
            resultData.unionIds = unionIds;
            int count = 0;
            int i = 0;
            int len = adList.size();
            // Walks in the sorted order, so cached ads with the highest bids are taken first.
            while (i < len) {
                AdConfig ad = adList.get(i);
                if (ad != null) {
                    String key = ad.getKey();
                    BannerAdWrapper bannerAd = adCache.get(key);
                    // Clears a key that maps to null.
                    if (bannerAd == null) {
                        adCache.remove(key);
                    } else if (bannerAd.isValid() && checkDisplayLimit(bannerAd.getAdConfig())) {

                        // checkDisplayLimit in the condition above may already have recorded a
                        // show (code 2), even if this wrapper is then skipped as a repeated union.
                        String unionId = bannerAd.getAdConfig().getUnionId();
                        if (!unionIds.contains(unionId)) {
                            ads.add(bannerAd);
                            unionIds.add(unionId);
                            count++;
                            // Example: maxCount 2 with cached unions A, A, B gives [A, B]; the
                            // second A is skipped.
                            if (count >= maxCount) {
                                return resultData;
                            }
                        }
                    } else {
                        // Expired or capped wrappers are destroyed and dropped, so a later request
                        // cannot hand out the same view.
                        bannerAd.release(context);
                        adCache.remove(key);
                    }
                }
                i++;
            }
        } catch (Exception ex) {
            // A failure discards the partial result, and requestAds then treats it as having no
            // cache and loads the full count.
            resultData = null;
            LogUtil.logException(ex);
        }
        return resultData;
    }

    /**
     * The lock makes the null check and the creation one step, so two threads cannot build two
     * managers, and the first caller's Context is kept.
     */
    public static AdManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdManager(context);
            }
        }
        return instance;
    }

    static void logAdEvent(AdConfig ad, String message) {
        String adId = "";
        if (ad != null) {
            adId = ad.getAdId();
        }
        // The ad id is appended only when it is non-empty.
        LogUtil.logDebug(!TextUtils.isEmpty(adId) ? new StringBuffer(message).append(",adID = ").append(adId).toString() : message);
    }

    /**
     * The id prefix picks the network. "fb_" and "am_" ids lose their first 3 characters, so
     * "fb_123" becomes "123". Any other id falls back to stored ads. Any exception finishes the
     * request with 140.
     */
    static void loadBannerAd(AdManager manager, AdRequest request) {
        try {
            // A null currentAd throws here and is caught, ending this step with 140.
            String adId = request.currentAd.getAdId();
            if (adId.startsWith("fb_")) {
                AdConfig ad = request.currentAd;
                // Position of this ad in the request list, handed to the listener.
                int index = request.lastIndex;
                String placementId = request.currentAd.getAdId().substring(3);
                // The view is created with the manager's Context, which is the first caller's
                // Context kept by getInstance.
                AdView view = new AdView(manager.context, placementId, AdSize.BANNER_HEIGHT_50);
                FbBannerListenerBase listener = new FbBannerLoadListener(manager, ad, request, index, view);
                // Points the listener at the caller's callback; bindCallback can repoint it later
                // if the wrapper is reused from the cache.
                listener.setListener(request.callback);
                view.setAdListener(listener);
                // On this path the method posts nothing, so any further step for the request comes
                // from the listener.
                view.loadAd();
            } else if (adId.startsWith("am_")) {
                AdConfig ad = request.currentAd;
                int index = request.lastIndex;
                String unitId = ad.getAdId().substring(3);
                com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(manager.context);
                view.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                view.setAdUnitId(unitId);
                AdmobListenerBase listener = new AdmobBannerLoadListener(manager, view, ad, request, index);
                listener.setListener(request.callback);
                view.setAdListener(listener);
                view.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            } else {
                // Own or unknown ids go to fillFromStorage, which always ends with 140.
                manager.fillFromStorage(request);
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
            // Any failure, including a null current ad, still posts 140, as fillFromStorage does.
            manager.postRequestWhat(request, 140);
        }
    }

    /**
     * If the slot has no ads, locally saved data is parsed into storage and the lookup is tried
     * once more. Slot state 2 blocks showing. Otherwise cached ads are used first and the request
     * loads only the missing ones.
     */
    static void requestAds(AdManager manager, String slot, String token, AdListener callback, int loadType) {
        try {
            boolean notAllowed = false;
            // The result is not kept; the call only makes sure the AdLoader singleton exists,
            // since the lookup below is static.
            AdLoader.getInstance(manager.context);
            List<AdConfig> adList = AdLoader.getAdsBySlot(slot);
            // The slot's count from SlotSettings is both the cache limit and the request's
            // maxCount.
            int count = SlotSettings.getCount(manager.context, slot);
            if (CommonUtils.isEmpty(adList)) {
                // 没有广告时使用本地保存的数据
                String data = SlotSettings.getAdData(manager.context, slot);
                // saveAds falls back to the default keys when the stored text parses to nothing,
                // so the slot can stay empty only when no default keys exist.
                manager.adStorage.saveAds(AdDataParser.parse(data), slot, token, loadType);
                AdLoader.getInstance(manager.context);
                adList = AdLoader.getAdsBySlot(slot);
            }
            if (!CommonUtils.isEmpty(adList)) {
                // ShowPolicy is read only when the slot has entries, so with none, notAllowed
                // stays false and no "not allow" line is logged.
                notAllowed = ShowPolicy.getState(manager.context, slot) == 2;
                if (!notAllowed) {
                    List<AdConfig> candidates = new ArrayList<AdConfig>();
                    // Works on a copy, so sorting and removals leave the list from AdLoader
                    // untouched.
                    candidates.addAll(adList);
                    // Sorting re-rolls every entry's random eCPM, and since the entries are shared
                    // with AdLoader, the new values show there as well.
                    manager.sortAdsByBid(candidates);
                    AdResultData resultData = manager.buildCachedAds(candidates, count);
                    if (resultData != null && !CommonUtils.isEmpty(resultData.ads)) {
                        List<BannerAdWrapper> cachedAds = resultData.ads;
                        // Rebinding first means events from the cached ads reach this caller, not
                        // the one that loaded them.
                        bindCallback(cachedAds, callback);
                        int size = cachedAds.size();
                        // Example: count 3 with 1 cached ad gives needCount 2. The request keeps
                        // maxCount 3 and counts the cached ad through addLoadedAd, so it stops
                        // after two more.
                        int needCount = count - size;
                        if (needCount > 0) {
                            AdRequest request = new AdRequest(candidates, loadType, count);
                            request.slotId = slot;
                            request.placement = token;
                            request.callback = callback;
                            List<String> unionIds = resultData.unionIds;
                            if (!CommonUtils.isEmpty(unionIds)) {
                                // Marks cached unions as loaded so nextAd skips them.
                                request.loadedIds.addAll(unionIds);
                            }
                            // Each cached wrapper with a config is both counted into the request
                            // and removed from the candidates; a wrapper without a config is
                            // neither.
                            for (int i = 0; i < size; i++) {
                                BannerAdWrapper bannerAd = cachedAds.get(i);
                                if (bannerAd != null && bannerAd.getAdConfig() != null) {
                                    request.addLoadedAd(bannerAd);
                                    // Keeps cached configs from being loaded again; this relies on
                                    // AdConfig equality.
                                    candidates.remove(bannerAd.getAdConfig());
                                }
                            }
                            LogUtil.logDebug("USE CACHE DATAS NUM = " + size + ",NEED LOAD NUM = " + needCount);
                            manager.dispatchRequest(request);
                            return;
                        }
                        // A null list and maxCount 0 make this request exhausted at once, so
                        // dispatch posts 150 with only the cached ads.
                        AdRequest request = new AdRequest(null, loadType, 0);
                        request.slotId = slot;
                        request.placement = token;
                        request.callback = callback;
                        // Assigned directly rather than through addLoadedAd, so the cached list
                        // itself becomes the result.
                        request.loadedAds = cachedAds;
                        manager.dispatchRequest(request);
                        LogUtil.logDebug("ALL USE CACHE DATAS.");
                        return;
                    }
                    // No usable cache: the request starts empty with the full count and walks
                    // every sorted entry.
                    AdRequest request = new AdRequest(candidates, loadType, count);
                    request.slotId = slot;
                    request.placement = token;
                    request.callback = callback;
                    manager.dispatchRequest(request);
                    return;
                }
            }
            // Reached when there are still no ads after the fallback, or when the slot state is 2.
            AdRequest request = new AdRequest(null, loadType, count);
            request.slotId = slot;
            request.placement = token;
            request.callback = callback;
            // Posts straight to 150 without dispatching, so no load is tried.
            manager.postRequestWhat(request, 150);
            if (notAllowed) {
                LogUtil.logDebug("slot id : " + slot + ",this not allow show ad.");
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
            // The request still ends, with no ads, so the caller's callback hears of it.
            AdRequest request = new AdRequest(null, loadType, 0);
            request.slotId = slot;
            request.placement = token;
            request.callback = callback;
            manager.postRequestWhat(request, 150);
        }
    }

    static void sendAdRequest(AdManager manager, Object[] params) {
        manager.postAdRequest(params);
    }

    /**
     * Every ad is prepared before sorting. BidSorter receives inclusive bounds 0 to size-1.
     */
    private void sortAdsByBid(List<AdConfig> ads) {
        if (!CommonUtils.isEmpty(ads)) {
            // Gives each entry this request's random eCPM before BidSorter compares them.
            for (int i = 0; i < ads.size(); i++) {
                AdConfig ad = ads.get(i);
                if (ad != null) {
                    ad.prepare(context);
                }
            }
            BidSorter.sort(ads, 0, ads.size() - 1);
            for (int i = 0; i < ads.size(); i++) {
                AdConfig ad = ads.get(i);
                LogUtil.logDebug(ad.getAdId() + " Bid:" + ad.getBid() + ",Random Ecpm:" + ad.getRandomEcpm());
            }
        }
    }

    /**
     * Points each cached ad's listener at the current caller's callback. The first matching type
     * wins.
     */
    private static void bindCallback(List<BannerAdWrapper> ads, AdListener callback) {
        if (ads == null || CommonUtils.isEmpty(ads)) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            try {
                BannerAdWrapper bannerAd = ads.get(i);
                if (bannerAd != null) {
                    Object object = bannerAd.getListener();
                    if (object != null) {
                        // Each listener base has its own setListener, so the types are tested one
                        // by one; a listener of none of these types keeps its old callback.
                        if (object instanceof AdmobListenerBase) {
                            ((AdmobListenerBase) object).setListener(callback);
                        } else if (object instanceof FbBannerListenerBase) {
                            ((FbBannerListenerBase) object).setListener(callback);
                        } else if (object instanceof FbInterstitialListener) {
                            ((FbInterstitialListener) object).setListener(callback);
                        } else if (object instanceof RewardedVideoListenerBase) {
                            ((RewardedVideoListenerBase) object).setListener(callback);
                        } else if (object instanceof NativeAdListenerBase) {
                            ((NativeAdListenerBase) object).setListener(callback);
                        } else if (object instanceof AdmobRewardedListenerBase) {
                            ((AdmobRewardedListenerBase) object).setListener(callback);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure on one wrapper is logged, and the loop goes on with the next one.
                LogUtil.logException(ex);
            }
        }
    }

    /**
     * params holds slot, token, callback and load type in that order, as built in loadAds.
     */
    private void postAdRequest(Object[] params) {
        try {
            Message msg = new Message();
            // Unlike the other codes, 160 carries the parameter array rather than an AdRequest;
            // sendAdRequest posts in the same way.
            msg.what = 160;
            msg.obj = params;
            handler.sendMessage(msg);
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }


    /**
     * AdLimiter codes: 1 allows the ad, 2 allows it and records the show here, 3 means the display
     * maximum is reached, and any other code rejects it.
     */
    private boolean checkDisplayLimit(AdConfig ad) {
        boolean valid = true;
        //判断时间内是否超过预设显示值
        switch (AdLimiter.checkLimit(context, ad)) {
            case 1:
                // Code 1 leaves valid at its initial true.
                break;
            case 2:
                // Recording at check time counts the show, so checking one ad twice, as
                // buildCachedAds and dispatchRequest both can, counts two shows.
                AdLimiter.recordShow(context, ad.getAdId(), ad.getSlotKey());
                valid = true;
                break;
            case 3:
                valid = false;
                LogUtil.logDebug(ad.getAdId() + " The Max Num Of Display. ");
                break;
            default:
                valid = false;
                break;
        }
        return valid;
    }

    private void postRequestWhat(AdRequest request, int what) {
        try {
            // A new Message each time, with the request as obj, so the handler receives the same
            // AdRequest object.
            Message msg = new Message();
            msg.what = what;
            msg.obj = request;
            handler.sendMessage(msg);
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }

    /*
    * Falls back to the first stored ad of the slot
    * */
    final void fillFromStorage(AdRequest request) {
        // Types 1002 and 1003 have no stored fallback and finish straight away.
        switch (request.requestType) {
            case 1003:
            case 1002:
                postRequestWhat(request, 140);
                return;
            default:
                break;
        }

        String slot = request.slotId;
        String token = request.placement;
        // Reached for an own current entry, but it takes the slot's first own ad, which need not
        // be that entry.
        List<AdConfig> adList = AdLoader.getInstance(context).getAdsBySlot(slot,
                token);
        AdConfig ad = null;
        if (!CommonUtils.isEmpty(adList)) {
            // Only the first stored ad is used; its config is passed as both arguments.
            ad = adList.get(0);
        }
        //将广告放进缓存容器中
        if (ad != null) {
            // The config serves as the ad object, so isValid keeps this wrapper for an hour like
            // any non-interstitial.
            request.addLoadedAd(new BannerAdWrapper(ad, ad));
            // Like a network load, so the slot's other own entries are skipped as the same union.
            request.addLoadedId(ad.getUnionId());
        }

        // 140 is posted whether or not a stored ad was added.
        postRequestWhat(request, 140);
    }

    static void loadNativeAd(AdManager manager, AdRequest request) {
        try {
            String adId = request.currentAd.getAdId();
            if (adId.startsWith("fb_")) {
                AdConfig ad = request.currentAd;
                // The Facebook placement is the id without its "fb_" prefix, as in the banner
                // path.
                String placementId = request.currentAd.getAdId().substring(3);
                NativeAd nativeAd = new NativeAd(manager.context, placementId);
                NativeAdListenerBase listener = new FacebookNativeListener(manager, ad, request, nativeAd);
                listener.setListener(request.callback);
                nativeAd.setAdListener(listener);
                nativeAd.loadAd();
            } else if (adId.startsWith("am_")) {
                AdConfig ad = request.currentAd;
                String unitId = request.currentAd.getAdId().substring(3);
                AdmobListenerBase listener = new AdmobNativeListener(manager, request, ad);
                // The listener is built before the loader because the loader takes it both as the
                // ad listener and inside the native-ad callback.
                com.google.android.gms.ads.AdLoader nativeLoader = new com.google.android.gms.ads.AdLoader.Builder(manager.context, unitId)
                        .forUnifiedNativeAd(new AdmobNativeLoadListener(manager, ad, listener, request))
                        .withAdListener(listener)
                        .build();
                // The callback is set after build but before loadAd starts the load.
                listener.setListener(request.callback);
                nativeLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            } else {
                manager.fillFromStorage(request);
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
            // Same ending as the banner path: any failure posts 140 for the request.
            manager.postRequestWhat(request, 140);
        }
    }

    static void loadInterstitialAd(AdManager manager, AdRequest request) {
        try {
            String adId = request.currentAd.getAdId();
            if (adId.startsWith("fb_")) {
                AdConfig ad = request.currentAd;
                String placementId = ad.getAdId().substring(3);
                // A new interstitial object is made for each attempt, so no earlier request's
                // listener is reused.
                InterstitialAd interstitialAd = new InterstitialAd(manager.context, placementId);
                FbInterstitialListener listener = new FbInterstitialLoadListener(manager, ad, request, interstitialAd);
                listener.setListener(request.callback);
                interstitialAd.setAdListener(listener);
                interstitialAd.loadAd();
            } else if (adId.startsWith("am_")) {
                AdConfig ad = request.currentAd;
                String unitId = ad.getAdId().substring(3);
                com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(manager.context);
                interstitialAd.setAdUnitId(unitId);
                AdmobListenerBase listener = new AdmobInterstitialListener(manager, interstitialAd, ad, request);
                listener.setListener(request.callback);
                interstitialAd.setAdListener(listener);
                // Posts nothing on success; any further step comes through
                // AdmobInterstitialListener.
                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            } else {
                manager.fillFromStorage(request);
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
            manager.postRequestWhat(request, 140);
        }
    }

    static void loadRewardedVideoAd(AdManager manager, AdRequest request) {
        try {
            String adId = request.currentAd.getAdId();
            if (adId.startsWith("fb_")) {
                AdConfig ad = request.currentAd;
                String placementId = ad.getAdId().substring(3);
                RewardedVideoAd rewardedAd = new RewardedVideoAd(manager.context, placementId);
                RewardedVideoListenerBase listener = new FbRewardedVideoListener(manager, request, ad, rewardedAd);
                listener.setListener(request.callback);
                rewardedAd.setAdListener(listener);
                rewardedAd.loadAd();
            } else if (adId.startsWith("am_")) {
                AdConfig ad = request.currentAd;
                String slot = request.slotId;
                String unitId = ad.getAdId().substring(3);
                // Unlike the other loaders, the AdMob rewarded path gets its object from MobileAds
                // and passes the unit id to loadAd instead of setting it on the object.
                com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(manager.context);
                // This is the only listener that is also given the slot id.
                AdmobRewardedListenerBase listener = new AdmobRewardedVideoListener(manager, ad, rewardedAd, request, slot);
                listener.setListener(request.callback);
                rewardedAd.setRewardedVideoAdListener(listener);
                rewardedAd.loadAd(unitId, new com.google.android.gms.ads.AdRequest.Builder().build());
            } else {
                manager.fillFromStorage(request);
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
            manager.postRequestWhat(request, 140);
        }
    }

    static void continueRequest(AdManager manager, AdRequest request) {
        // Runs the same checks as a first dispatch: exhaustion first, then the next entry.
        manager.dispatchRequest(request);
    }

    /**
     * Tops loadedAds up to maxCount with stored ads, except for types 1002 and 1003. Example:
     * maxCount 3, two loaded and five stored adds one. maxCount <= 0 adds nothing.
     */
    static void appendStoredAds(AdManager manager, AdRequest request) {
        try {
            int i = 0;
            switch (request.requestType) {
                // Interstitial (1002) and 1003 requests get no stored fill, matching
                // fillFromStorage.
                case 1002:
                case 1003:
                    break;
                default:
                    {
                        // A fresh list from AdLoader, so the removals below leave the stored list
                        // alone.
                        List<AdConfig> adList = AdLoader.getInstance(manager.context).getAdsBySlot(request.slotId, request.placement);
                        if (adList != null && request.loadedAds != null) {
                            // Own ads already taken by fillFromStorage are not added twice.
                            for (BannerAdWrapper loaded : request.loadedAds) {
                                adList.remove(loaded.getAdConfig());
                            }
                        }
                        if (CommonUtils.isEmpty(adList)) {
                            break;
                        }
                        int size = adList.size();
                        int needCount;
                        // A maxCount of 0 or less, as in the all-cache request, adds nothing.
                        if (request.maxCount <= 0) {
                            needCount = 0;
                        } else if (request.loadedAds == null) {
                            // Created before the loop, so a request that loaded nothing still ends
                            // with a list.
                            request.loadedAds = new ArrayList<BannerAdWrapper>();
                            needCount = request.maxCount;
                        } else {
                            int loadedSize = request.loadedAds.size();
                            // More loaded ads than maxCount gives a negative count, which adds
                            // nothing.
                            needCount = request.maxCount - loadedSize;
                        }
                        if (needCount > 0) {
                            if (needCount < size) {
                                // Example: needCount 4 with two stored ads keeps size 2 and adds
                                // both.
                                size = needCount;
                            }
                            for (; i < size; i++) {
                                AdConfig ad = adList.get(i);
                                if (ad != null) {
                                    // In single-load state addLoadedAd stores nothing, so
                                    // loadedAds stays unchanged.
                                    request.addLoadedAd(new BannerAdWrapper(ad, ad));
                                }
                            }
                        }
                        break;
                    }
            }
        } catch (Exception ex) {
            // A failure keeps whatever was added before it.
            LogUtil.logException(ex);
        }
    }

    static void releaseTask(AdManager manager, AdRequest request) {
        // Posts 140 for the request, the same code a failed or own-ad load posts.
        manager.postRequestWhat(request, 140);
    }

    //执行广告请求的逻辑,发送请求
    private void dispatchRequest(AdRequest request) {
        // A null request still posts 150, with a null obj.
        if (request != null) {
            // Checked first, so a request that AdRequest reports as done delivers 150 before any
            // new entry is taken.
            if (request.isExhausted()) {
                postRequestWhat(request, 150);
            } else {
                boolean unsupported = false;
                try {
                    // A null from nextAd includes a skipped repeated union, which posts 140 here
                    // rather than taking the next ad.
                    AdConfig ad = request.nextAd();
                    if (ad == null) {
                        unsupported = true;
                    } else {
                        String adid = ad.getAdId();
                        if (TextUtils.isEmpty(adid)) {
                            unsupported = true;
                        } else if (!checkDisplayLimit(ad)) {
                            unsupported = true;
                        } else {
                            //广告类型判断
                            switch (request.requestType) {
                                // Each supported type maps to its own message code; other types
                                // are treated as unsupported.
                                case 1000:
                                    postRequestWhat(request, 110);
                                    break;
                                case 1001:
                                    postRequestWhat(request, 100);
                                    break;
                                case 1002:
                                    postRequestWhat(request, 120);
                                    break;
                                case 1003:
                                    postRequestWhat(request, 130);
                                    break;
                                default:
                                    unsupported = true;
                                    break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.logException(ex);
                    // After an exception nothing more is posted for this request.
                    return;
                }

                if (unsupported) {
                    // Outside the try, so it runs only when no exception occurred.
                    postRequestWhat(request, 140);
                }
            }
        } else {
            postRequestWhat(request, 150);
        }
    }

    /*
     * preload ads call this
     * */
    public final void preloadAds(int loadType, String slotId, AdListener callback) {
        try {
            List<AdConfig> adList = AdLoader.getInstance(context).getAdsBySlot(slotId);
            if (!CommonUtils.isEmpty(adList)) {
                int count = SlotSettings.getCount(context, slotId);
                AdRequest request = new AdRequest(adList, loadType, count);
                // State 20 counts loaded ads without keeping them. No slot id or placement is set,
                // and an empty slot list does nothing.
                request.requestState = 20;
                request.callback = callback;//对广告回调来使用
                // Goes straight to dispatch, without requestAds' cache use or its state-2 check.
                dispatchRequest(request);
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }

    /**
     * @param slot      slot_id
     * @param token     placement
     * @param callback  advertisement control monitor
     * @param loadType  request advertisement's type
     */
    public final void loadAds(String slot, String token, AdListener
            callback, int loadType) {
        if (this.adStorage == null) {
            if (callback != null) {
                // With no storage, only onFailed is called and nothing is loaded.
                callback.onFailed();
            }
        } else {
            // Marked before the interval decision, so the slot is recorded as requested either
            // way.
            this.adStorage.markRequested(slot, token);

            long now = System.currentTimeMillis();
            // 0 when never stored, so the first call for a slot always fetches.
            long lastTime = FlagStore.getLong(this.context, slot + "time_get_ad_data", 0L);

            // The interval flag is in seconds and defaults to 7200, so ad data is fetched again
            // only after more than 7,200,000 ms.
            long intervalTime = FlagStore.getLong(this.context, slot + "interval_time_get_ad_data",
                    2 * 60 * 60L);//因为广告请求有时间限制所以这里需要判断一下

            // Example: interval 7200 with the last fetch three hours ago gives 10,800,000 >
            // 7,200,000 ms, so a fetch starts.
            if (now - lastTime > intervalTime * 1000L) {      //当超过请求所限制的时间后，就会去请求广告数据了
                ConfigResponseCallback confcallback = new ConfigResponseCallback(this, slot, now, intervalTime, token, loadType, callback);
                TaskExecutor.execute(this.context, slot, token, confcallback); //开始请求广告接口
            } else {
                // Inside the interval the network fetch is skipped and the request runs on stored
                // data through code 160.
                postAdRequest(new Object[]{slot, token, callback, loadType});
            }
        }
    }
}
