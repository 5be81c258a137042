/*
 * Wraps a built template and the colors a caller wants on it. The setters only record values.
 * attachAdView applies them once, to whichever headline, body and button the template has. bind
 * then fills in an ad's texts and icon. Because of this order, colors set after attachAdView do
 * not reach the current view. release detaches the view, and bind must not run again after that,
 * since adView becomes null.
 */
package com.android.effic.efsdk.efinter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds a built template and the colors set on it (-1 means unset).
 */
public class BaseNativeAdView {
    public View contentView;
    AdTemplateView adView;
    private int titleColor = -1;
    private int bodyColor = -1;
    private int callToActionTextColor = -1;
    private int callToActionBgColor = -1;
    private int bgColor = -1;

    /**
     * The kind is not read.
     */
    public BaseNativeAdView(int kind) {
    }

    /**
     * Any view the template lacks comes back null and is skipped by setTextColor and the checks
     * below.
     */
    void attachAdView(AdTemplateView view) {
        adView = view;
        contentView = view;
        setTextColor(view.getAdHeadLine(), titleColor);
        setTextColor(view.getAdBody(), bodyColor);
        setTextColor(view.getAdCallToAction(), callToActionTextColor);
        if (callToActionBgColor != -1 && view.getAdCallToAction() != null) {
            view.getAdCallToAction().setBackgroundColor(callToActionBgColor);
        }
        if (bgColor != -1) {
            view.setBackgroundColor(bgColor);
        }
    }

    private static void setTextColor(TextView view, int color) {
        if (color != -1 && view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Shows an ad's texts and icon in the views the template has.
     */
    void bind(String title, String body, String callToAction, Drawable icon) {
        // Requires attachAdView first, because adView is dereferenced without a check.
        setText(adView.getAdHeadLine(), title);
        setText(adView.getAdBody(), body);
        setText(adView.getAdCallToAction(), callToAction);
        // A null icon leaves whatever the template shows, such as the default app icon.
        if (icon != null && adView.getAdAppIcon() != null) {
            adView.getAdAppIcon().setImageDrawable(icon);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Removes the view only when its parent is a ViewGroup, then drops both references.
     */
    public void release() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView = null;
        adView = null;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setBodyColor(int color) {
        bodyColor = color;
    }

    public void setCallToActionTextColor(int color) {
        callToActionTextColor = color;
    }

    public void setCallToActionBgColor(int color) {
        callToActionBgColor = color;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }
}
