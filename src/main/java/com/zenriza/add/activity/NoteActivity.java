/*
 * Edits one note stored with LitePal. With an "id" extra it loads that NotesModel and fills the
 * editor; otherwise, or when no row has that id, it starts a blank note. Save writes the text and
 * the current time, saves, and finishes. When the base class reports a loaded ad, a banner goes
 * into note_ad.
 */
package com.zenriza.add.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvitor.launcher.R;
import com.zenriza.add.base.BaseActivity;
import com.zenriza.add.model.NotesModel;

import org.litepal.LitePal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a new note, or with the long extra "id" edits that note, then closes.
 */
public class NoteActivity extends BaseActivity {

    private EditText contentEdit;
    private LinearLayout adLayout;
    private NotesModel note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit);
        contentEdit = findViewById(R.id.note_content);
        adLayout = findViewById(R.id.note_ad);

        // -1 means no id was passed; NotesListActivity passes the row's id.
        long id = getIntent().getLongExtra("id", -1);
        if (id != -1) {
            note = LitePal.find(NotesModel.class, id);
        }
        // Also covers an id with no matching row, which then becomes a new note.
        if (note == null) {
            note = new NotesModel();
        } else {
            contentEdit.setText(note.getContent());
        }

        findViewById(R.id.note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                note.setContent(contentEdit.getText().toString());
                // Stamps the local time to the minute as year-month-day hours:minutes in the
                // default locale.
                note.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
                // LitePal's save inserts a new note or updates the loaded one; the list screen
                // reloads on resume either way.
                note.save();
                finish();
            }
        });
    }

    @Override
    protected void onAdShown() {
        showBannerInLayout(adLayout, adLayout);
    }
}
