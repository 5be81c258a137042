package com.android.effic.efsdk.efinter;

import com.android.effic.efsdk.ad.BannerAdWrapper;

import java.util.List;

/**
 * Plain holder with public fields that may be null; nothing ties ads to unionIds by position.
 */
public final class AdResultData {
    public List<BannerAdWrapper> ads;
    public List<String> unionIds;
}
