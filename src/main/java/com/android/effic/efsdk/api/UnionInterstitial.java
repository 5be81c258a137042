/*
 * Interstitial slot that asks AdManager to load ads of type 1002 for its slot and app id, keeps
 * the list delivered to onAdsLoaded and shows the first one still valid. isLoaded and show both go
 * through getReady, so they agree on which wrapper counts and skip ones that have expired or are
 * no longer loaded.
 */
package com.android.effic.efsdk.api;

import android.content.Context;

import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.android.effic.efsdk.efinter.AdManager;

import java.util.List;

/**
 * Interstitial slot for ad type 1002. show() shows the first loaded ad; its dismissal reaches
 * the callback as onAdShown.
 */
public class UnionInterstitial extends UnionAdBase {
	private List<BannerAdWrapper> ads;

	public UnionInterstitial(Context context, String slotId, String appId) {
		super(context, slotId, appId, 1002);
	}

	public void loadAd() {
		AdManager.getInstance(context).loadAds(getSlotId(), getAppId(),
				getPaAdListener(), 1002);
	}

	@Override
	public void onAdsLoaded(List<BannerAdWrapper> list) {
		// Replaces the list rather than appending to it; until this runs, ads is null and isLoaded
		// returns false.
		ads = list;
	}

	public boolean isLoaded() {
		return getReady() != null;
	}

	public void show() {
		Object ad = getReady();
		// An own ad (an AdConfig) or a null result matches neither branch, so nothing is shown.
		if (ad instanceof com.facebook.ads.InterstitialAd) {
			((com.facebook.ads.InterstitialAd) ad).show();
		} else if (ad instanceof com.google.android.gms.ads.InterstitialAd) {
			((com.google.android.gms.ads.InterstitialAd) ad).show();
		}
	}

	/**
	 * Returns the first valid wrapper in list order, or null when the list is unset, empty or
	 * holds only expired entries.
	 */
	private Object getReady() {
		if (ads != null) {
			for (BannerAdWrapper wrapper : ads) {
				if (wrapper != null && wrapper.isValid()) {
					return wrapper.getAd();
				}
			}
		}
		return null;
	}
}
