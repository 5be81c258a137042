/*
 * TextView that draws an AppInfo's icon above one ellipsized line of its title, and keeps the
 * AppInfo as its tag for click handling. The icon is a 48dp square. setBadgeDot stores a flag and
 * redraws, after which onDraw adds a red dot.
 */
package com.selvitor.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon over its label; the AppInfo is the view's tag. A badge dot can sit on the icon's corner.
 */
public class BubbleTextView extends TextView {
    protected final int iconSize = Utilities.dpToPx(getContext(), 48);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean badgeDot;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // Top and bottom padding equal the dot radius, iconSize / 8, which is 6dp for the 48dp
        // icon, so a dot centred on the icon's top edge stays inside the view.
        setPadding(0, iconSize / 8, 0, iconSize / 8);
        dotPaint.setColor(Color.RED);
    }

    public void applyFromAppInfo(AppInfo info) {
        setTag(info);
        setText(info.title);
        setIcon(info.icon);
    }

    protected void setIcon(Drawable icon) {
        icon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, icon, null, null);
    }

    public void setBadgeDot(boolean show) {
        badgeDot = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeDot) {
            // With the icon centred, (width + iconSize) / 2 is its right edge and paddingTop is
            // its top edge: in a 100px view with a 96px icon, x is 98.
            canvas.drawCircle((getWidth() + iconSize) / 2f, getPaddingTop(), iconSize / 8f, dotPaint);
        }
    }
}
