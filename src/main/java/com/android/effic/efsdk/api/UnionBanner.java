/*
 * Banner slot that loads ads of type 1001 and shows one of them at a time, rotating through the
 * list. Base-class messages drive it: load success calls onAdLoaded to render the first ad,
 * visibility calls onShow to schedule a refresh, and each refresh message calls onAutoRefresh to
 * advance the index and reschedule. Facebook and AdMob banner views are added directly, while
 * AdConfig ads are rendered by an AdController built once per unique key.
 */
package com.android.effic.efsdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.effic.efsdk.config.AdConfig;
import com.android.effic.efsdk.efinter.AdController;
import com.android.effic.efsdk.efinter.AdManager;
import com.android.effic.efsdk.efinter.CommonUtils;
import com.android.effic.efsdk.efinter.LogUtil;
import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.facebook.ads.AdView;

public class UnionBanner extends UnionNativeBase  {
	/**
	 * Template passed to AdController.createView for AdConfig ads; set it before the first render,
	 * since cached renderers keep the template they were built with.
	 */
	private int templateType = 10;

	public UnionBanner(Context context, String adShowId, String appId) {
		super(context, adShowId, appId, 1001);
	}

	public void loadAd() {
		AdManager.getInstance(getBaseContext()).loadAds(getSlotId(),
				getAppId(), getPaAdListener(), 1001);
	}

	/**
	 * Rebuilds the slot for adList[currentIndex]. Views for AdConfig entries are built once and then
	 * reused from the cache by unique key. If an exception occurs after removeAllViews, it is
	 * logged and the slot stays empty.
	 */
	private void showCurrentAd() {
		try {
			if (!destroyed) {
				removeAllViews();
				BannerAdWrapper adWrapper = adList.get(currentIndex);
				if (adWrapper != null) {
					Object object = adWrapper.getAd();
					if (object != null) {
						// Impression tracking runs before the view is attached; trackShow itself
						// does nothing while the slot is hidden.
						trackShow(adWrapper, currentIndex);
						if (object instanceof AdView) {
							final AdView fAdView = (AdView) object;
							removeFromParent(fAdView);
							addView(fAdView);
						} else if (object instanceof com.google.android.gms.ads.AdView) {
							final com.google.android.gms.ads.AdView admobView = (com.google.android.gms.ads.AdView) object;
							removeFromParent(admobView);
							// AdMob banners get full width and wrapped height; the Facebook branch
							// relies on the defaults of addView.
							addView(admobView, new FrameLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
						}
						//处理PA广告
						else if (object instanceof AdConfig) {
							View adView = null;
							Object cached = getCachedView(adWrapper);
							if (cached == null) {
								final AdConfig paAd = (AdConfig) object;
								//初始化view
								AdController pAdView = new AdController(
										getBaseContext(), getPaAdListener());
								setColors(pAdView);
								adView = pAdView.createView(paAd, templateType);
								cacheView(adWrapper, pAdView);
							} else {
								if (cached instanceof AdController) {
									adView = ((AdController) cached).contentView;
								}
							}
							if (adView != null) {
								removeFromParent(adView);
								addView(adView);
							}

						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onAdLoaded() {
		try {
			if (!destroyed && adList != null) {
				// The tracker is started once per instance, on the first successful load.
				if (!started) {
					started = true;
					visibilityTracker.start();
				}
				LogUtil.logDebug("PABanner Onloaded,Result List Size = "
						+ adList.size());
				showCurrentAd();
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onAutoRefresh() {
		if (!destroyed && !CommonUtils.isEmpty(adList)) {
			// The index wraps around the list: with three ads it goes 0, 1, 2, 0.
			currentIndex++;
			currentIndex %= adList.size();
			showCurrentAd();
			scheduleRefresh(10000);
		}
	}

	@Override
	public void onShow() {
		// A single ad never rotates, so no refresh is scheduled for it.
		if (adList != null && adList.size() > 1) {
			this.scheduleRefresh(10000);
		}
		LogUtil.logDebug("-------------Banner Show Log.");

	}

	@Override
	public void onHide() {
		LogUtil.logDebug("-------------Banner Hide Log.");
	}

	@Override
	public void destroy() {
		try {
			super.destroy();
			removeAllViews();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 设置模板类型
	 * 
	 * @param templateType
	 */
	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}
}
