/*
 * Builds the three kinds of ad objects for a page. Each builder maps the page to one of AdValues'
 * per-page groups and reads entry idx from that group's parallel arrays through the bounds-checked
 * lookups. It constructs the ad only when the resolved id is non-empty and otherwise returns null,
 * which AdSlot treats as nothing to load. Every ad also receives toAdKey(AdValues.appId) and its
 * default key string, and native ads also receive a template type.
 */
package com.zenriza.add.ads;

import android.content.Context;
import android.text.TextUtils;

import com.android.effic.efsdk.api.UnionBanner;
import com.android.effic.efsdk.api.UnionInterstitial;
import com.android.effic.efsdk.api.UnionNativeAd;
import com.zenriza.add.utils.AppLog;

public class AdFactory {

    /**
     * Example: JUNK with idx 0 resolves id A22300, the first JUNK key and template 110. DRAWER
     * reads the interstitial group and RECOMMEND the native group; NOTES sets nothing, so notes
     * pages get null here.
     */
    public static UnionNativeAd createNativeAd(Context context, AdValues.PAGES page, int idx) {
        String adId = "";
        String adKey = "";
        int templateType = 0;

        switch (page) {
            case CPU:
                adId = lookupAdId(AdValues.CpuAds.adIds, idx);
                adKey = lookupAdKey(AdValues.CpuAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.CpuAds.templateTypes, idx);
                break;
            case DRAWER:
                adId = lookupAdId(AdValues.DrawerInterstitialAds.adIds, idx);
                adKey = lookupAdKey(AdValues.DrawerInterstitialAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.DrawerInterstitialAds.templateTypes, idx);
                break;
            case JUNK:
                adId = lookupAdId(AdValues.JunkAds.adIds, idx);
                adKey = lookupAdKey(AdValues.JunkAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.JunkAds.templateTypes, idx);
                break;
            case BOOST:
                adId = lookupAdId(AdValues.BoostAds.adIds, idx);
                adKey = lookupAdKey(AdValues.BoostAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.BoostAds.templateTypes, idx);
                break;
            case BATTERY:
                adId = lookupAdId(AdValues.BatteryAds.adIds, idx);
                adKey = lookupAdKey(AdValues.BatteryAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.BatteryAds.templateTypes, idx);
                break;
            case SHORTCUT:
                adId = lookupAdId(AdValues.ShortcutAds.adIds, idx);
                adKey = lookupAdKey(AdValues.ShortcutAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.ShortcutAds.templateTypes, idx);
                break;
            case RECOMMEND:
                adId = lookupAdId(AdValues.DrawerNativeAds.adIds, idx);
                adKey = lookupAdKey(AdValues.DrawerNativeAds.adKeys, idx);
                templateType = lookupTemplate(AdValues.DrawerNativeAds.templateTypes, idx);
                break;
            case NOTES:
                break;
        }

        UnionNativeAd nativeAd = null;
        // isEmpty covers both unset cases: a page with no branch, and an idx the lookup rejected.
        if (!TextUtils.isEmpty(adId)) {
            nativeAd = new UnionNativeAd(context, adId, toAdKey(AdValues.appId));
            nativeAd.setAdsDefaultKeys(adKey);
            nativeAd.setTemplateType(templateType);
        }

        return nativeAd;
    }

    /**
     * Same mapping as createNativeAd without templates. NOTES and RECOMMEND have no branch here
     * and yield null, and a null page makes the switch throw NullPointerException.
     */
    public static UnionInterstitial createInterstitial(Context context, AdValues.PAGES page, int idx) {
        String adId = "";
        String adKey = "";

        switch (page) {
            case CPU:
                adId = lookupAdId(AdValues.CpuAds.adIds, idx);
                adKey = lookupAdKey(AdValues.CpuAds.adKeys, idx);
                break;
            case DRAWER:
                adId = lookupAdId(AdValues.DrawerInterstitialAds.adIds, idx);
                adKey = lookupAdKey(AdValues.DrawerInterstitialAds.adKeys, idx);
                break;
            case JUNK:
                adId = lookupAdId(AdValues.JunkAds.adIds, idx);
                adKey = lookupAdKey(AdValues.JunkAds.adKeys, idx);
                break;
            case BOOST:
                adId = lookupAdId(AdValues.BoostAds.adIds, idx);
                adKey = lookupAdKey(AdValues.BoostAds.adKeys, idx);
                break;
            case BATTERY:
                adId = lookupAdId(AdValues.BatteryAds.adIds, idx);
                adKey = lookupAdKey(AdValues.BatteryAds.adKeys, idx);
                break;
            case SHORTCUT:
                adId = lookupAdId(AdValues.ShortcutAds.adIds, idx);
                adKey = lookupAdKey(AdValues.ShortcutAds.adKeys, idx);
                break;
        }

        UnionInterstitial interstitial = null;
        if (!TextUtils.isEmpty(adId)) {
            interstitial = new UnionInterstitial(context, adId, toAdKey(AdValues.appId));
            interstitial.setAdsDefaultKeys(adKey);
        }

        return interstitial;
    }

