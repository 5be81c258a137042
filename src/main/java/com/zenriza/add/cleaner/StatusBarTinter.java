/*
 * Adds a hidden view of the system's status_bar_height to the top of the decor view;
 * setTintEnabled shows or hides it and setTintResource sets its colour.
 */
package com.zenriza.add.cleaner;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view of the status bar's height at the top of the window, so a translucent status bar
 * shows its colour.
 */
public class StatusBarTinter {
    private View tintView;

    public StatusBarTinter(Activity activity) {
        Resources res = activity.getResources();
        // Looks the framework dimension up by name; if it is absent (id 0), the view gets a height
        // of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        tintView = new View(activity);
        // Stays hidden until setTintEnabled(true) is called.
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP));
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int colorRes) {
        tintView.setBackgroundResource(colorRes);
    }
}
