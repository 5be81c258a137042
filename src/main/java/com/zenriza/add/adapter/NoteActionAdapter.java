/*
 * Lists notes in a RecyclerView, with each row showing the note's content and time plus a delete
 * control. onCreateViewHolder goes through inflateItemView to build a NoteActionViewHolder.
 * onBindViewHolder casts the holder and hands it to bindNote, which fills the text and attaches
 * two handlers. A tap on the row reaches onNoteClick and a tap on the delete view reaches
 * onNoteDelete. Both carry the bound position and go through the single OnNoteActionListener
 * stored on the adapter.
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

public class NoteActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as passed; a null list makes getItemCount return zero and bindNote do nothing.
     */
    private List<NotesModel> notes;

    private OnNoteActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches onCreateViewHolder, which returns a NoteActionViewHolder for every view
        // type.
        bindNote((NoteActionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public NoteActionAdapter(Context context, List<NotesModel> notes) {
        this.context = context;
        this.notes = notes;
    }

    public NoteActionViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bp, parent, false);
        return new NoteActionViewHolder(itemView);
    }

    /**
     * Does nothing for a null list, an out-of-range position or a null note. Exceptions from
     * setting text or listeners are logged instead of propagating.
     */
    public void bindNote(NoteActionViewHolder holder, final int position) {
        try {
            if (notes != null && position < notes.size()) {
                NotesModel note = notes.get(position);
                if (note != null) {
                    holder.contentText.setText(note.getContent());
                    holder.timeText.setText(note.getTime());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read when the tap happens, so a listener set
                            // after binding is still called; with none set, the tap is ignored.
                            if (listener != null)
                                listener.onNoteClick(position);
                        }
                    });

                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onNoteDelete(position);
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

    public void setOnNoteActionListener(OnNoteActionListener listener){
        this.listener = listener;
    }

    /**
     * Both callbacks receive the row's position at bind time, an index into the list given to the
     * constructor.
     */
    public interface OnNoteActionListener {
        void onNoteClick(int position);
        void onNoteDelete(int position);
    }

    public class NoteActionViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView contentText;
        /**
         * A TextView that acts as the delete control; bindNote routes its clicks to onNoteDelete.
         */
        private TextView deleteButton;

        public NoteActionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * If a lookup throws, the error is logged and any field not yet assigned stays null.
         */
        private void bindViews(View view) {
            try {
                contentText = view.findViewById(R.id.iq);
                timeText = view.findViewById(R.id.ir);
                deleteButton = view.findViewById(R.id.is);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }
}