    /**
     * The only builder with a NOTES branch. In AdManager's mapping, banners use index 2 of the
     * three-entry groups, so JUNK idx 2 resolves A22298.
     */
    public static UnionBanner createBanner(Context context, AdValues.PAGES page, int idx) {
        String adId = "";
        String adKey = "";

        switch (page) {
            case CPU:
                adId = lookupAdId(AdValues.CpuAds.adIds, idx);
                adKey = lookupAdKey(AdValues.CpuAds.adKeys, idx);
                break;
            case DRAWER:
                adId = lookupAdId(AdValues.DrawerInterstitialAds.adIds, idx);
                adKey = lookupAdKey(AdValues.DrawerInterstitialAds.adKeys, idx);
                break;
            case JUNK:
                adId = lookupAdId(AdValues.JunkAds.adIds, idx);
                adKey = lookupAdKey(AdValues.JunkAds.adKeys, idx);
                break;
            case BOOST:
                adId = lookupAdId(AdValues.BoostAds.adIds, idx);
                adKey = lookupAdKey(AdValues.BoostAds.adKeys, idx);
                break;
            case BATTERY:
                adId = lookupAdId(AdValues.BatteryAds.adIds, idx);
                adKey = lookupAdKey(AdValues.BatteryAds.adKeys, idx);
                break;
            case NOTES:
                adId = lookupAdId(AdValues.NotesBannerAds.adIds, idx);
                adKey = lookupAdKey(AdValues.NotesBannerAds.adKeys, idx);
                break;
            case RECOMMEND:
                adId = lookupAdId(AdValues.DrawerNativeAds.adIds, idx);
                adKey = lookupAdKey(AdValues.DrawerNativeAds.adKeys, idx);
                break;
            case SHORTCUT:
                adId = lookupAdId(AdValues.ShortcutAds.adIds, idx);
                adKey = lookupAdKey(AdValues.ShortcutAds.adKeys, idx);
                break;
        }

        UnionBanner adBanner = null;
        if (!TextUtils.isEmpty(adId)) {
            adBanner = new UnionBanner(context, adId, toAdKey(AdValues.appId));
            adBanner.setAdsDefaultKeys(adKey);
        }

        return adBanner;
    }

    /**
     * Prefixes A to the decimal id, so 4568 becomes A4568; this is used both for the app id and
     * for each ad id.
     */
    public static String toAdKey(int id) {
        return new StringBuffer("A").append(id).toString();
    }

    /**
     * Returns an empty string for a negative idx, a null array or an idx past the end, which is
     * what makes the builders return null.
     */
    private static String lookupAdId(int[] adIds, int idx) {
        String id = "";
        if (idx >= 0 && adIds != null && idx < adIds.length) {
            id = AdFactory.toAdKey(adIds[idx]);
        }

        return id;
    }

    /**
     * Same bounds rule as lookupAdId, but returns the stored string itself, so a null entry comes
     * back as null.
     */
    private static String lookupAdKey(String[] adKeys, int idx) {
        String id = "";
        try {
            if (idx >= 0 && adKeys != null && idx < adKeys.length) {
                id = adKeys[idx];
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return id;
    }

    /**
     * Returns -1 when idx is out of range; -1 is also what the groups store for entries without a
     * template.
     */
    private static int lookupTemplate(int[] templateTypes, int idx) {
        int t = -1;
        if (idx >= 0 && templateTypes != null && idx < templateTypes.length) {
            t = templateTypes[idx];
        }

        return t;
    }

}
