package com.facebook.ads;

import android.content.Context;
import android.view.View;

// Stand-in for the Facebook Audience Network SDK (not served): the ad's media area.
public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }
}
