/*
 * Pairs a context with the ad a click should open. referrer is null when the ad has neither a
 * click URL nor a package name, and MarketLaunchTask reads its click URL from referrer.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.text.TextUtils;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Whether a click opens something: referrer is the ad when it has a click URL or a package.
 */
final class MarketLauncher {
    final Context context;
    final AdConfig referrer;

    MarketLauncher(Context context, AdConfig ad) {
        this.context = context;
        this.referrer = TextUtils.isEmpty(ad.getClickUrl()) && TextUtils.isEmpty(ad.getPackageName()) ? null : ad;
    }
}
