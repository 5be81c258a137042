/*
 * Decides which ads a screen gets and shows them. createSlotFor picks a page, plus AdValues
 * indices for native, interstitial and banner, from the owner's runtime type. It creates an
 * AdSlot, hands it the shared Handler and starts the loads. The show methods later move a loaded
 * ad view into a caller's layout, and an index of -1 means that kind is not loaded for the page.
 */
package com.zenriza.add.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selvitor.launcher.allapps.AllAppsContainerView;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.activity.NoteActivity;
import com.zenriza.add.activity.NotesListActivity;
import com.zenriza.add.activity.ShortCutActivity;
import com.zenriza.add.utils.AppLog;

public class AdManager {

    /**
     * Copied into each slot at creation, so setHandler must come before createSlotFor for that
     * slot to post messages.
     */
    private Handler handler;

    public AdSlot createSlot(Activity act) {
        // An activity serves both as the owner used for type matching and as the context.
        return createSlotFor(act, act);
    }

    public AdSlot createSlotFor(Object obj, Context c) {
        AdSlot slot = null;
        AdValues.PAGES page = null;

        int nIdx = -1, iIdx = -1, bIdx = -1;

        try {
            // The first matching type wins. A CleanActivity gets page JUNK with native index 0 and
            // banner index 2, which gives ids A22300 and A22298; a ShortCutActivity gets only the
            // native ad, A22305.
            if (obj instanceof CleanActivity) {
                page = AdValues.PAGES.JUNK;
                nIdx = 0;
                iIdx = -1;
                bIdx = 2;
            } else if (obj instanceof BoostActivity) {
                page = AdValues.PAGES.BOOST;
                nIdx = 0;
                iIdx = -1;
                bIdx = 2;
            } else if (obj instanceof BatteryActivity) {
                page = AdValues.PAGES.BATTERY;
                nIdx = 0;
                iIdx = -1;
                bIdx = 2;
            } else if (obj instanceof CPUActivity) {
                page = AdValues.PAGES.CPU;
                nIdx = 0;
                iIdx = -1;
                bIdx = 2;
            } else if (obj instanceof AllAppsContainerView) {
                page = AdValues.PAGES.DRAWER;
                nIdx = -1;
                iIdx = 0;
                bIdx = -1;
            } else if (obj instanceof ShortCutActivity) {
                page = AdValues.PAGES.SHORTCUT;
                nIdx = 0;
                iIdx = -1;
                bIdx = -1;
            } else if (obj instanceof NoteActivity) {
                page = AdValues.PAGES.NOTES;
                nIdx = -1;
                iIdx = -1;
                bIdx = 0;
            } else if (obj instanceof NotesListActivity) {
                page = AdValues.PAGES.NOTES;
                nIdx = -1;
                iIdx = -1;
                bIdx = 0;
            }

            // Any other owner type leaves page null, so no slot is made and null is returned; an
            // exception is logged and whatever slot was built so far is returned.
            if (page != null) {
                slot = new AdSlot(c, page);
                if (handler != null) {
                    slot.setHandler(handler);
                }

                if (nIdx > -1) {
                    slot.loadNativeAd(nIdx);
                }

                if (iIdx > -1) {
                    slot.loadInterstitial(iIdx);
                }

                if(bIdx > -1) {
                    slot.loadBanner(bIdx);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return slot;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void showNativeAd(final AdSlot slot, View adpanel, LinearLayout adLayout) {
        try {
            // The panel is shown even when no ad is ready; the ad view itself is added only after
            // its loaded flag is set.
            if (adpanel != null) {
                adpanel.setVisibility(View.VISIBLE);
            }

            if (slot != null && slot.getNativeAd() != null && slot.isNativeLoaded() && adLayout != null) {
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                // A view can have only one parent and addView throws if it already has one, so the
                // ad is detached first when it moves from an earlier layout.
                removeFromParent(slot.getNativeAd());
                adLayout.addView(slot.getNativeAd());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void showInterstitial(AdSlot slot) {
        try {
            // Showing is skipped until the interstitial reports that it is loaded.
            if (slot != null && slot.getInterstitial() != null && slot.getInterstitial().isLoaded()) {
                slot.getInterstitial().show();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void showBanner(AdSlot slot, View adPanel, LinearLayout adLayout) {
        try {
            if(adPanel != null) {
                adPanel.setVisibility(View.VISIBLE);
            }

            // Gated on isBannerLoaded, which AdSlot sets when the banner finishes loading.
            if(slot != null && slot.getBanner() != null && slot.isBannerLoaded() && adLayout != null) {
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                removeFromParent(slot.getBanner());
                adLayout.addView(slot.getBanner());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void removeFromParent(View adView) {
        try {
            View parentView = (View) adView.getParent();
            // Clears every child of the old parent, not just the ad. AdapterView parents are
            // skipped because their removeAllViews throws UnsupportedOperationException.
            if (parentView != null && !(parentView instanceof AdapterView)) {
                ((ViewGroup) parentView).removeAllViews();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

}
