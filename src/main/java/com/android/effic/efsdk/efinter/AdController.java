/*
 * Builds the banner view for an own ad from an AdFactory template of ad type 1001 and view type 3,
 * binding the entry's title, body and call to action. The icon is loaded separately: ImageLoader
 * reports through MessageCallback to the main-looper handler, which decodes the path with
 * BitmapLoader into the icon view, so createView must run before an icon can be set.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.effic.efsdk.config.AdConfig;

/**
 * Own-ad banner view. The icon arrives as a local path through MessageCallback (message 1); a
 * click goes to the listener, then to ClickTracker.
 */
public class AdController extends BaseNativeAdView {
    private final Context context;
    private final AdListener listener;
    private ImageView iconView;
    /**
     * Package-visible and not final so that release can clear it; it runs on the main looper
     * because it touches an ImageView.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Ignores other codes, a null path, and any message that arrives before createView has
            // set iconView.
            if (msg.what == 1 && msg.obj != null && iconView != null) {
                try {
                    iconView.setImageBitmap(BitmapLoader.loadBitmap(context, (String) msg.obj));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        }
    };

    public AdController(Context context, AdListener listener) {
        super(0);
        this.context = context;
        this.listener = listener;
    }

    public View createView(final AdConfig ad, int templateType) {
        // adView, which every step below uses, is the view attached here, so this must come first.
        attachAdView(AdFactory.createAd(context, 1001, templateType, 3));
        bind(ad.getTitle(), ad.getBody(), ad.getCallToAction(), null);
        iconView = adView.getAdAppIcon();
        // The icon comes back through MessageCallback to this controller rather than as a return
        // value.
        new ImageLoader(context).load(ad.getIconUrl(), new MessageCallback(this));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ad);
                }
                // Runs after the listener, whether or not a listener was given.
                ClickTracker.getInstance(context).trackClick(ad);
            }
        });
        return adView;
    }

    @Override
    public void release() {
        super.release();
        // Clears only the field after the base release; this step removes no messages already
        // posted.
        handler = null;
    }
}
