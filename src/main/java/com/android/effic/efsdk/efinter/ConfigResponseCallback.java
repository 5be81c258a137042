/*
 * Handles the server's ad-config reply for one key prefix. It records the fetch time, stores the
 * normalized reply both plain and compressed, and passes it to AdLoader. It then always clears the
 * pending mark and sends a follow-up ad request.
 */
package com.android.effic.efsdk.efinter;

import android.text.TextUtils;

final class ConfigResponseCallback implements ResponseListener {
    final AdManager owner;
    final String keyPrefix;
    final long requestTime;
    final long timeoutSeconds;
    final String adPosition;
    final int adType;
    final AdListener callback;

    ConfigResponseCallback(AdManager adManager, String keyPrefix, long currentTime, long timeoutSeconds, String adPosition, int adType, AdListener callback) {
        this.owner = adManager;
        this.keyPrefix = keyPrefix;
        this.requestTime = currentTime;
        this.timeoutSeconds = timeoutSeconds;
        this.adPosition = adPosition;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                // An empty reply stores requestTime minus the timeout plus 10 minutes, so stored
                // time plus timeout lands 10 minutes after the request; with a 3600 s timeout that
                // is requestTime minus 3,000,000 ms.
                FlagStore.putLong(this.owner.context, this.keyPrefix + "time_get_ad_data", this.requestTime - this.timeoutSeconds * 1000 + 10 * 60 * 1000);
            } else {
                FlagStore.putLong(this.owner.context, this.keyPrefix + "time_get_ad_data", requestTime);
            }

            response = CommonUtils.normalizeResponse(response);
            AdDataStore.saveResponse(owner.context, this.keyPrefix, response);
            FlagStore.putString(owner.context, this.keyPrefix + "ad_server_data", CompressUtil.compress(response));

            AdLoader.getInstance(owner.context).handleAds(response, keyPrefix, adPosition, adType);
        } catch (Exception e) {
            LogUtil.logException(e);
            return;
        } finally {
            CommonUtils.clearPending(owner.context, keyPrefix);
            // Runs even after the catch returns; the array order key, position, listener, type
            // matches what TaskHandler case 160 casts and unboxes.
            AdManager.sendAdRequest(owner, new Object[]{keyPrefix, adPosition, callback, adType});
        }
    }

    @Override
    public final void onResponse(byte[] errorBody) {
    }
}
