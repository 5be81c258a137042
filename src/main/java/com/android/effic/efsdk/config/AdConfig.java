/*
 * Holds one ad entry read from a JSON object with opt getters, so a missing key yields a default
 * and never throws. The id prefix decides network versus own ad. The union id comes from "union"
 * or is derived from the prefix, and AdManager uses it to keep two ads of one network out of the
 * same result. slotId is written later by AdLoader.saveAds, and keys built before that begin with
 * "null_". prepare must run before getRandomEcpm means anything.
 */
package com.android.effic.efsdk.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * One entry of a slot's ad list, from the server reply or from the default keys. An id "fb_…"
 * is a Facebook placement, "am_…" an AdMob unit, anything else an own ad.
 */
public class AdConfig {
    /**
     * Public and not final because AdLoader.saveAds writes it after parsing, since the JSON entry
     * carries no slot.
     */
    public String slotId;
    private final String adId;
    private final String unionId;
    private final double bid;
    private final double ecpm;
    /**
     * Stays 0 until prepare is called.
     */
    private double randomEcpm;
    private final int showType;
    private final int maxShows;
    private final long period;
    private final String title;
    private final String body;
    private final String callToAction;
    private final String iconUrl;
    private final String imageUrl;
    private final String clickUrl;
    private final String packageName;
    private final String clickValue;
    private int clicks;
    private boolean frequentClick;

    public AdConfig(JSONObject o) {
        adId = o.optString("id");
        // An explicit "union" wins; otherwise "fb_x" gives "fb" and "am_x" gives "am", and any
        // other id gives "own". An entry without an id reads as "" and so gets "own".
        unionId = o.optString("union", adId.startsWith("fb_") ? "fb" : adId.startsWith("am_") ? "am" : "own");
        bid = o.optDouble("bid", 0);
        ecpm = o.optDouble("ecpm", 0);
        showType = o.optInt("show_type", 0);
        maxShows = o.optInt("limit", 0);
        // Defaults to 86400 seconds, one day, when the entry sets no period.
        period = o.optLong("period", 86400);
        title = o.optString("title");
        body = o.optString("body");
        callToAction = o.optString("cta");
        iconUrl = o.optString("icon");
        imageUrl = o.optString("image");
        clickUrl = o.optString("url");
        packageName = o.optString("pkg");
        clickValue = o.optString("click_value");
    }

    /**
     * Draws this request's eCPM: a random share of the entry's eCPM, which orders equal bids.
     */
    public void prepare(Context context) {
        // Example: ecpm 4.0 gives a value in [0, 4.0), and ecpm 0 always gives 0; each call draws
        // anew, so every sort re-rolls.
        randomEcpm = Math.random() * ecpm;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isNetwork() {
        // Reads only the id, so an entry whose "union" names a network but whose id has no prefix
        // is still an own ad.
        return adId.startsWith("fb_") || adId.startsWith("am_");
    }

    public String getUnionId() {
        return unionId;
    }

    public double getBid() {
        return bid;
    }

    public double getRandomEcpm() {
        return randomEcpm;
    }

    public String getSlotKey() {
        return slotId;
    }

    public String getKey() {
        // Builds the same string as getCountKey, e.g. slot "s1" and id "fb_9" give "s1_fb_9";
        // AdManager's cache uses this one and AdLimiter's counts use the other.
        return slotId + "_" + adId;
    }

    public String getCountKey() {
        return slotId + "_" + adId;
    }

    /**
     * Views of own ads are cached by slot and id; a network ad's view belongs to its loaded object.
     */
    public String getUniqueKey() {
        return isNetwork() ? null : getKey();
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Shows allowed per period, 0 for no limit.
     */
    public int getMaxShows() {
        return maxShows;
    }

    /**
     * The limit's period in seconds.
     */
    public long getPeriod() {
        return period;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Where a click goes: a market:// or http(s) address.
     */
    public String getClickUrl() {
        return clickUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClickValue() {
        return clickValue;
    }

    public void incrementClicks() {
        // Counts in memory on this object only, so an entry parsed again from a new reply starts
        // at 0.
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }

    public void setFrequentClick(boolean frequentClick) {
        this.frequentClick = frequentClick;
    }

    public boolean isFrequentClick() {
        return frequentClick;
    }
}
