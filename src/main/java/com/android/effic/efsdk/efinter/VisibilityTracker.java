/*
 * Registers a pre-draw listener on the view's tree observer and compares the view's on-screen
 * state with the last one seen, so each show and each hide is reported once per change.
 * lifecycleCallback must be set before start, since any draw may call it. The weak observer
 * reference and the tracking flag are kept for releaseTracker.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Watches a view before each draw: onShow when it comes on screen, onHide when it leaves, and
 * onTrack(null) on every draw while it is on screen. UnionNativeBase.releaseTracker stops it.
 */
public class VisibilityTracker {
    public AdLifecycleCallback lifecycleCallback;
    public boolean tracking;
    public WeakReference<ViewTreeObserver> observerRef;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public View trackedView;
    private boolean visible;

    public VisibilityTracker(Context context, View view) {
        trackedView = view;
    }

    public void start() {
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A view counts as shown when it and its ancestors are visible and some part of it
                // lies inside the window. visible starts false, so the first such draw reports
                // onShow.
                boolean shown = trackedView.isShown() && trackedView.getGlobalVisibleRect(new Rect());
                if (shown != visible) {
                    visible = shown;
                    if (shown) {
                        lifecycleCallback.onShow();
                    } else {
                        lifecycleCallback.onHide();
                    }
                }
                if (shown) {
                    lifecycleCallback.onTrack(null);
                }
                // Returning true lets the draw go ahead.
                return true;
            }
        };
        ViewTreeObserver observer = trackedView.getViewTreeObserver();
        observer.addOnPreDrawListener(preDrawListener);
        observerRef = new WeakReference<>(observer);
        tracking = true;
    }
}
