package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (not served).
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
