/*
 * Lists notes in a RecyclerView, with each row showing content and time and offering a single tap
 * action. onCreateViewHolder builds a NoteViewHolder through inflateItemView. onBindViewHolder
 * casts that holder back and passes it to bindNote. bindNote fills the two text views and forwards
 * taps, as the bound position, to the OnNoteClickListener if one is stored when the tap happens.
 */
package com.zenriza.add.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvitor.launcher.R;
import com.zenriza.add.model.NotesModel;
import com.zenriza.add.utils.AppLog;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as passed; null is treated as an empty list by getItemCount and bindNote.
     */
    private List<NotesModel> notes;

    private OnNoteClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches onCreateViewHolder, which returns a NoteViewHolder for every view type.
        bindNote((NoteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public NoteAdapter(Context context, List<NotesModel> notes) {
        this.context = context;
        this.notes = notes;
    }

    public NoteViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bo, parent, false);
        return new NoteViewHolder(itemView);
    }

    /**
     * Rows for a null list, a position at or beyond the size, or a null note are left as the
     * recycled holder had them. Any exception is logged and swallowed.
     */
    public void bindNote(NoteViewHolder holder, final int position) {
        try {
            if (notes != null && position < notes.size()) {
                NotesModel note = notes.get(position);
                if (note != null) {
                    holder.contentText.setText(note.getContent());
                    holder.timeText.setText(note.getTime());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the field at tap time, so a listener set after binding still
                            // receives the position captured at bind.
                            if (listener != null)
                                listener.onItemClick(position);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    public void setOnNoteClickListener(OnNoteClickListener listener){
        this.listener = listener;
    }

    public interface OnNoteClickListener {
        void onItemClick(int position);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView contentText;

        public NoteViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * If a lookup throws, the error is logged and the fields stay null.
         */
        private void bindViews(View view) {
            try {
                contentText = view.findViewById(R.id.io);
                timeText = view.findViewById(R.id.ip);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }
}
