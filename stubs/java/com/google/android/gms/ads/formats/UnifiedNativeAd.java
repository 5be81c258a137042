package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.ads.AdListener;

// Stand-in for Google Mobile Ads (not served): a native ad whose content comes from its unit id.
public abstract class UnifiedNativeAd {
    private final String unitId;
    private final AdListener listener;

    protected UnifiedNativeAd(String unitId, AdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Ad " + unitId;
    }

    public String getBody() {
        return "Body of " + unitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public Drawable getIcon() {
        // Returns a Drawable where the real class returns a NativeAd.Image; the colour is the unit
        // id's hash with its alpha forced to full.
        return new ColorDrawable(0xff000000 | unitId.hashCode());
    }

    /**
     * A click on the view is reported to the loader's listener as clicked, then opened.
     */
    public void registerView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    /**
     * Receives a loaded native ad.
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
