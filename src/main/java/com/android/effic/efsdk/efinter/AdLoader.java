/*
 * Keeps each slot's AdConfig list in a static map shared by every caller, with every access locked
 * on the map. handleAds parses a reply and, only when it holds entries, stores the settings and
 * replaces the list through saveAds. saveAds falls back to AppInfo's default keys for the ad type
 * when given nothing. Readers get copies, so AdManager can sort and remove items without touching
 * the stored list.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.text.TextUtils;

import com.android.effic.efsdk.config.AdConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's ad store: each slot's entries in memory, from a server reply, the stored reply or
 * the default keys of the slot's ad type.
 */
public final class AdLoader {
    /**
     * Static, so it outlives any AdLoader instance; every access here synchronizes on the map
     * itself.
     */
    private static final HashMap<String, List<AdConfig>> slots = new HashMap<String, List<AdConfig>>();
    /**
     * Only markRequested adds to it, and nothing here removes entries.
     */
    static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
    private static AdLoader instance;
    private final Context context;

    private AdLoader(Context context) {
        this.context = context;
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader(context);
        }
        return instance;
    }

    /**
     * A copy of every entry of the slot, empty when it holds none.
     */
    public static List<AdConfig> getAdsBySlot(String slot) {
        synchronized (slots) {
            List<AdConfig> ads = slots.get(slot);
            // The copy is shallow: the AdConfig objects are shared, so prepare and slotId changes
            // on them are seen by every holder.
            return ads == null ? new ArrayList<AdConfig>() : new ArrayList<AdConfig>(ads);
        }
    }

    /**
     * The slot's own ads (entries of neither network).
     */
    public List<AdConfig> getAdsBySlot(String slot, String token) {
        // Returns a fresh list, so callers such as appendStoredAds may remove items from it.
        List<AdConfig> own = new ArrayList<AdConfig>();
        for (AdConfig ad : getAdsBySlot(slot)) {
            if (!ad.isNetwork()) {
                own.add(ad);
            }
        }
        return own;
    }

    /**
     * Keeps the entries for the slot; with none, the default keys given for the ad type.
     */
    public void saveAds(List<AdConfig> ads, String slot, String token, int type) {
        if (CommonUtils.isEmpty(ads)) {
            ads = new ArrayList<AdConfig>();
            // Example: default keys "fb_1, am_2,," give two entries, "fb_1" and "am_2", and blank
            // pieces are skipped.
            for (String key : AppInfo.getDefaultKeys(context, type).split(",")) {
                if (!TextUtils.isEmpty(key.trim())) {
                    try {
                        // An entry with only an id gets every default: bid and ecpm 0, no show
                        // limit, period 86400 and a union taken from the prefix.
                        ads.add(new AdConfig(new JSONObject().put("id", key.trim())));
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }
            }
        }
        for (AdConfig ad : ads) {
            // Every entry is stamped with the slot, so its keys and events name that slot.
            ad.slotId = slot;
        }
        synchronized (slots) {
            // Replaces the slot's previous list; with no entries and no default keys, the slot
            // holds an empty list.
            slots.put(slot, ads);
        }
    }

    public void markRequested(String slot, String token) {
        pending.add(slot);
    }

    /**
     * A reply with entries replaces the slot's entries and settings; an empty or bad one leaves
     * them as they are.
     */
    public void handleAds(String response, String slot, String token, int type) {
        List<AdConfig> ads = AdDataParser.parse(response);
        if (!ads.isEmpty()) {
            AdDataParser.saveSettings(context, slot, response);
            saveAds(ads, slot, token, type);
        }
    }
}
