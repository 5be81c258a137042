package com.android.effic.efsdk.efinter;

// The ad server's reply to a request.
interface ResponseListener {
    void a(String response);

    void a(byte[] body);
}
