/*
 * Lays out at most three folder preview items as a fan stacked toward the bottom of the icon.
 * updateLayout derives a cell size and spacing from the icon and preview sizes, and
 * computeItemPosition reads them, so updateLayout must run first. Each later index is drawn
 * smaller, higher and more dimmed.
 */
package com.selvitor.launcher.folder;

import android.view.View;

import java.util.List;

public class FanPreviewLayout implements FolderIcon.PreviewLayoutStrategy {

    private int containerSize;
    private float spacing;
    private int cellSize;
    private float scale;

    @Override
    public void updateLayout(int iconSizePx, int previewSizePx, boolean rtl) {
        this.containerSize = iconSizePx;
        // iconSizePx / 2 is integer division done before the 1.8 factor; with a 100px icon and a
        // 100px preview this gives 90, a scale of 90 / 118 ≈ 0.763 and a cellSize of 76.
        int containerWidth = (int) (iconSizePx / 2 * 1.8F);
        scale = containerWidth * 1F / (int) (previewSizePx * 1.1800001F);
        cellSize = (int) (previewSizePx * scale);

        spacing = 0.18F * cellSize;
    }

    @Override
    public FolderIcon.PreviewItemPosition computeItemPosition(int itemIndex, int drawingOrderIndex,
                                                   FolderIcon.PreviewItemPosition reusePosition) {

        float scale = getItemScale(itemIndex, drawingOrderIndex);

        // Indexes 0, 1 and 2 map to 1, 0.5 and 0, giving scales of 1, 0.825 and 0.65 and upward
        // shifts of zero, half a spacing and one spacing.
        float i = (3 - itemIndex - 1) * 1f / 2.0F;

        float translation = (1 - i) * spacing;

        // The two cellSize terms add up to cellSize, so each item's top sits at containerSize -
        // cellSize, raised by its shift.
        float translateY =
                containerSize - (translation + (cellSize * scale) + (cellSize * (1 - scale)));

        float translateX = (containerSize - cellSize * scale) / 2;

        float totalScale = scale * this.scale;

        float alpha = (1 - i) * 80 / 255F;

        if (reusePosition == null) {
            reusePosition = new FolderIcon.PreviewItemPosition(translateX, translateY, totalScale, alpha);
        } else {
            reusePosition.update(translateX, translateY, totalScale);
            reusePosition.overlayAlpha = alpha;
        }

        return reusePosition;
    }

    @Override
    public int getMaxVisibleCount() {
        return 3;
    }

    public float getItemScale(int itemIndex, int drawingOrderIndex) {
        float i = (3 - itemIndex - 1) * 1f / 2.0F;
        return 1 - 0.35F * (1 - i);
    }

    @Override
    public List<View> getVisibleItems(Folder folder) {
        List<View> itemsInReadingOrder = folder.getItemsInReadingOrder();
        return itemsInReadingOrder.subList(0,
                Math.min(itemsInReadingOrder.size(), 3));
    }
}
