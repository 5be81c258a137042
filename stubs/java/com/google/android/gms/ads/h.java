package com.google.android.gms.ads;

import android.content.Context;

// Stand-in for Google Mobile Ads (not served): the initialize call under its short name.
public class h {
    public static void a(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }
}
