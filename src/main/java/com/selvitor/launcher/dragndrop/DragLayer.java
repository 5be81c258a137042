/*
 * Root frame that maps descendant views into its own coordinates and lays out children whose
 * DragLayer.LayoutParams set customPosition at their x and y. When any press ends or is cancelled,
 * it detaches the shared PreviewImageView before normal dispatch.
 */
package com.selvitor.launcher.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selvitor.launcher.folder.PreviewImageView;

/**
 * The launcher's top view: children with a custom position are laid out at it, and a drag preview
 * is taken away when the press ends.
 */
public class DragLayer extends FrameLayout {

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets r to v's bounds in this layer's coordinates and returns v's scale relative to it.
     */
    public float getViewRectRelativeToSelf(View v, Rect r) {
        int[] pos = new int[2];
        int[] self = new int[2];
        v.getLocationInWindow(pos);
        getLocationInWindow(self);
        float scale = 1;
        // Multiplies scaleX up the parent chain until it reaches this layer, so v must be a
        // descendant of this layer for the walk to end.
        for (View p = v; p != this; p = (View) p.getParent()) {
            scale *= p.getScaleX();
        }
        // Width and height are scaled by the combined factor: a view 100px wide under two parents
        // at 0.5 becomes 25px. The scaleX product is used for both axes.
        r.set(pos[0] - self[0], pos[1] - self[1], pos[0] - self[0] + (int) (v.getWidth() * scale),
                pos[1] - self[1] + (int) (v.getHeight() * scale));
        return scale;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Runs before dispatch, so the preview is removed even when a child consumes the up
            // event.
            PreviewImageView.obtain(getContext()).detach();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first; children with a custom position are then placed
        // again, which overrides their gravity.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).customPosition) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Uses lp.width and lp.height directly, so these must be exact pixel sizes, not
                // the negative MATCH_PARENT or WRAP_CONTENT constants.
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean customPosition;
        public int x, y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
