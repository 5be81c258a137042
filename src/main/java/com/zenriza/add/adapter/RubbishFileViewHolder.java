/*
 * Displays one file inside a checkable expandable group: its icon, its name, its formatted size
 * and whether it is checked. The adapter calls bind to fill the views and bindClickListener to
 * route checkbox taps, with the file and its index, to a RubbishCallback. getCheckable gives the
 * library base class this row's CheckBox as its check control.
 */
package com.zenriza.add.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitor.launcher.R;
import com.zenriza.add.callback.RubbishCallback;
import com.zenriza.add.model.FileSize;
import com.zenriza.add.model.RubbishFile;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppInfoUtils;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

/**
 * RecyclerView ViewHolder responsible for showing the icon, name,
 * size and checked state of a rubbish file.
 */

public class RubbishFileViewHolder extends CheckableChildViewHolder {

    private TextView nameText;
    private TextView sizeText;
    private CheckBox checkBox;
    private ImageView iconView;
    private Context context;
    private RubbishCallback listener;

    public RubbishFileViewHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iv);
        nameText = itemView.findViewById(R.id.iw);
        sizeText = itemView.findViewById(R.id.ix);
        checkBox = itemView.findViewById(R.id.iy);

        // Kept from the item view so bindIcon can load a per-file icon without being handed a
        // Context by the adapter.
        context = itemView.getContext();
    }

    @Override
    public Checkable getCheckable() {
        return checkBox;
    }


    public void bind(RubbishFile file) {
        bindIcon(file);

        nameText.setText(file.getName());

        // formatSize returns a value and unit pair, which is shown joined with no space between
        // them.
        FileSize formattedSize = AppHelper.formatSize(file.getSize(), true);
        sizeText.setText(formattedSize.value + formattedSize.unit);
        // Sets the box from the file's own flag, so a recycled holder does not keep the previous
        // file's state.
        checkBox.setChecked(file.isChecked());
    }

    /**
     * Type 0 loads an icon for the file's path, and types 1 to 3 use fixed drawables. Any other
     * type leaves the icon from the previous bind in place.
     */
    public void bindIcon(RubbishFile file) {
        switch (file.getType()) {
            case 0:
                iconView.setImageDrawable(AppInfoUtils.getFileIcon(context, file.getPath()));
                break;
            case 1:
                iconView.setImageResource(R.drawable.bq);
                break;
            case 2:
                iconView.setImageResource(R.drawable.bo);
                break;
            case 3:
                iconView.setImageResource(R.drawable.bp);
                break;
        }
    }

    /**
     * The callback receives the child index within the file's group, not the flat list position.
     */
    public void bindClickListener(RubbishCallback listener, final RubbishFile file, final int position) {
        this.listener = listener;
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, so the callback called is the one passed in the latest
                // bindClickListener.
                RubbishFileViewHolder.this.listener.onFileChecked(file, position);
            }
        });
    }
}
