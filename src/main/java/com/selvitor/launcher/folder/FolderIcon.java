/*
 * Shows a folder as an oval icon that draws previews of its Folder's children. onDraw uses
 * FanPreviewLayout for up to three items and GridPreviewLayout beyond that. It sizes the layout to
 * iconSize, asks it which items to show and where, then paints each item's top drawable darkened
 * by its overlay alpha. A click moves the Folder into a dialog titled with the icon's text, and
 * add inserts an item and forces a redraw.
 */
package com.selvitor.launcher.folder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvitor.launcher.BubbleTextView;
import com.selvitor.launcher.Launcher;

import java.util.List;

/**
 * A folder on the apps page: draws its items' icons as a fan (up to three items) or a grid, and
 * opens the folder when clicked.
 */
public class FolderIcon extends BubbleTextView implements View.OnClickListener {
    private final Folder folder;
    private final PreviewLayoutStrategy grid = new GridPreviewLayout(this);
    private final PreviewLayoutStrategy fan = new FanPreviewLayout();
    /**
     * Passed back to computeItemPosition on every item of every draw, so one object can serve all
     * of them once it exists.
     */
    private PreviewItemPosition position;

    public FolderIcon(Context context, CharSequence title) {
        super(context);
        folder = new Folder(context);
        setText(title);
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(0x40808080);
        setIcon(background);
        setOnClickListener(this);
    }

    public Launcher getLauncher() {
        return Launcher.getLauncher(getContext());
    }

    public void add(View item) {
        folder.addView(item);
        // Redraws so the preview matches the new count; a fourth item switches the preview from
        // fan to grid.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // A view can have only one parent, so the Folder is taken out of the previous dialog's
        // hierarchy before the new dialog uses it.
        if (folder.getParent() != null) {
            ((ViewGroup) folder.getParent()).removeView(folder);
        }
        new AlertDialog.Builder(getContext()).setTitle(getText()).setView(folder).show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four or more children use the grid; three or fewer use the fan.
        PreviewLayoutStrategy layout = folder.getChildCount() > 3 ? grid : fan;
        // The icon size is given as both the icon size and the preview size.
        layout.updateLayout(iconSize, iconSize, getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        List<View> items = layout.getVisibleItems(folder);
        // Centres the iconSize-wide preview horizontally and starts it at the top padding.
        canvas.translate((getWidth() - iconSize) / 2f, getPaddingTop());
        // Draws from last to first so item 0 ends up on top; the item index and the drawing-order
        // index are passed equal.
        for (int i = items.size() - 1; i >= 0; i--) {
            position = layout.computeItemPosition(i, i, position);
            // Index 1 of getCompoundDrawables is the top drawable, so every item must be a
            // TextView with a top icon.
            Drawable icon = ((TextView) items.get(i)).getCompoundDrawables()[1];
            canvas.save();
            canvas.translate(position.transX, position.transY);
            canvas.scale(position.scale, position.scale);
            // Blends black over the icon's own pixels (SRC_ATOP): an overlayAlpha of 0.5 gives
            // alpha 127. The filter is cleared afterwards so the item's drawable is not left
            // darkened where the item itself is shown.
            icon.setColorFilter(Color.argb((int) (position.overlayAlpha * 255), 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
            icon.setColorFilter(null);
            // Undoes this item's translate and scale, so the next item starts from the preview
            // origin.
            canvas.restore();
        }
    }

    /**
     * The contract that the fan and grid layouts fulfil. onDraw calls updateLayout, then
     * getVisibleItems, then computeItemPosition once per item, passing in the previous position as
     * reuse.
     */
    public interface PreviewLayoutStrategy {
        void updateLayout(int iconSizePx, int previewSizePx, boolean rtl);

        PreviewItemPosition computeItemPosition(int itemIndex, int drawingOrderIndex, PreviewItemPosition reuse);

        int getMaxVisibleCount();

        List<View> getVisibleItems(Folder folder);
    }

    /**
     * Where one preview item is drawn: its offset, its scale, and a darkening that onDraw
     * multiplies by 255, so 1 means fully black.
     */
    public static class PreviewItemPosition {
        public float transX, transY, scale, overlayAlpha;

        public PreviewItemPosition(float transX, float transY, float scale, float overlayAlpha) {
            update(transX, transY, scale);
            this.overlayAlpha = overlayAlpha;
        }

        public void update(float transX, float transY, float scale) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
        }
    }
}
