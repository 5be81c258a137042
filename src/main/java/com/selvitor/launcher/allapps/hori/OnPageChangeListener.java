/*
 * Single-method callback taking a previous page index and page offset.
 */
package com.selvitor.launcher.allapps.hori;

public interface OnPageChangeListener {
    public abstract void onPageScroll(int previousPageIndex, int previousPageOffset);
}
