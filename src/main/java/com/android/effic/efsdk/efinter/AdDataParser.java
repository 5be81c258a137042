/*
 * Turns a slot reply into AdConfig entries and stores the reply's slot settings in FlagStore under
 * slot-prefixed keys. AdLoader.handleAds calls saveSettings only when parse found entries, so a
 * reply with no ads never changes the settings.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import com.android.effic.efsdk.config.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a slot's reply: {"count":2,"state":1,"interval":7200,"click_to_track":1,"ads":[{"id":…},…]}.
 */
public final class AdDataParser {
    /**
     * The reply's entries; none for null, "" or text that is not a reply.
     */
    public static List<AdConfig> parse(String text) {
        List<AdConfig> ads = new ArrayList<AdConfig>();
        try {
            // getJSONArray throws when "ads" is missing, which lands in the catch and gives an
            // empty list.
            JSONArray list = new JSONObject(text).getJSONArray("ads");
            for (int i = 0; i < list.length(); i++) {
                ads.add(new AdConfig(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            // One bad entry drops the earlier ones too, so the result is all or nothing.
            ads.clear();
        }
        return ads;
    }

    /**
     * Stores the slot's settings: ad count, state, refresh interval (seconds) and click-to-track.
     */
    static void saveSettings(Context context, String slot, String text) {
        try {
            JSONObject o = new JSONObject(text);
            // Keys are the slot with a suffix joined directly, e.g. slot "s1" gives "s1ad_count";
            // missing fields store the defaults 1, 1, 7200 and 0.
            FlagStore.putInt(context, slot + "ad_count", o.optInt("count", 1));
            FlagStore.putInt(context, slot + "ad_state", o.optInt("state", 1));
            FlagStore.putLong(context, slot + "interval_time_get_ad_data", o.optLong("interval", 7200));
            FlagStore.putInt(context, slot + "click_to_track", o.optInt("click_to_track", 0));
        } catch (Exception e) {
            // Only new JSONObject(text) throws on bad text, and it does so before any value is
            // written.
            LogUtil.logException(e);
        }
    }
}
