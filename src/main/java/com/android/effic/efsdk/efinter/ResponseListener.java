/*
 * Callback for an ad server reply as text or as raw bytes; TaskExecutor calls only the text form.
 */
package com.android.effic.efsdk.efinter;

// The ad server's reply to a request.
interface ResponseListener {
    void onResponse(String response);

    void onResponse(byte[] body);
}
