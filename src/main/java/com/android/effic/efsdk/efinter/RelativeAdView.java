/*
 * Builds a native ad template of wrap height. Its RelativeLayout root, at least 50dp tall, holds
 * one padded vertical column with these parts: the body text with AdChoices, the call-to-action
 * view, a media view for type 1 or a cover image for type 2 (nothing for other types), and a
 * vertically centered footer row of image, sponsor label and title. The template's footer view is
 * added to the outer frame last, and any exception is logged, leaving the view partly built.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class RelativeAdView extends AdTemplateView {

    private RelativeLayout root;

    public RelativeAdView(Context ctx, int type) {
        super(ctx);
        this.viewType = type;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        try {
            removeAllViews();

            root = new RelativeLayout(context);
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setMinimumHeight(CommonUtils.dpToPx(context, 50));
            addView(root);

            LinearLayout header = new LinearLayout(context);
            header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 20dp side padding and 3dp top padding, with no bottom padding, around the whole
            // column.
            header.setPadding(CommonUtils.dpToPx(context, 20), CommonUtils.dpToPx(context, 3), CommonUtils.dpToPx(context, 20), 0);
            header.setOrientation(LinearLayout.VERTICAL);
            root.addView(header);

            LinearLayout bodyContent = new LinearLayout(context);
            LinearLayout.LayoutParams bodyParams = createParams(1);
            bodyContent.setOrientation(LinearLayout.VERTICAL);
            bodyContent.setLayoutParams(bodyParams);

            LinearLayout mediaRow = new LinearLayout(context);
            mediaRow.setLayoutParams(createParams(1));
            mediaRow.setOrientation(LinearLayout.HORIZONTAL);
            mediaRow.addView(getBodyView());
            mediaRow.addView(getAdChoicesView());

            bodyContent.addView(mediaRow);
            bodyContent.addView(getCallToActionView());

            // Types other than 1 and 2 add neither a media view nor a cover image.
            switch (viewType) {
                case 1:
                    bodyContent.addView(getMediaView());
                    break;
                case 2:
                    bodyContent.addView(getCoverImageView());
                    break;
            }

            LinearLayout footer = new LinearLayout(context);
            LinearLayout.LayoutParams footerParams = createParams(1);
            footer.setLayoutParams(footerParams);
            // Margins set after setLayoutParams still take effect, because the params object is
            // the same one.
            footerParams.topMargin = CommonUtils.dpToPx(context, 5);
            footerParams.bottomMargin = CommonUtils.dpToPx(context, 5);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER_VERTICAL);

            // Only type 1 uses the ad's own image; every other type, including 2, shows the
            // default image view.
            if (viewType == 1) {
                footer.addView(getImageView());
            } else {
                footer.addView(getDefaultImageView());
            }

            footer.addView(getSponsorView());
            footer.addView(getTitleView());

            // The body block and the footer are attached only after both are built, top to bottom
            // in this order.
            header.addView(bodyContent);
            header.addView(footer);

            addView(getFooterView());
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
