/*
 * Robolectric tests of the notes feature, driven from the launcher. Before each test the launcher
 * is fully set up. open reads the intent the last click asked for, stops the launcher and builds
 * the target activity from that intent. backHome destroys the screen and restarts the launcher, so
 * its home page reloads the notes. Results are checked both in the visible rows and in the LitePal
 * database.
 */
package com.zenriza.add.activity;

import static com.zenriza.add.TestSupport.runUntil;
import static com.zenriza.add.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.effic.efsdk.api.UnionBanner;
import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;
import com.zenriza.add.TestSupport;
import com.zenriza.add.model.NotesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AdServer;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * The launcher's controller, kept so it can be paused, stopped and restarted around each
     * screen.
     */
    private ActivityController<Launcher> home;
    private Launcher launcher;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Launcher.class).setup();
        launcher = home.get();
    }

    /** Starts the activity the last click asked for, as the system would, over the paused launcher. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // The intent is taken from the launcher's shadow and consumed; if no activity was started
        // it is null and the next line fails.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The launcher is stopped as the system would before showing the new screen; backHome
        // relies on that state to restart it.
        home.pause().stop();
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private void backHome(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        // restart, start and resume bring the launcher back, and the home page then reloads its
        // notes.
        home.restart().start().resume();
    }

    private void write(String text) {
        launcher.findViewById(R.id.jm).performClick();
        ActivityController<NoteActivity> note = open(NoteActivity.class);
        ((EditText) note.get().findViewById(R.id.note_content)).setText(text);
        note.get().findViewById(R.id.note_save).performClick();
        // Saving must finish the note screen, which backHome then destroys.
        assertTrue(note.get().isFinishing());
        backHome(note);
    }

    private static List<String> rows(RecyclerView rv, int textId) {
        return texts(TestSupport.rows(rv), textId);
    }

    /** HomePage loads notes on its executor: waits until its list shows the expected rows. */
    private List<String> homeRows(String... expected) throws InterruptedException {
        final RecyclerView rv = launcher.findViewById(R.id.jl);
        // Polls until the rows match exactly, order included, because the list fills in from a
        // background load.
        runUntil("home rows", () -> rows(rv, R.id.io).equals(Arrays.asList(expected)));
        return rows(rv, R.id.io);
    }

    private static void assertBanner(final LinearLayout ad) throws InterruptedException {
        // The banner is loaded from the ad server asynchronously, so the test polls until it is
        // added.
        runUntil("banner", () -> ad.getChildCount() > 0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof UnionBanner);
    }

    @Test
    public void writtenNotesShowOnHomeNewestFirst() throws Exception {
        // Times are shown to the minute. The test accepts the minute taken before writing or the
        // one after, so crossing a minute boundary during the test still passes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String before = format.format(new Date());
        write("first");
        write("second");
        assertEquals(Arrays.asList("second", "first"), homeRows("second", "first"));
        // Row 1 is the older note, "first"; its time view ip is compared.
        String time = rows(launcher.findViewById(R.id.jl), R.id.ip).get(1);
        assertTrue(time, Arrays.asList(before, format.format(new Date())).contains(time));
    }

    @Test
    public void editingANoteChangesItsRow() throws Exception {
        write("first");
        write("second");
        homeRows("second", "first");
        RecyclerView rv = launcher.findViewById(R.id.jl);
        // Clicking the older row must open its note with its text already loaded.
        rv.getChildAt(1).performClick();
        ActivityController<NoteActivity> note = open(NoteActivity.class);
        EditText edit = note.get().findViewById(R.id.note_content);
        assertEquals("first", edit.getText().toString());
        edit.setText("first, edited");
        note.get().findViewById(R.id.note_save).performClick();
        backHome(note);

        assertEquals(Arrays.asList("second", "first, edited"), homeRows("second", "first, edited"));
        // The edit updates the existing row, so there are still two notes in the database.
        assertEquals(2, LitePal.findAll(NotesModel.class).size());
    }

    @Test
    public void deletingInTheListRemovesItEverywhere() throws Exception {
        write("first");
        write("second");
        launcher.findViewById(R.id.jk).performClick();
        ActivityController<NotesListActivity> list = open(NotesListActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.notes_recycler);
        assertEquals(Arrays.asList("second", "first"), rows(rv, R.id.iq));

        // Ordered by id descending, index 1 is the older note, the one shown second in the list.
        long firstId = LitePal.order("id desc").find(NotesModel.class).get(1).getId();
        rv.getChildAt(1).performClick();
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened with the note's database id; -1 as the default means a missing
        // extra fails.
        assertEquals(firstId, edit.getLongExtra("id", -1));

        // The row's delete button is, which must drop the row from the list and the note from the
        // database.
        rv.getChildAt(1).findViewById(R.id.is).performClick();
        assertEquals(Arrays.asList("second"), rows(rv, R.id.iq));
        List<NotesModel> left = LitePal.findAll(NotesModel.class);
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).getContent());
        backHome(list);
        assertEquals(Arrays.asList("second"), homeRows("second"));
    }

    @Test
    public void bothScreensShowTheNotesBanner() throws Exception {
        // The ad server is started here on port 18080 so both screens can load their banner.
        AdServer.start(18080);
        launcher.findViewById(R.id.jm).performClick();
        ActivityController<NoteActivity> note = open(NoteActivity.class);
        assertBanner(note.get().findViewById(R.id.note_ad));
        backHome(note);
        launcher.findViewById(R.id.jk).performClick();
        assertBanner(open(NotesListActivity.class).get().findViewById(R.id.notes_ad));
    }
}
