package com.zenriza.add.ads;

import android.content.Context;
import android.os.Handler;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's page interstitials: one AdSlot per page, loaded ahead and shown on request.
 */
public class AdManager2 {
    private static AdManager2 instance;
    private Context context;
    private Map<AdValues.PAGES, AdSlot> slots = new EnumMap<>(AdValues.PAGES.class);

    private AdManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2(context);
        }
        return instance;
    }

    public void preload(AdValues.PAGES page) {
        AdSlot slot = new AdSlot(context, page);
        slot.loadInterstitial(1);
        slots.put(page, slot);
    }

    /**
     * Shows the page's interstitial if it is loaded; the handler then gets 7030 once it is closed.
     */
    public boolean show(AdValues.PAGES page, Handler handler) {
        AdSlot slot = slots.get(page);
        if (slot == null || slot.getInterstitial() == null || !slot.getInterstitial().isLoaded()) {
            return false;
        }
        slots.remove(page);
        slot.setHandler(handler);
        slot.getInterstitial().show();
        return true;
    }
}
