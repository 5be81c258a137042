/*
 * Builds a vertical native ad template inside an AdTemplateView frame. For type 1 with a media
 * view, it stacks a 70dp media view over the right-aligned action row and places AdChoices
 * directly on the frame. For type 1 without media, and for every other type, it stacks the icon,
 * rating, headline and body row over the action row instead. The footer view is added to the frame
 * last, and any exception while building is logged, leaving the view partly built.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public final class MediaAdView extends AdTemplateView {

    private LinearLayout root;

    public MediaAdView(Context ctx, int type) {
        super(ctx);

        viewType = type;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        try {
            removeAllViews();

            root = new LinearLayout(context);
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(root);

            root.setOrientation(LinearLayout.VERTICAL);
            switch (viewType) {
                case 1:
                    // getMediaView may return null; type 1 then falls back to the same content row
                    // the other types use.
                    MediaView video = getMediaView();
                    LinearLayout actions = buildButtonRow();
                    if (video != null) {
                        // Relies on the media view already carrying layout params; only their
                        // height is changed here.
                        video.getLayoutParams().height = CommonUtils.dpToPx(context, 70);
                        root.addView(video);

                        LinearLayout.LayoutParams callToActionParams = (LinearLayout.LayoutParams) actions.getLayoutParams();
                        // Sets the action row's bottom margin equal to its 3dp top margin,
                        // replacing the 10dp set in buildButtonRow, so under the video the row has
                        // 3dp below it.
                        callToActionParams.bottomMargin = callToActionParams.topMargin;
                        // In this branch AdChoices goes on the outer frame, because the content
                        // row that would otherwise hold it is not built.
                        addView(getAdChoicesView());
                    } else {
                        root.addView(buildContentRow());
                    }
                    root.addView(actions);
                    addView(getFooterView());
                    break;
                default:
                    root.addView(buildContentRow());
                    root.addView(buildButtonRow());
                    addView(getFooterView());
                    break;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Returns a horizontal row: a left column with the image above the rating bar, and a right
     * column with the headline and AdChoices on one line above the body. The casts to
     * LinearLayout.LayoutParams require the template getters to return views with such params;
     * otherwise the ClassCastException reaches the constructor's catch.
     */
    private LinearLayout buildContentRow() {
        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setLayoutParams(createParams(1));
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout verticalLayout = new LinearLayout(context);
        LinearLayout.LayoutParams verticalParams = createParams(2);
        verticalLayout.setLayoutParams(verticalParams);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        // Margins are set after setLayoutParams on the same params object, so they still take
        // effect at layout.
        verticalParams.leftMargin = CommonUtils.dpToPx(context, 10);
        verticalParams.topMargin = CommonUtils.dpToPx(context, 10);
        verticalParams.rightMargin = CommonUtils.dpToPx(context, 5);

        View ib = getDefaultImageView();
        // Type 1 uses the ad's own image view; every other type keeps the default image view.
        switch (viewType) {
            case 1:
                ib = getImageView();
                break;
        }

        LinearLayout.LayoutParams ibParams = (LinearLayout.LayoutParams) ib.getLayoutParams();
        // Leaves 3dp between the image and the rating bar below it.
        ibParams.bottomMargin = CommonUtils.dpToPx(context, 3);
        verticalLayout.addView(ib);
        verticalLayout.addView(getRatingBar());

        LinearLayout headLineLayout = new LinearLayout(context);
        headLineLayout.setLayoutParams(createParams(1));
        headLineLayout.setOrientation(LinearLayout.VERTICAL);

        TextView headLineView = getHeadlineView();
        LinearLayout headView = new LinearLayout(context);
        headView.setLayoutParams(createParams(2));
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.addView(headLineView);
        headView.addView(getAdChoicesView());

        headLineLayout.addView(headView);
        headLineLayout.addView(getBodyView());

        horizontalLayout.addView(verticalLayout);
        horizontalLayout.addView(headLineLayout);

        return horizontalLayout;
    }

    /**
     * Returns a full-width row with right gravity that holds the title view, with margins of 3dp
     * top, 10dp bottom and 15dp right; the video branch of the constructor later overrides the
     * bottom margin.
     */
    private LinearLayout buildButtonRow() {
        LinearLayout horizontalLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = createParams(1);
        horizontalLayout.setLayoutParams(layoutParams);
        horizontalLayout.setGravity(Gravity.RIGHT);

        layoutParams.bottomMargin = CommonUtils.dpToPx(context, 10);
        layoutParams.rightMargin = CommonUtils.dpToPx(context, 15);
        layoutParams.topMargin = CommonUtils.dpToPx(context, 3);

        horizontalLayout.addView(getTitleView());
        return horizontalLayout;
    }
}
