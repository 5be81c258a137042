/*
 * Places the app items below the first child. showItems builds a new container each time: a
 * Workspace of GridLayout pages of COLUMNS*ROWS items in horizontal mode, or a ScrollView holding
 * one grid otherwise. It moves every item into that container and swaps it in as child 1. setItems
 * replaces the list and rebuilds, while apps only holds the sorted list for callers.
 */
package com.selvitor.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selvitor.launcher.Workspace;
import com.selvitor.launcher.allapps.hori.AllAppsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps page: its first child is the control bar, the second the items, either as horizontal
 * pages of COLUMNS x ROWS or as one vertical list (AllAppsUtils.isHorizontalModel).
 */
public class AllAppsContainerView extends LinearLayout {
    private static final int COLUMNS = 4, ROWS = 5;
    private final AlphabeticalAppsList apps = new AlphabeticalAppsList();
    private List<View> items = new ArrayList<>();

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabeticalAppsList getApps() {
        return apps;
    }

    public void setItems(List<View> items) {
        this.items = items;
        showItems();
    }

    public void showItems() {
        boolean horizontal = AllAppsUtils.isHorizontalModel(getContext());
        ViewGroup content = horizontal ? new Workspace(getContext(), null) : new ScrollView(getContext());
        GridLayout page = null;
        for (int i = 0; i < items.size(); i++) {
            // A grid starts at the first item and, in horizontal mode, at every 20th: items 0, 20
            // and 40 begin pages, so 45 items give pages of 20, 20 and 5. In vertical mode page is
            // null only once, so all items share one grid.
            if (page == null || horizontal && i % (COLUMNS * ROWS) == 0) {
                page = new GridLayout(getContext());
                page.setColumnCount(COLUMNS);
                content.addView(page);
            }
            View item = items.get(i);
            // A view can have only one parent, so an item is detached from the previous build's
            // grid before it is added here.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 with column weight 1 splits each row evenly across the four columns.
            lp.width = 0;
            page.addView(item, lp);
        }
        // Drops the previous content so only one items view follows the control bar; child 0 is
        // taken to be the bar.
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        // Height 0 with weight 1 lets the content fill whatever space the bar leaves.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Defers to the content, so a Workspace on its last page reports false for +1.
        return getChildCount() > 1 && getChildAt(1).canScrollHorizontally(direction);
    }
}
