/*
 * Wraps one AppInfo so FolderDialog can pass it to an ItemCallback.
 */
package com.selvitor.launcher;

/**
 * An app handed to an ItemCallback.
 */
public class AppItem {
    public final AppInfo info;

    public AppItem(AppInfo info) {
        this.info = info;
    }
}
