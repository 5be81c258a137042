package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

// Stand-in for the Facebook Audience Network SDK (not served): a banner showing "Ad " + placement id.
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        TextView text = new TextView(context);
        text.setText("Ad " + placementId);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request: StandIn answers on the main looper, whereas the SDK fetches the
     * banner from its servers.
     */
    public void loadAd() {
        StandIn.load(this, placementId, listener, null);
    }

    public void destroy() {
        removeAllViews();
    }
}
