/*
 * Wraps each AppInfo in an AdapterItem and keeps the wrappers sorted by title, ignoring case;
 * every setApps call replaces the whole list.
 */
package com.selvitor.launcher.allapps;

import com.selvitor.launcher.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps in title order.
 */
public class AlphabeticalAppsList {
    private final List<AdapterItem> adapterItems = new ArrayList<>();

    public void setApps(List<AppInfo> apps) {
        adapterItems.clear();
        for (AppInfo info : apps) {
            AdapterItem item = new AdapterItem();
            item.appInfo = info;
            adapterItems.add(item);
        }
        // With compareToIgnoreCase, "apple" sorts before "Banana". Collections.sort is stable, so
        // equal titles keep their input order.
        Collections.sort(adapterItems, new Comparator<AdapterItem>() {
            @Override
            public int compare(AdapterItem a, AdapterItem b) {
                return a.appInfo.title.toString().compareToIgnoreCase(b.appInfo.title.toString());
            }
        });
    }

    /**
     * Returns the live list, which the next setApps clears and refills.
     */
    public List<AdapterItem> getAdapterItems() {
        return adapterItems;
    }

    public static class AdapterItem {
        public AppInfo appInfo;
    }
}
