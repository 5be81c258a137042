// Stand-in for thoughtbot's expandablecheckrecyclerview (not served): a group of checkable
// children on top of the real expandablerecyclerview 1.0. Check state is kept by the subclass.
package com.thoughtbot.expandablecheckrecyclerview.models;

import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Unlike the real class, this one is not abstract.
 */
public class CheckedExpandableGroup<T extends Parcelable> extends ExpandableGroup<T> {
    public CheckedExpandableGroup(String title, List<T> items) {
        super(title, items);
    }
}
