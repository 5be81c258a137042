package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads (not served): the banner size.
public class AdSize {
    /**
     * Carries no width or height, unlike the Google Mobile Ads AdSize.
     */
    public static final AdSize BANNER = new AdSize();
}
