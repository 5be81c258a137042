package com.android.effic.efsdk.efinter;

// Interface for ad lifecycle callbacks
public interface AdLifecycleCallback {
    /**
     * Neither callback takes arguments, so a failure carries no reason.
     */
    void onReady();
    void onFailed();
}
