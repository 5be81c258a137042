package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (not served): banner sizes.
public class AdSize {
    /**
     * Carries no width or height, unlike the Audience Network SDK's sizes, which report both.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
