package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

// Stand-in for Google Mobile Ads (not served): a banner showing "Ad " + unit id.
public class AdView extends FrameLayout {
    private final TextView text;
    private String unitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    /**
     * Empty: the size is dropped here, while the SDK uses it to size the banner and needs it
     * before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load(unitId, listener, new Runnable() {
            @Override
            public void run() {
                text.setText("Ad " + unitId);
                listener.onAdLoaded();
            }
        });
    }

    /**
     * Destroys the banner.
     */
    public void destroy() {
        removeAllViews();
    }
}
