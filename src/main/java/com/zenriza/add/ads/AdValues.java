/*
 * Static ad configuration. Each nested group holds parallel arrays indexed by the same slot index:
 * numeric ad ids that AdFactory turns into A-prefixed strings, default key strings, click event
 * names that AdSlot logs, and native template types, with -1 where none applies. In the
 * three-entry groups, index 0 is native, 1 interstitial and 2 banner, which matches the names and
 * the indices AdManager requests.
 */
package com.zenriza.add.ads;

public class AdValues {

    public static String appAdUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    public static int fallbackAdId = 22289;

    /**
     * AdFactory passes toAdKey(appId) to every ad it builds, and the field is not final, so a
     * runtime change affects ads created afterwards.
     */
    public static int appId = 4568;

    /**
     * These finals copy the values at class initialization; later assignments to appAdUnitId,
     * appId or fallbackAdId do not change them.
     */
    public static final String ADMOB_APP_ID = appAdUnitId;
    public static final int UNION_APP_ID = appId;
    public static final int UNION_APP_KEY = fallbackAdId;

    /**
     * Used for every ad kind on the DRAWER page, not only interstitials.
     */
    public static class DrawerInterstitialAds {
        public static final int[] adIds = { 22293, };
        public static final String[] adKeys = { "am_YOUR_ADMOB_AD_UNIT_ID_DRAWER_INTERS"};
        public static final String[] eventNames = { "el_drawer_click_inters" };
        public static final int[] templateTypes = { -1, };
    }

    /**
     * Used for every ad kind on the RECOMMEND page.
     */
    public static class DrawerNativeAds {
        public static final int[] adIds = { 22304, };
        public static final String[] adKeys = { "am_YOUR_ADMOB_AD_UNIT_ID_DRAWER_NATIVE"};
        public static final String[] eventNames = { "el_drawer_click_native" };
        public static final int[] templateTypes = { 130, };
    }

    public static class JunkAds {
        public static final int[] adIds = { 22300, 22299, 22298, };
        public static final String[] adKeys = {
                "am_YOUR_ADMOB_AD_UNIT_ID_JUNK_NATIVE",
                "am_YOUR_ADMOB_AD_UNIT_ID_JUNK_INTERS",
                "am_YOUR_ADMOB_AD_UNIT_ID_JUNK_BANNER"};
        public static final String[] eventNames = { "el_junk_click_native", "el_junk_click_inters", "el_junk_click_banner"};
        public static final int[] templateTypes = { 110, -1, -1 };
    }

    public static class BoostAds {
        public static final int[] adIds = { 22303, 22302, 22301, };
        public static final String[] adKeys = {
                "am_YOUR_ADMOB_AD_UNIT_ID_BOOST_NATIVE",
                "am_YOUR_ADMOB_AD_UNIT_ID_BOOST_INTERS",
                "am_YOUR_ADMOB_AD_UNIT_ID_BOOST_BANNER"  };
        public static final String[] eventNames = { "el_boost_click_native", "el_boost_click_inters", "el_boost_click_banner"};
        public static final int[] templateTypes = { 110, -1, -1 };
    }

    public static class BatteryAds {
        public static final int[] adIds = { 22292, 22291, 22290, };
        public static final String[] adKeys = {
                "am_YOUR_ADMOB_AD_UNIT_ID_BATTERY_NATIVE",
                "am_YOUR_ADMOB_AD_UNIT_ID_BATTERY_INTERS",
                "am_YOUR_ADMOB_AD_UNIT_ID_BATTERY_BANNER" };
        public static final String[] eventNames = { "el_battery_click_native", "el_battery_click_inters", "el_battery_click_banner"};
        public static final int[] templateTypes = { 110, -1, };
    }

    public static class NotesBannerAds {
        public static final int[] adIds = { 22297, };
        public static final String[] adKeys = { "am_YOUR_ADMOB_AD_UNIT_ID_NOTES_BANNER" };
        public static final String[] eventNames = { "el_notes_click_banner" };
        public static final int[] templateTypes = { -1, };
    }


    public static class CpuAds {

        public static final int[] adIds = { 22296, 22295, 22294,  };
        public static final String[] adKeys = {  "am_YOUR_ADMOB_AD_UNIT_ID_CPU_NATIVE",
                "am_YOUR_ADMOB_AD_UNIT_ID_CPU_INTERS",
                "am_YOUR_ADMOB_AD_UNIT_ID_CPU_BANNER"
        };
        public static final String[] eventNames = { "el_cpu_click_native", "el_cpu_click_inters","el_cpu_click_banner" };
        public static final int[] templateTypes = { 110, -1, -1 };
    }

    /**
     * Only index 0 has an id, so the shortcut screen can get only one ad from this group.
     */
    public static class ShortcutAds {
        public static final int[] adIds = { 22305, };
        public static final String[] adKeys = { "am_YOUR_ADMOB_AD_UNIT_ID_SHORTCUT_NATIVE" };
        public static final String[] eventNames = { "el_shortcut_click_native" ,"el_shortcut_click_banner"};
        public static final int[] templateTypes = { 130 };
    }

    /**
     * Each value selects a group in the switches of AdFactory and AdSlot; DRAWER maps to the
     * drawer interstitial group and RECOMMEND to the drawer native group.
     */
    public enum PAGES {
        DRAWER, JUNK, BOOST, BATTERY, CPU, RECOMMEND, SHORTCUT, NOTES
    }

}
