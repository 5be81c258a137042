/*
 * Native ad slot for type 1000 that shows one ad from the loaded list at a time and rotates every
 * 10 seconds once it has been shown with more than one ad. showCurrentAd picks a renderer by the
 * ad object's class: FacebookNativeAdView for a Facebook NativeAd, AdmobNativeAdView for an AdMob
 * UnifiedNativeAd and NativeAdView for an AdConfig. Each renderer is created once and stored in
 * the base-class cache under the ad's unique key. Later rotations reuse its contentView.
 */
package com.android.effic.efsdk.api;

import android.content.Context;
import android.view.View;

import com.android.effic.efsdk.config.AdConfig;
import com.android.effic.efsdk.efinter.AdManager;
import com.android.effic.efsdk.efinter.AdmobNativeAdView;
import com.android.effic.efsdk.efinter.CommonUtils;
import com.android.effic.efsdk.efinter.FacebookNativeAdView;
import com.android.effic.efsdk.efinter.LogUtil;
import com.android.effic.efsdk.efinter.NativeAdView;
import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.facebook.ads.NativeAd;

public class UnionNativeAd extends UnionNativeBase {
	/**
	 * Template id handed to each renderer's createView; only renderers created after
	 * setTemplateType see a new value.
	 */
	private int templateType = 100;

	public UnionNativeAd(Context context, String adShowId, String appId) {
		super(context, adShowId, appId, 1000);
	}

	public void loadAd() {
		AdManager.getInstance(getBaseContext()).loadAds(getSlotId(), getAppId(),
				getPaAdListener(), 1000);
	}

	/**
	 * Any exception, including an index or null-list failure, is logged and leaves the slot empty,
	 * because removeAllViews has already run.
	 */
	private void showCurrentAd() {
		try {
			if (!destroyed) {
				removeAllViews();
				BannerAdWrapper adWrapper = adList.get(currentIndex);
				if (adWrapper != null) {
					Object object = adWrapper.getAd();
					if (object != null) {
						trackShow(adWrapper, currentIndex);
						if (object instanceof NativeAd) {
							View adView = null;
							// A cache hit whose stored object is of a different renderer class
							// leaves adView null, so nothing is added.
							Object cached = getCachedView(adWrapper);
							if (cached == null) {
								final NativeAd fNativeAd = (NativeAd) object;
								FacebookNativeAdView fbView = new FacebookNativeAdView(getBaseContext());
								setColors(fbView);
								adView = fbView.createView(fNativeAd, templateType);
								// The renderer, not its view, is cached so destroy can release it;
								// with an empty unique key nothing is cached and the renderer is
								// rebuilt on every rotation.
								cacheView(adWrapper, fbView);
							} else {
								if (cached instanceof FacebookNativeAdView) {
									adView = ((FacebookNativeAdView) cached).contentView;
								}
							}
							if (adView != null) {
								removeFromParent(adView);
								addView(adView);
							}
						} else if (object instanceof com.google.android.gms.ads.formats.UnifiedNativeAd) {
							View adView = null;
							Object cached = getCachedView(adWrapper);
							if (cached == null) {
								final com.google.android.gms.ads.formats.UnifiedNativeAd admobNativeAd = (com.google.android.gms.ads.formats.UnifiedNativeAd) object;
								AdmobNativeAdView admobView = new AdmobNativeAdView(
										getBaseContext());
								setColors(admobView);
								adView = admobView.createView(admobNativeAd,
										templateType);
								cacheView(adWrapper, admobView);
							} else {
								if (cached instanceof AdmobNativeAdView) {
									adView = ((AdmobNativeAdView) cached).contentView;
								}
							}
							if (adView != null) {
								removeFromParent(adView);
								addView(adView);
							}
						} else if (object instanceof AdConfig) {
							View adView = null;
							Object cached = getCachedView(adWrapper);
							if (cached == null) {
								final AdConfig paAd = (AdConfig) object;
								NativeAdView nativeAdView = new NativeAdView(
										getBaseContext(), getPaAdListener());
								setColors(nativeAdView);
								adView = nativeAdView.createView(paAd, templateType);
								cacheView(adWrapper, nativeAdView);
							} else {
								if (cached instanceof NativeAdView) {
									adView = ((NativeAdView) cached).contentView;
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
				// Visibility tracking is started once, on the first load that reaches this point.
				if (!started) {
					started = true;
					visibilityTracker.start();
				}
				LogUtil.logDebug("PANativeAd Onloaded,Result List Size = "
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
			currentIndex++;
			currentIndex %= adList.size();
			showCurrentAd();
			this.scheduleRefresh(10000);
		}
	}

	@Override
	public void onShow() {
		if (adList != null && adList.size() > 1) {
			this.scheduleRefresh(10000);
		}
		LogUtil.logDebug("-------------Native Show Log.");

	}

	@Override
	public void onHide() {
		LogUtil.logDebug("-------------Native Hide Log.");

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
	 * @param templateType
	 */
	public void setTemplateType(int templateType){
		this.templateType = templateType;
	}
}
