/*
 * Runnable that reads the click URL from its MarketLauncher's referrer and starts a view intent
 * for it. When the URL is empty it falls back to a market details URI for the package name.
 */
package com.android.effic.efsdk.efinter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the ad's click URL, or else the package's store page.
 */
final class MarketLaunchTask implements Runnable {
    private final MarketLauncher launcher;
    private final String packageName;

    MarketLaunchTask(MarketLauncher launcher, String packageName) {
        this.launcher = launcher;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        String url = launcher.referrer.getClickUrl();
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it; a missing
            // handler is caught and logged.
            launcher.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(TextUtils.isEmpty(url) ? "market://details?id=" + packageName : url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
