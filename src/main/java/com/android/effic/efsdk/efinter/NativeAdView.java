/*
 * createView gets a template from AdFactory, fills its text from the AdConfig and asks ImageLoader
 * for the icon and main image. Each image result travels through ImageLoadCallback to the handler,
 * which calls loadBitmapInto on the handler's thread. Clicks on the template go to
 * AdClickListener, which reads this view's adData, listener and context.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.effic.efsdk.config.AdConfig;

/**
 * NativeAdView handles loading, display, and click handling of native ads.
 * It uses ImageLoader and BitmapLoader to asynchronously load icon & image URLs.
 */
public final class NativeAdView extends BaseNativeAdView {
    ImageView iconView;
    ImageView imageView;
    AdConfig adData;
    /**
     * Created during construction with the default Handler constructor, so a NativeAdView must be
     * built on a thread that has a Looper; bitmaps are then set on that thread.
     */
    Handler handler = new ImageLoadHandler(this);
    private View.OnClickListener clickListener = new AdClickListener(this);
    Context context;
    AdListener listener;
    private ImageLoader imageLoader;

    public NativeAdView(Context context, AdListener listener) {
        super(2);
        this.context = context;
        this.listener = listener;
        this.imageLoader = new ImageLoader(this.context);
    }

    /**
     * Static so the handler can call it with the view whose context is used to load the bitmap. A
     * null view or url is skipped, and a failed load is logged, leaving the view's current image
     * in place.
     */
    static void loadBitmapInto(NativeAdView adView, String url, ImageView view) {
        if (view != null && url != null) {
            try {
                view.setImageBitmap(BitmapLoader.loadBitmap(adView.context, url));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    private void loadImage(String url, boolean isIcon) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        imageLoader.load(url, new ImageLoadCallback(this, isIcon));
    }

    public final View createView(AdConfig adConfig, int templateType) {
        if (adConfig != null) {
            try {
                // Stored before building so that the click listener reports this config.
                this.adData = adConfig;
                // The template is returned into the inherited adView field and attached before its
                // child views are read.
                adView = AdFactory.createAd(context, 1000, templateType, 3);
                attachAdView(adView);
                TextView body = adView.getAdBody();
                imageView = adView.getAdImage();
                iconView = adView.getAdAppIcon();
                TextView headline = adView.getAdHeadLine();
                TextView callToAction = adView.getAdCallToAction();
                TextView adv = adView.getAdvertiser();
                RatingBar ratingBar = adView.getRatingBar();

                if (body != null)
                    body.setText(adConfig.getBody());

                if (headline != null)
                    headline.setText(adConfig.getTitle());
                if (callToAction != null)
                    callToAction.setText(adConfig.getCallToAction());
                // The advertiser line is always hidden.
                if (adv != null) {
                    adv.setVisibility(View.GONE);
                }
                if (ratingBar != null) {
                    // The rating bar stays visible only if the template reports having one.
                    if (adView.hasRatingBar() == false)
                        ratingBar.setVisibility(View.GONE);
                }
                // An image is requested only when the template has a view to receive it.
                if (iconView != null) {
                    loadImage(adConfig.getIconUrl(), true);
                }

                if (imageView != null) {
                    loadImage(adConfig.getImageUrl(), false);
                }

                adView.setOnClickListener(clickListener);

                return adView;
            } catch (Exception e) {
                // On any exception the failure is logged and null is returned, the same result as
                // for a null config.
                LogUtil.logException(e);

            }
        }
        return null;
    }

    @Override
    public final void release() {
        super.release();
    }
}
