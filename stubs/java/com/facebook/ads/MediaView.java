package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

// Stand-in for the Facebook Audience Network SDK (not served): the ad's media area, shown as a
// plain placeholder, one block in the ad's colour with its title on it.
public class MediaView extends TextView {
    public MediaView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows a colour block and title, not the SDK's image or video.
     */
    public void setNativeAd(NativeAd ad) {
        ColorDrawable block = (ColorDrawable) ad.getAdIcon();
        setBackground(block);
        setTextColor(Color.luminance(block.getColor()) > 0.5f ? Color.BLACK : Color.WHITE);
        setText(ad.getAdTitle());
    }
}
