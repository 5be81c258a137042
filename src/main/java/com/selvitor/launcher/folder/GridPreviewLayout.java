/*
 * Places folder preview items on a 3 by 3 grid inside the icon. updateLayout stores the icon and
 * preview sizes that computeItemPosition reads, and each item's cell comes from its index modulo
 * 9. Every item gets the same scale and no dimming overlay. getVisibleItems and getMaxVisibleCount
 * put no limit on how many items are offered.
 */
package com.selvitor.launcher.folder;

import android.view.View;

import com.selvitor.launcher.Utilities;
import com.selvitor.launcher.config.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

public class GridPreviewLayout implements FolderIcon.PreviewLayoutStrategy {

    private FolderIcon folderIcon;

    // /< item占图标尺寸的大小比例
    final float iconScale = 0.21F;

    // < item占图标尺寸的间隔
       final float rowSpacing = 0.21F;
    final float columnSpacing = 0.15F;

    final float zoomFactor = 1.33F;

    private float[] tempPoint = new float[2];

    private float iconSize;
    private float iconOffset;
    private float previewSize;
    private boolean reversed;

    /**
     * 图标尺寸与预览尺寸之比
     */
    private float aspectRatio;

    public GridPreviewLayout(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    /**
     * 记录图标尺寸和偏移
     */
    @Override
    public void updateLayout(int iconSizePx, int previewSizePx, boolean rtl) {
        this.iconSize = iconSizePx;
        this.iconOffset = zoomFactor * iconSize / 2;
        this.previewSize = previewSizePx;
        this.reversed = rtl;

        // For example, a 100px icon over an 80px preview gives 1.25, so getItemScale returns 0.21
        // * 1.25 = 0.2625.
        aspectRatio = iconSizePx / (previewSizePx * 1.0F);
    }

    /**
     * 决定item的偏移和大小
     */
    @Override
    public FolderIcon.PreviewItemPosition computeItemPosition(int itemIndex, int drawingOrderIndex,
                                                   FolderIcon.PreviewItemPosition reusePosition) {
        float scale = getItemScale(itemIndex, drawingOrderIndex);

        // Padding is converted from dp on every call, using the launcher from the owning
        // FolderIcon.
        int paddingLeft = Utilities.dpToPx(folderIcon.getLauncher(),11.5f);
        int paddingTop = Utilities.dpToPx(folderIcon.getLauncher(),11.5f);

        // Each column step adds previewSize * 0.21 plus 3px. With a 100px preview, column 2 sits
        // 42 + 6 px right of the 11.5dp padding. Rows use row - 1, so the first row starts at the
        // padding.
        float translateX = paddingLeft  + previewSize * iconScale * getColumnIndex(itemIndex % 9) + getColumnIndex(itemIndex % 9) * 3;
        // Item 4 lands in row 2, column 1, one step right and one step down from the padding; item
        // 9 wraps back onto item 0's cell.
        float translateY = paddingTop  + previewSize * iconScale * (getRowIndex(itemIndex % 9) - 1) + (getRowIndex(itemIndex % 9) - 1) * 3;

        if (reusePosition == null) {
            reusePosition = new FolderIcon.PreviewItemPosition(translateX, translateY, scale, 0);
        } else {
            reusePosition.update(translateX, translateY, scale);
            reusePosition.overlayAlpha = 0;
        }
        return reusePosition;
    }

    private int getRowIndex(int index) {
        // Rows are 1-based and columns are 0-based: index 5 gives row 2, column 2.
        return (index / 3) + 1;
    }

    private int getColumnIndex(int index) {
        return index % 3;
    }

    public float getItemScale(int itemIndex, int drawingOrderIndex) {
        return iconScale * aspectRatio;
    }

    @Override
    public int getMaxVisibleCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public List<View> getVisibleItems(Folder folder) {
        // Works on a copy, so the returned sublist does not reflect later changes to the list the
        // folder returned.
        List<View> items = new ArrayList<>(folder.getItemsInReadingOrder());

        int itemCount = items.size();
        if (FeatureFlags.LIMIT_PREVIEW_ITEMS && itemCount > Integer.MAX_VALUE) {
            for (int i = folder.content.getPageAt(0).getCountX() - 2; i > 0; --i) {
                items.remove(2);
            }
        }
        return items.subList(0, Math.min(itemCount, Integer.MAX_VALUE));
    }
}
