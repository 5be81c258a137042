/*
 * Builds the standard child views of a native-ad template and keeps a reference to each one it
 * builds, so a binder can fetch them later. Each builder makes a new view, stores it in its field
 * and returns it for the template to place. The getAd* accessors then return those fields, and
 * they return null for any view that was never built. Sizes go through CommonUtils.dpToPx. Only
 * getRatingBar reuses an existing instance, so calling any other builder a second time replaces
 * the stored view.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.ads.MediaView;

/**
 * Base of the native templates: builds the standard child views and keeps the ones the template
 * used, so the getAd* methods hand them to the binder (null where the template has none).
 */
public class AdTemplateView extends FrameLayout {
    /**
     * Every builder creates its views with this context, and the dp conversions read its display
     * density.
     */
    Context context;
    /**
     * 1 media view and loaded icon (Facebook), 2 cover image and default icon (AdMob), other no
     * media and default icon (own ad).
     */
    int viewType;
    /**
     * Only hasRatingBar reads this; nothing in this class sets it.
     */
    boolean showRating;
    private TextView headline;
    private TextView body;
    private TextView callToAction;
    private TextView sponsor;
    private ImageView icon;
    private ImageView image;
    private RatingBar ratingBar;
    private MediaView media;

    public AdTemplateView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 1 is MATCH_PARENT wide, other types WRAP_CONTENT; the height wraps.
     */
    LinearLayout.LayoutParams createParams(int type) {
        // Type 1 lets a view stretch across its LinearLayout row, as the body does; type 2 makes
        // the view only as wide as its content, as the headline does.
        return new LinearLayout.LayoutParams(type == 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    MediaView getMediaView() {
        // A full-width band 150 dp tall. A second call replaces media, so getAdMediaView returns
        // the latest view built.
        media = new MediaView(context);
        media.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 150)));
        return media;
    }

    /**
     * The network's AdChoices mark goes here; the stand-ins give none, so it stays empty. A Space,
     * as a plain View at WRAP_CONTENT would take all the room its parent offers.
     */
    View getAdChoicesView() {
        View view = new Space(context);
        view.setLayoutParams(createParams(2));
        return view;
    }

    View getFooterView() {
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // These are FrameLayout params with bottom-left gravity, so they only take effect inside a
        // FrameLayout. No field keeps this label and no accessor returns it.
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        return label;
    }

    View getDefaultImageView() {
        // Goes through getImageView, so this default icon becomes the view that getAdAppIcon
        // returns.
        ImageView view = getImageView();
        view.setImageResource(android.R.drawable.sym_def_app_icon);
        return view;
    }

    ImageView getImageView() {
        icon = new ImageView(context);
        // A square 50 dp on each side; at density 2.0 that is 100 by 100 px.
        int size = CommonUtils.dpToPx(context, 50);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return icon;
    }

    /**
     * Built once, so the binder gets the bar the template placed.
     */
    RatingBar getRatingBar() {
        if (ratingBar == null) {
            ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
            ratingBar.setNumStars(5);
            ratingBar.setLayoutParams(createParams(2));
        }
        return ratingBar;
    }

    TextView getHeadlineView() {
        headline = new TextView(context);
        headline.setLayoutParams(createParams(2));
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Bolds the text by faking it through the paint rather than by setting a bold typeface.
        headline.getPaint().setFakeBoldText(true);
        return headline;
    }

    TextView getBodyView() {
        body = new TextView(context);
        body.setLayoutParams(createParams(1));
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return body;
    }

    /**
     * The call-to-action button.
     */
    protected TextView getTitleView() {
        callToAction = new TextView(context);
        callToAction.setLayoutParams(createParams(2));
        callToAction.setGravity(Gravity.CENTER);
        // Gives 8 dp of padding at the top and bottom and 16 dp on the left and right.
        int padding = CommonUtils.dpToPx(context, 8);
        callToAction.setPadding(padding * 2, padding, padding * 2, padding);
        callToAction.setTextColor(Color.WHITE);
        callToAction.setBackgroundColor(0xff2980ec);
        return callToAction;
    }

    View getCallToActionView() {
        // Returns a full-width empty Space and not the button. getAdCallToAction only reflects
        // what getTitleView built.
        View view = new Space(context);
        view.setLayoutParams(createParams(1));
        return view;
    }

    View getCoverImageView() {
        image = new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 150)));
        // Fills the 150 dp band and crops whatever does not fit.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    View getSponsorView() {
        sponsor = new TextView(context);
        sponsor.setText("Sponsored");
        // Zero width with weight 1 makes this view take the width left over in a horizontal
        // LinearLayout row.
        sponsor.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return sponsor;
    }

    /**
     * This and the accessors below return null until the matching builder has run.
     */
    TextView getAdBody() {
        return body;
    }

    MediaView getAdMediaView() {
        return media;
    }

    ImageView getAdImage() {
        return image;
    }

    ImageView getAdAppIcon() {
        return icon;
    }

    TextView getAdHeadLine() {
        return headline;
    }

    TextView getAdCallToAction() {
        return callToAction;
    }

    TextView getAdvertiser() {
        return sponsor;
    }

    boolean hasRatingBar() {
        return showRating;
    }
}
