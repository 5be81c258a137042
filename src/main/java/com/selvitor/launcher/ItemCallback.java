/*
 * Receives each app chosen in FolderDialog, one call per app.
 */
package com.selvitor.launcher;

public interface ItemCallback {
    void add(AppItem item, boolean b);
}
