/*
 * One-result callback; ImageLoader hands it the cached image path, or null on failure.
 */
package com.android.effic.efsdk.efinter;

interface ResultCallback {
    void onResult(String result);
}
