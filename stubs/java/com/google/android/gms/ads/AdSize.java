package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads (not served): a is the banner size.
public class AdSize {
    public static final AdSize a = new AdSize();
}
