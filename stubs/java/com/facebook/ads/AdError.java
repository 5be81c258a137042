package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (not served): why a load failed.
public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
