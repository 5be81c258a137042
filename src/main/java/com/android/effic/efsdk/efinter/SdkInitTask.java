/*
 * Runnable that fetches the app's settings with a GET of "sdk" carrying the encoded app id and
 * key. It then stores two fields of the JSON reply in FlagStore.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import org.json.JSONObject;

/**
 * Starts the SDK in the background: fetches its settings (charge ratio, click log interval)
 * for the app from the ad server.
 */
public final class SdkInitTask implements Runnable {
    private final Context context;
    private final String appId;
    private final String appKey;

    public SdkInitTask(SdkCore core, Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        try {
            JSONObject o = new JSONObject(TaskExecutor.get(context, "sdk?app=" + TaskExecutor.encode(appId)
                    + "&key=" + TaskExecutor.encode(appKey)));
            // charge is required. When it is missing, or the request failed and returned "", an
            // exception skips both writes and is only logged.
            FlagStore.putInt(context, "sc_charge", o.getInt("charge"));
            FlagStore.putInt(context, "sc_click_log_inter", o.optInt("click_log_inter", 60));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
