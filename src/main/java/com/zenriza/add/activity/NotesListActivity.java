/*
 * Shows every NotesModel row in a RecyclerView through NoteActionAdapter, which holds the same
 * list object as this activity. onResume reloads the list, newest id first, each time the screen
 * returns, so edits made in NoteActivity appear. Tapping a row opens NoteActivity with that row's
 * id, and delete removes the note from both the list and the database.
 */
package com.zenriza.add.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.selvitor.launcher.R;
import com.zenriza.add.adapter.NoteActionAdapter;
import com.zenriza.add.base.BaseActivity;
import com.zenriza.add.model.NotesModel;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every note, newest first. A row opens the note for editing; its delete control removes it.
 */
public class NotesListActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<NotesModel> notes = new ArrayList<>();
    private NoteActionAdapter adapter;
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_list);
        RecyclerView recycler = findViewById(R.id.notes_recycler);
        adLayout = findViewById(R.id.notes_ad);

        adapter = new NoteActionAdapter(this, notes);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.setOnNoteActionListener(new NoteActionAdapter.OnNoteActionListener() {
            @Override
            public void onNoteClick(int position) {
                Intent intent = new Intent(NotesListActivity.this, NoteActivity.class);
                // Positions index the current list, which matches the adapter as of the last
                // notifyDataSetChanged.
                intent.putExtra("id", notes.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onNoteDelete(int position) {
                // remove returns the model, so the note leaves the list and the database in one
                // step.
                notes.remove(position).delete();
                // Full refresh; rows after the deleted one shift down by one position.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onAdShown() {
        showBannerInLayout(adLayout, adLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notes.clear();
        // Descending id puts the most recently inserted note first, e.g. ids 3, 2, 1.
        notes.addAll(LitePal.order("id desc").find(NotesModel.class));
        adapter.notifyDataSetChanged();
    }
}
