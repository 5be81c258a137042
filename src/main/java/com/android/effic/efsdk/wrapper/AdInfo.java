/*
 * Hands the app one field of a clicked ad's config, without the config itself.
 */
package com.android.effic.efsdk.wrapper;

import com.android.effic.efsdk.config.AdConfig;

/**
 * What the app hears of a clicked ad.
 */
public class AdInfo {
    private final AdConfig bean;

    public AdInfo(AdConfig bean) {
        this.bean = bean;
    }

    /**
     * The clicked entry's click value, null when the ad is not known.
     */
    public String getClickValue() {
        return bean != null ? bean.getClickValue() : null;
    }
}
