/*
 * Backs an expandable RecyclerView whose groups are rubbish types and whose children are checkable
 * rubbish files. The library base class calls the onCreate and onBind hooks, which delegate to the
 * inflate and bind methods here. Each bind pushes the current listener into the holder: group rows
 * get groupListener and file rows get childListener. A listener set after a row is bound therefore
 * reaches that row only on its next bind.
 */
package com.zenriza.add.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvitor.launcher.R;
import com.zenriza.add.callback.RubbishCallback;
import com.zenriza.add.model.RubbishFile;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class RubbishGroupAdapter extends CheckableChildRecyclerViewAdapter<RubbishTypeViewHolder,
        RubbishFileViewHolder> {

    /**
     * Given to each group holder at bind time, and passed on as is even when null.
     */
    private RubbishCallback groupListener;
    private RubbishCallback childListener;

    /**
     * The raw List goes straight to the library constructor; bindChild casts each child item to
     * RubbishFile.
     */
    public RubbishGroupAdapter(List groups) {
        super(groups);
    }

    @Override
    public void onBindCheckChildViewHolder(RubbishFileViewHolder holder, int flatPosition,
                                           CheckedExpandableGroup group, int childIndex) {
        bindChild(holder, flatPosition, group, childIndex);
    }

    @Override
    public void onBindGroupViewHolder(RubbishTypeViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        bindGroup(holder, flatPosition, group);
    }

    @Override
    public RubbishFileViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        return inflateChildView(parent, viewType);
    }

    @Override
    public RubbishTypeViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return inflateGroupView(parent, viewType);
    }

    public RubbishFileViewHolder inflateChildView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.br, parent, false);
        return new RubbishFileViewHolder(view);
    }

    public void bindChild(RubbishFileViewHolder holder,
                          int flatPosition, CheckedExpandableGroup group,
                          int childIndex) {
        // childIndex indexes the group's own item list, while flatPosition counts rows across all
        // expanded groups. For example, the third file of the second group is childIndex 2
        // whatever its flat position.
        RubbishFile file = (RubbishFile) group.getItems().get(childIndex);
        holder.bind(file);
        // Passes the within-group index, so the callback can find the file inside its group.
        holder.bindClickListener(childListener, file, childIndex);
    }

    public RubbishTypeViewHolder inflateGroupView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bs, parent, false);
        return new RubbishTypeViewHolder(view);
    }

    public void bindGroup(RubbishTypeViewHolder holder, int flatPosition,
                          ExpandableGroup group) {
        // bind runs before setListener, so the click handler it attaches uses whichever listener
        // is stored when the tap happens.
        holder.bind(group);
        holder.setListener(groupListener);
    }

    public void setChildListener(RubbishCallback listener) {
        childListener = listener;
    }

    public void setGroupListener(RubbishCallback listener) {
        groupListener = listener;
    }
}
