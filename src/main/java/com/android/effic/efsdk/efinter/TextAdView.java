/*
 * Builds a vertical template from top to bottom: the call-to-action view, then a cover image (type
 * 2) or a media view (type 1), then a weighted centered block, and finally a 55dp full-width title
 * button. The block holds the image overlaid on AdChoices, then the headline and the body. The
 * footer view goes on the outer frame last, and any exception is logged, leaving the view partly
 * built.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextAdView extends AdTemplateView {
    private LinearLayout root;

    public TextAdView(Context ctx, int type) {
        super(ctx);

        LinearLayout verticalContent;

        viewType = type;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            removeAllViews();

            root = new LinearLayout(context);
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.setOrientation(LinearLayout.VERTICAL);
            addView(root);

            root.addView(getCallToActionView());

            // Types other than 1 and 2 add neither a cover image nor a media view.
            switch (viewType) {
                case 2:
                    root.addView(getCoverImageView());
                    break;
                case 1:
                    root.addView(getMediaView());
                    break;
            }

            verticalContent = new LinearLayout(context);
            // Height 0 with weight 1 lets this block take whatever height the root has left after
            // its fixed-size children.
            LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // Gives 30dp above and below the block and 10dp at each side.
            int margin = CommonUtils.dpToPx(context, 30);
            int sideMargin = CommonUtils.dpToPx(context, 10);
            verticalParams.topMargin = margin;
            verticalParams.bottomMargin = margin;
            verticalParams.leftMargin = sideMargin;
            verticalParams.rightMargin = sideMargin;
            verticalParams.weight = 1.0f;
            verticalContent.setLayoutParams(verticalParams);
            verticalContent.setGravity(Gravity.CENTER);
            verticalContent.setOrientation(LinearLayout.VERTICAL);

            TextView headLine = getHeadlineView();
            headLine.setGravity(Gravity.CENTER);
            // The cast requires the headline view to carry LinearLayout params; a mismatch throws
            // into the catch below.
            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headLine.getLayoutParams();
            headerParams.topMargin = CommonUtils.dpToPx(context, 5);
            headerParams.bottomMargin = CommonUtils.dpToPx(context, 20);

            TextView body = getBodyView();
            body.setLayoutParams(createParams(1));
            body.setGravity(Gravity.CENTER);

            FrameLayout imageContainer = new FrameLayout(context);
            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // AdChoices is added to the FrameLayout before the image row, so the image row is
            // drawn above it where they overlap.
            imageContainer.addView(getAdChoicesView());

            LinearLayout adv = new LinearLayout(context);
            adv.setLayoutParams(createParams(1));
            adv.setGravity(Gravity.CENTER);

            // Type 1 shows the ad's own image; every other type shows the default image view.
            switch (viewType) {
                case 1:
                    adv.addView(getImageView());
                    break;
                default:
                    adv.addView(getDefaultImageView());
            }

            imageContainer.addView(adv);
            verticalContent.addView(imageContainer);
            verticalContent.addView(headLine);
            verticalContent.addView(body);

            root.addView(verticalContent);
            // Added after the weighted block, so the title button sits at the bottom of the root.
            root.addView(getTitleView());

            addView(getFooterView());
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Styles the base title view as a full-width 55dp button with 10dp side and bottom margins, no
     * top margin, fake-bold 18sp text and a solid background.
     */
    @Override
    protected final TextView getTitleView() {
        TextView callToActionView = super.getTitleView();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) callToActionView.getLayoutParams();

        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = CommonUtils.dpToPx(context, 55);
        int margin = CommonUtils.dpToPx(context, 10);
        layoutParams.setMargins(margin, 0, margin, margin);
        callToActionView.setBackgroundColor(Color.GREEN);
        // Scaled pixels, so the size follows the user's font setting.
        callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        callToActionView.setBackgroundColor(0xff2980ec);
        TextPaint paint = callToActionView.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }

        return callToActionView;
    }
}
