/*
 * Only the child at currentPage is VISIBLE and every other child is GONE. Touches reach a
 * GestureDetector both while intercepting, which never takes the stream, and in onTouchEvent. A
 * mostly horizontal fling moves one page unless the visible page can still scroll that way.
 * setCurrentPage clamps the index, updates visibility and then tells pageListener.
 */
package com.selvitor.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selvitor.launcher.allapps.hori.OnPageChangeListener;

/**
 * Shows one of its children (pages) at a time; a horizontal fling turns the page unless the page
 * itself can still scroll that way.
 */
public class Workspace extends FrameLayout {
    private int currentPage;
    OnPageChangeListener pageListener;

    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward fling (negative velocityX) gives +1, the next page, and a rightward fling
            // gives -1. The same value is the direction asked of the visible page.
            int direction = velocityX < 0 ? 1 : -1;
            if (Math.abs(velocityX) > Math.abs(velocityY) && !getChildAt(currentPage).canScrollHorizontally(direction)) {
                setCurrentPage(currentPage + direction);
            }
            return false;
        }
    });

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        int previous = currentPage;
        // Clamps to 0..childCount-1: with 3 pages, 5 becomes 2 and -1 becomes 0. With no children
        // the result is max(0, -1) = 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentPage ? VISIBLE : GONE);
        }
        if (pageListener != null) {
            // Reports the page just left, not the new one, with an offset of 0.
            pageListener.onPageScroll(previous, 0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        // A newly added child stays hidden unless it lands at currentPage, so adding pages never
        // shows two at once.
        child.setVisibility(indexOfChild(child) == currentPage ? VISIBLE : GONE);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // True only when a page exists in that direction, which lets a parent ask before taking a
        // fling.
        return currentPage + direction >= 0 && currentPage + direction < getChildCount();
    }

    /**
     * Watches the gestures its pages do not claim (requestDisallowInterceptTouchEvent), never
     * taking them away.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return true;
    }
}
