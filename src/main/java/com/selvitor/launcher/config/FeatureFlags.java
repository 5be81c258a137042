/*
 * Holds one mutable global switch, LIMIT_PREVIEW_ITEMS, which is off by default.
 */
package com.selvitor.launcher.config;

public final class FeatureFlags {
    public static boolean LIMIT_PREVIEW_ITEMS = false;
}
