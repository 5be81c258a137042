/*
 * Builds a fixed-height (170dp) native ad template with showRating set. For type 1 with a media
 * view, a 130dp media view sits directly above a 40dp full-width button with no margins, and
 * AdChoices goes on the outer frame. Otherwise the content row (image and rating on the left;
 * headline, AdChoices and body on the right) sits above the button, which keeps 15dp margins. The
 * footer view is added last, and any exception is logged, leaving the view partly built.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public final class RatingAdView extends AdTemplateView {
    private final int titleSize = 20;
    private final int bodySize = 14;

    /**
     * Overall template height in dp; the media branch splits it between the media view and the
     * button.
     */
    private final int baseHeight 					= 170;

    private final int buttonHeight 					= 40;
    private final int iconSize						= 65;
    private final int smallMargin 					= 15;
    private final int ratingPadding 				= 18;

    private LinearLayout root;

    public RatingAdView(Context ctx, int type) {
        super(ctx);

        viewType = type;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, baseHeight)));
        showRating = true;

        try {
            removeAllViews();

            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(root);

            root.setOrientation(LinearLayout.VERTICAL);
            switch (viewType) {
                case 1:
                    MediaView mv = getMediaView();
                    TextView actions = getTitleView();
                    if (mv != null) {
                        // 170 minus 40 gives a 130dp media height, leaving exactly the button's
                        // 40dp.
                        mv.getLayoutParams().height = CommonUtils.dpToPx(context, baseHeight - buttonHeight);
                        root.addView(mv);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actions.getLayoutParams();
                        // Clears the 15dp margins the overridden getTitleView set, so the 130dp
                        // media and the 40dp button together fill the 170dp height.
                        params.setMargins(0, 0, 0, 0);
                        addView(getAdChoicesView());
                    } else {
                        // Without a media view, type 1 uses the same content row as the other
                        // types.
                        root.addView(buildContentRow());
                    }

                    root.addView(actions);
                    addView(getFooterView());
                    break;
                default:
                    root.addView(buildContentRow());
                    root.addView(getTitleView());
                    addView(getFooterView());
                    break;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Returns a horizontal row. Its centered left column holds a 65dp square image over the rating
     * bar, and its right column holds a one-line headline with AdChoices above the body text.
     */
    private LinearLayout buildContentRow() {
        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setLayoutParams(createParams(1));
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout imageleftLayout = new LinearLayout(context);
        imageleftLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams imagePadParams = createParams(2);
        imageleftLayout.setLayoutParams(imagePadParams);
        imageleftLayout.setOrientation(LinearLayout.VERTICAL);

        imagePadParams.leftMargin = CommonUtils.dpToPx(context, smallMargin);
        imagePadParams.topMargin = CommonUtils.dpToPx(context, smallMargin);
        imagePadParams.rightMargin = CommonUtils.dpToPx(context, smallMargin);

        int padding = CommonUtils.dpToPx(context, smallMargin);
        // 15 / 3 is integer division, giving 5dp; padding and paddingSmall are pixel values from
        // here on.
        int paddingSmall = CommonUtils.dpToPx(context, smallMargin / 3);

        View ib = getDefaultImageView();
        switch (viewType) {
            case 1:
                ib = getImageView();
                break;
        }

        ib.setBackgroundColor(Color.GREEN);
        // Stretches an ImageView to the 65dp square without keeping its aspect ratio; any other
        // view type skips this.
        if (ib instanceof ImageView) {
            ((ImageView) ib).setScaleType(ImageView.ScaleType.FIT_XY);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ib.getLayoutParams();
        layoutParams.width = CommonUtils.dpToPx(context, iconSize);
        layoutParams.height = CommonUtils.dpToPx(context, iconSize);
        // The 5dp bottom margin separates the image from the rating bar.
        layoutParams.setMargins(0, 0, 0, paddingSmall);

        imageleftLayout.addView(ib);

        RatingBar rb = getRatingBar();
        // Shows five stars whatever the ad data is.
        rb.setRating(5.0f);
        imageleftLayout.addView(rb);

        LinearLayout headLineLayout = new LinearLayout(context);
        headLineLayout.setLayoutParams(createParams(1));
        headLineLayout.setOrientation(LinearLayout.VERTICAL);

        TextView headLineView = getHeadlineView();
        // One line with an end ellipsis, so a long title cannot add lines inside the fixed height.
        headLineView.setLines(1);
        headLineView.setEllipsize(TextUtils.TruncateAt.END);
        headLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLineView.getLayoutParams();
        // Works in pixels: if dpToPx gives padding 30 and paddingSmall 10, the margins are top 20,
        // right 30 and bottom 35 (30 + 10 / 2).
        headParams.setMargins(0, padding - paddingSmall, padding, padding + paddingSmall / 2);

        LinearLayout headView = new LinearLayout(context);
        headView.setLayoutParams(createParams(2));
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.addView(headLineView);

        headView.addView(getAdChoicesView());

        headLineLayout.addView(headView);

        TextView bodyView = getBodyView();
        // Adds twice paddingSmall in pixels between body lines, on top of the normal spacing
        // (multiplier 1.0).
        bodyView.setLineSpacing(paddingSmall * 2, 1.0f);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        headLineLayout.addView(bodyView);

        horizontalLayout.addView(imageleftLayout);
        horizontalLayout.addView(headLineLayout);

        return horizontalLayout;
    }

    /**
     * Styles the base title view as a full-width 40dp button with 15dp margins on every side, 18sp
     * fake-bold text and a solid background; the media branch of the constructor zeroes these
     * margins afterward.
     */
    @Override
    protected final TextView getTitleView() {
        TextView actionsView = super.getTitleView();
        // The cast requires the base title view to carry LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionsView.getLayoutParams();

        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = CommonUtils.dpToPx(context, buttonHeight);
        int margin = CommonUtils.dpToPx(context, smallMargin);
        layoutParams.setMargins(margin, margin, margin, margin);
        actionsView.setBackgroundColor(Color.GREEN);
        actionsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        actionsView.setBackgroundColor(0xff2980ec);
        TextPaint paint = actionsView.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }

        return actionsView;
    }
}
