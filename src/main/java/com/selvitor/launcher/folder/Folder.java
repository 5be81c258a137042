/*
 * Holds a folder's contents as a three-column grid. The folder is its own only page, so both
 * content and getPageAt, for any index, return this, and getCountX reports the three columns.
 */
package com.selvitor.launcher.folder;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder's items, three to a row; the folder is its own single page (content).
 */
public class Folder extends GridLayout {
    final Folder content = this;

    public Folder(Context context) {
        super(context);
        setColumnCount(3);
    }

    /**
     * Returns children in index order, which in a three-column grid is row-major reading order.
     */
    public List<View> getItemsInReadingOrder() {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            items.add(getChildAt(i));
        }
        return items;
    }

    Folder getPageAt(int index) {
        return this;
    }

    int getCountX() {
        return getColumnCount();
    }
}
