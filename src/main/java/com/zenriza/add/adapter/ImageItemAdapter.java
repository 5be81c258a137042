/*
 * Shows a list of apps in a RecyclerView, with each row's icon and label looked up from the item's
 * package name through AppInfoUtils. onCreateViewHolder delegates to inflateItemView, which
 * inflates the row, and ImageItemViewHolder finds the icon and label views in it. onBindViewHolder
 * delegates to bindItem, which fills those views and attaches a click handler. Row taps go, as the
 * bound position, to whichever OnItemClickListener is stored when the tap happens.
 */
package com.zenriza.add.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitor.launcher.R;
import com.zenriza.add.model.AppItem;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;

import java.util.List;

public class ImageItemAdapter extends RecyclerView.Adapter<ImageItemAdapter.ImageItemViewHolder>{

    private Context context;
    /**
     * Held as passed, not copied; a null list is allowed and makes getItemCount report zero.
     */
    private List<AppItem> items;

    /**
     * Read at tap time rather than bind time, so a listener set after rows are bound still
     * receives their taps; with none set, taps are ignored.
     */
    private OnItemClickListener listener;

    public ImageItemAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ImageItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ImageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ImageItemViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bq, parent, false);
        return new ImageItemViewHolder(itemView);
    }

    /**
     * Skips the row when the list is null, the position is at or past its size, or the item is
     * null, which leaves whatever the recycled holder showed before. Any exception from the icon
     * or name lookup is logged, not thrown, so one failing package does not stop the list from
     * drawing.
     */
    public void bindItem(final ImageItemViewHolder holder, final int position){
        try {
            if (items != null && position < items.size()) {
                final AppItem item = items.get(position);
                if (item != null) {
                    holder.iconView.setImageBitmap(AppInfoUtils.getAppIcon(context, item.getPackageName()));
                    holder.labelView.setText(AppInfoUtils.getAppName(context, item.getPackageName()));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap reports the position this row had when it was bound.
                            if (listener != null)
                                listener.onItemClick(position);
                        }
                    });
                }
            }
        }catch (Exception ex){
            AppLog.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ImageItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView labelView;

        public ImageItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * If a lookup throws, the error is logged and the fields stay null.
         */
        private void bindViews(View view) {
            try {
                iconView = view.findViewById(R.id.it);
                labelView = view.findViewById(R.id.iu);
            }catch (Exception ex){
                AppLog.logException(ex);
            }
        }
    }
}
