/*
 * Hands out the ad configs of one load request one at a time and tracks when the request has used
 * up its list or its quota. nextAd moves an index through adList and returns null for any entry
 * whose union id was already recorded by addLoadedId. isExhausted ends the walk when the list runs
 * out, or when attemptCount or the number of loaded ads reaches maxCount.
 */
package com.android.effic.efsdk.efinter;

import java.util.ArrayList;
import java.util.List;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.config.AdConfig;

/**
 * 表示加载广告的请求
 */
public final class AdRequest {

    private int attemptCount;

    public String slotId;
    public String placement;
    public int requestType;
    public List<AdConfig> adList;
    public int maxCount;
    public AdListener callback;
    private int adIndex;
    public AdConfig currentAd;

    public List<BannerAdWrapper> loadedAds = new ArrayList<BannerAdWrapper>();
    public List<String> loadedIds = new ArrayList<String>();


    public int requestState;


    public AdRequest(List<AdConfig> adList, int reqtype, int maxCount) {
        // Starts in state 10, and only state 20 counts as single load, so a new request keeps its
        // loaded ads.
        this.requestState = 10;
        this.adList = adList;
        this.maxCount = maxCount;
        this.requestType = reqtype;
    }

    public final void addLoadedAd(BannerAdWrapper loadedAd) {
        try {
            this.attemptCount++;
            // In single-load state the wrapper is dropped, so only attemptCount can reach
            // maxCount.
            if (!isSingleLoad()) {
                this.loadedAds.add(loadedAd);
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }

    public final void addLoadedId(String unionId) {
        if (loadedIds != null && !loadedIds.contains(unionId)) {
            loadedIds.add(unionId);
        }
    }

    //判断是否遍历完成所有广告
    public boolean exhausted;

    public final boolean isExhausted() {
        try {
            // Example: with maxCount 2 and five configs, two addLoadedAd calls end the request
            // even at adIndex 1. Any exception counts as exhausted.
            exhausted = (adList == null
                    || adList.size() <= 0
                    || adIndex >= adList.size()
                    || attemptCount >= maxCount
                    || loadedAds.size() >= maxCount);
            return exhausted;
        } catch (Exception ex) {
            exhausted = true;
            return true;
        }
    }

    public int lastIndex;

    /**
     *
     * @return current advertisement
     */
    public final AdConfig nextAd() {
        AdConfig ad = null;
        if (isExhausted()) {
            return ad;
        }

        try {
            int totalLen = adList.size();
            if (adIndex < totalLen) {
                lastIndex = adIndex;
                ad = adList.get(adIndex++);
                String unionId = ad.getUnionId();
                //检查是否跟已加载到同union,如果是,则跳过
                boolean add = !loadedIds.contains(unionId);
                // A skipped entry still uses up its index, so a null result does not mean the list
                // is done.
                if (!add) {
                    LogUtil.logDebug("Has Same Union,Skip...");
                    ad = null;
                }
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
        // currentAd is also set to null after a skip or an exception.
        this.currentAd = ad;
        return ad;
    }

    public final boolean isSingleLoad() {
        return requestState == 20;
    }
}
