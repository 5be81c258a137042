// Stand-in for thoughtbot's expandablecheckrecyclerview (not served): a child row whose state is
// shown by a Checkable, on top of the real expandablerecyclerview 1.0.
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * A click here never toggles the Checkable, unlike the real holder, which does.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder {
    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
