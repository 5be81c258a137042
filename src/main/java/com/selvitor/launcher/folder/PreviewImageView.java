package com.selvitor.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;
import com.selvitor.launcher.dragndrop.DragLayer;

/**
 * Shows a bitmap snapshot of a view inside the drag layer, at that view's position and scaled
 * size. Use obtain() so each drag layer has one shared instance.
 */
public class PreviewImageView extends ImageView {

    private final Rect tempRect = new Rect();

    private final DragLayer dragLayer;

    private Bitmap bitmap;

    private Canvas canvas;


    /**
     * Constructs a new preview image view using the specified drag layer.
     *
     * @param dragLayer The drag layer to attach to.
     */
    public PreviewImageView(DragLayer dragLayer) {
        super(dragLayer.getContext());
        this.dragLayer = dragLayer;
    }


    /**
     * Draws a preview.
     *
     * @param v The source view.
     */
    public void drawPreview(View v) {

        // Create backing bitmap and canvas, if needed
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();

        // The bitmap and canvas are reused while the source's measured size stays the same. The
        // source must be measured to a nonzero size, because Bitmap.createBitmap rejects zero
        // width or height.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        // Compute the view's position and scale in the drag layer and configure layout parameters
        DragLayer.LayoutParams layoutParams = getLayoutParams() instanceof DragLayer.LayoutParams
                ? (DragLayer.LayoutParams) getLayoutParams() : new DragLayer.LayoutParams(width, height);

        float scale = dragLayer.getViewRectRelativeToSelf(v, tempRect);
        layoutParams.customPosition = true;
        layoutParams.x = tempRect.left;
        layoutParams.y = tempRect.top;
        // The factor returned above scales the measured size. For example, 0.5 on a 200x100 view
        // gives a 100x50 preview.
        layoutParams.width = (int) (scale * width);
        layoutParams.height = (int) (scale * height);

        // Draw the view onto the canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The clear above is needed because the bitmap is reused. Without it, the previous
        // snapshot would show through transparent pixels.
        v.draw(canvas);

        // Show the rendered bitmap
        setImageBitmap(bitmap);

        // Ensure we are removed from the drag layer
        detach();

        // Add the view to the drag layer
        dragLayer.addView(this, layoutParams);
    }


    /**
     * Detaches the preview from the drag layer.
     */
    public void detach() {
        // Ensure we are removed from the drag layer
        if (dragLayer.indexOfChild(this) != -1) {
            // drawPreview calls this before re-adding, because ViewGroup.addView throws if this
            // view still has a parent.
            dragLayer.removeView(this);
        }
    }

    /**
     * The instance is cached in the drag layer's tag under R.id.z and created on the first call.
     * Later calls return the same view, so drawing a new preview moves the existing one.
     */
    public static PreviewImageView obtain(Context context) {
        DragLayer layer = Launcher.getLauncher(context).getDragLayer();
        PreviewImageView preview = (PreviewImageView)layer.getTag(R.id.z);
        if(preview == null) {
            preview = new PreviewImageView(layer);
            layer.setTag(R.id.z, preview);
        }

        return preview;
    }
}
