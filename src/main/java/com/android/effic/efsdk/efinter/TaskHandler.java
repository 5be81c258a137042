/*
 * Runs ad-task steps on the Looper it is given, choosing by message code. Codes 100 to 130 start a
 * banner, native, interstitial or rewarded video load for an AdRequest; 140 continues a request,
 * 150 finishes one, and 160 starts an ad request from an argument array. The AdManager owner is
 * passed to each static AdManager call. Messages whose object has the wrong type are dropped, and
 * any exception is caught and logged inside handleMessage.
 */
package com.android.effic.efsdk.efinter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.effic.efsdk.ad.BannerAdWrapper;

import java.util.ArrayList;
import java.util.List;

final class TaskHandler extends Handler {
    final AdManager owner;

    TaskHandler(AdManager adManager, Looper looper) {
        super(looper);
        owner = adManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            Object o = msg.obj;
            switch (msg.what) {
                case 100:
                    // For the four load codes, a non-AdRequest object is ignored without logging.
                    if (o instanceof AdRequest) {
                        AdManager.loadBannerAd(owner, (AdRequest) o);
                        return;
                    }
                    return;
                case 110:
                    if (o instanceof AdRequest) {
                        AdManager.loadNativeAd(owner, (AdRequest) o);
                        return;
                    }
                    return;
                case 120:
                    if (o instanceof AdRequest) {
                        AdManager.loadInterstitialAd(owner, (AdRequest) o);
                        return;
                    }
                    return;
                case 130:
                    if (o instanceof AdRequest) {
                        AdManager.loadRewardedVideoAd(owner, (AdRequest) o);
                        return;
                    }
                    return;
                case 140:
                    // Code 140 is the only one that still acts without an AdRequest, passing null
                    // to continueRequest.
                    if (!(o instanceof AdRequest)) {
                        AdManager.continueRequest(owner, null);
                        return;
                    } else {
                        AdManager.continueRequest(owner, (AdRequest) o);
                        return;
                    }
                case 150:
                    if (o instanceof AdRequest) {
                        AdRequest task = (AdRequest) o;
                        // Preload tasks (isSingleLoad true) are only logged here; the delivery and
                        // cleanup below apply to show tasks alone.
                        boolean isCacheTask = task.isSingleLoad();
                        AdManager.logAdEvent(null, "Task Type:" + (isCacheTask ? "Preload." : "Show.") + "AdForm:" + task.requestType + ",Task Over.");
                        if (!task.isSingleLoad()) {
                            // appendStoredAds runs before loadedAds is read, so the listener sees
                            // the list as it stands after that call.
                            AdManager.appendStoredAds(owner, task);

                            List<BannerAdWrapper> loadedAds = task.loadedAds;
                            AdListener listener = task.callback;
                            if (listener != null) {
                                // No loaded ads gives onFailed; otherwise the listener gets the
                                // ads.
                                if (CommonUtils.isEmpty(loadedAds)) {
                                    listener.onFailed();
                                } else {
                                    // A copy is handed over because loadedAds is cleared and
                                    // nulled right after; passing the original would leave the
                                    // listener an emptied list.
                                    List<BannerAdWrapper> ads = new ArrayList();
                                    ads.addAll(loadedAds);
                                    listener.onLoaded(ads);
                                }
                            }


                            // After delivery the task is torn down: lists emptied and nulled,
                            // callback and current ad dropped, exhausted set; a throw here is
                            // logged and the message still ends normally.
                            try {
                                if (task.adList != null) {
                                    task.adList.clear();
                                    task.adList = null;
                                }

                                if (task.loadedAds != null) {
                                    task.loadedAds.clear();
                                    task.loadedAds = null;
                                }

                                if (task.loadedIds != null) {
                                    task.loadedIds.clear();
                                    task.loadedIds = null;
                                }

                                task.callback = null;
                                task.currentAd = null;
                                task.exhausted = true;

                            } catch (Exception ex) {
                                LogUtil.logException(ex);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 160:
                    if (o instanceof Object[]) {
                        Object[] params = (Object[]) o;
                        // Arrays shorter than four are ignored. The casts expect String, String,
                        // AdListener, Integer, as ConfigResponseCallback builds them; a wrong type
                        // or a null type element throws and lands in the outer catch.
                        if (params.length >= 4) {
                            String key = (String) params[0];
                            String pos = (String) params[1];
                            AdListener listener = (AdListener) params[2];
                            int reqType = (Integer) params[3];
                            AdManager.requestAds(owner, key, pos, listener, reqType);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
