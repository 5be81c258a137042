/*
 * Records one app's package name with its foreground time and last-used time, and orders items by
 * last use.
 */
package com.zenriza.add.model;

/**
 * A recently used app; sorts most recently used first.
 */
public class AppItem implements Comparable<AppItem> {
    private String packageName;
    private long foregroundTime;
    private long lastTimeUsed;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setForegroundTime(long foregroundTime) {
        this.foregroundTime = foregroundTime;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    @Override
    public int compareTo(AppItem o) {
        // The arguments are swapped so larger times come first: items last used at 500 and 900
        // sort as 900, then 500.
        return Long.compare(o.lastTimeUsed, lastTimeUsed);
    }
}
