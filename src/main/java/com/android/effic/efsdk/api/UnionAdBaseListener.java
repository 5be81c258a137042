/*
 * Translates loader callbacks for a UnionAdBase into message codes on the owner's handler: 100
 * loaded, 110 failed, 120 click carrying its AdConfig, 130 refresh and 140 shown, while
 * impressions post nothing.
 */
package com.android.effic.efsdk.api;

import com.android.effic.efsdk.config.AdConfig;
import com.android.effic.efsdk.efinter.AdEventReporter;
import com.android.effic.efsdk.efinter.AdListener;
import com.android.effic.efsdk.efinter.ClickFrequencyChecker;
import com.android.effic.efsdk.efinter.LogUtil;
import com.android.effic.efsdk.efinter.ShowCounter;
import com.android.effic.efsdk.efinter.ShowHistory;
import com.android.effic.efsdk.ad.BannerAdWrapper;

import java.util.List;

class UnionAdBaseListener extends AdListener {

	final UnionAdBase owner;

	UnionAdBaseListener(UnionAdBase owner) {
		this.owner = owner;
	}

	@Override
	public void onFailed() {
		// Reported to the app as a failure (110).
		owner.postEmpty(110);
	}

	@Override
	public void onClick(AdConfig ad) {
		ClickFrequencyChecker.getInstance();
		// Reporting is skipped for clicks the checker flags as frequent, but code 120 is posted
		// either way, so the app still hears the click.
		if (!ClickFrequencyChecker.isFrequentClick(owner.context, ad)) {
			AdEventReporter.report(owner.context, ad, "click");
		}
		owner.postMessage(120, ad);
		LogUtil.logDebug("UnionAdBase onClicked");
		if (ad != null) {
			LogUtil.logDebug(owner.getClass().getName()
					+ " onClicked,AdID:" + ad.getAdId());
		}
	}

	@Override
	public void onLoaded(List<BannerAdWrapper> list) {
		// The message is queued, so when the loader calls on the main thread the subclass's
		// onAdsLoaded(list) runs before the app's onAdsLoaded.
		owner.postEmpty(100);
		owner.onAdsLoaded(list);
	}

	@Override
	public void onStop() {
		owner.postEmpty(130);
	}

	@Override
	public void onImpression(AdConfig ad) {
		if (ad != null) {
			AdEventReporter.report(owner.context, ad, "show");// 统计展示
			ShowHistory.record(owner.context, ad.getAdId(),
					ad.getCountKey());
			ShowCounter.increment(owner.context, ad.getCountKey());// 计数器累加
		}
	}

	@Override
	public void onFinish() {
		owner.postEmpty(140);
	}

}
