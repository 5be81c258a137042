package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

// Stand-in for the Facebook Audience Network SDK (not served): a native ad whose content comes
// from its placement id.
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(this, placementId, listener, null);
    }

    /**
     * Title, body and call to action come from the placement id or are fixed; the SDK returns the
     * loaded ad's own text.
     */
    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdBody() {
        return "Body of " + placementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Drawable getAdIcon() {
        return new ColorDrawable(0xff000000 | placementId.hashCode());
    }

    /**
     * A click on the view is reported to the listener.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
    }
}
