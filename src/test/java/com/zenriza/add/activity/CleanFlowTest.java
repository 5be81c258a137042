/*
 * An end-to-end Robolectric test of the junk cleaner. It creates sparse files of chosen sizes
 * under external storage and opens CleanActivity through the launcher's junk tile. It waits for
 * the scan, checks the group names and sizes, checks one file and one whole group, and runs the
 * clean. Only the checked files may be deleted, and the finish page must report the freed size.
 */
package com.zenriza.add.activity;

import static com.zenriza.add.TestSupport.file;
import static com.zenriza.add.TestSupport.rows;
import static com.zenriza.add.TestSupport.runUntil;
import static com.zenriza.add.TestSupport.text;
import static com.zenriza.add.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanFlowTest {
    /**
     * External storage root from Robolectric's environment; all files of the test live under it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        ToolFlowSupport.reset();
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void scanListsTheTreeByGroupAndCleanDeletesOnlyCheckedFiles() throws Exception {
        // The APK group totals 2000 + 1000 = 3000 B, shown as "2.9KB". The video is 4000 B
        // ("3.9KB"), the log 500 B ("500B"), and backup.bin 11 * 1024 * 1024 B ("11.0MB").
        File bigApk = file(root, "Download/big.apk", 2000);
        File smallApk = file(root, "a/b/c/small.apk", 1000);
        File video = file(root, "Movies/clip.mp4", 4000);
        File log = file(root, "logs/app.log", 500);
        File large = file(root, "backup.bin", 11 * 1024 * 1024);

        // the home page's junk tile, storage access granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        launcher.findViewById(R.id.ja).performClick();
        // Robolectric only records the intent the tile click asked for, so the screen is built
        // from it by hand.
        Intent start = shadowOf(launcher).getNextStartedActivity();
        final CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, start).setup().get();

        runUntil("scan result", () -> clean.findViewById(R.id.ig).getVisibility() == View.VISIBLE);
        // The total is split into a number view ik and a unit view il: 11534336 + 7500 B is about
        // 11.007 MB, shown as "11.0MB".
        assertEquals("11.0MB", text(clean, R.id.ik) + text(clean, R.id.il));
        assertTrue(text(clean, 2131820882).startsWith(root.getPath()));
        RecyclerView list = clean.findViewById(R.id.ij);
        List<View> groups = rows(list);
        assertEquals(Arrays.asList("APK files", "Video files", "Log and temp files", "Large files"), texts(groups, R.id.j0));
        assertEquals(Arrays.asList("2.9KB", "3.9KB", "500B", "11.0MB"), texts(groups, R.id.j1));
        // With nothing checked, the clean button stays disabled.
        assertFalse(clean.findViewById(R.id.ii).isEnabled());

        // open the apk group (largest first), check its small file, then the whole video group
        groups.get(0).performClick();
        // The list is laid out again after the click so the expanded file rows exist. Row 0 is the
        // APK header and rows 1 and 2 its files: 2000 B shows as "2.0KB", and 1000 B, under 1024,
        // stays in bytes.
        List<View> rows = rows(list);
        assertEquals(Arrays.asList("2.0KB", "1000B"), texts(rows.subList(1, 3), R.id.ix));
        rows.get(2).findViewById(R.id.iy).performClick();
        // After the APK group expands, row 3 is the video group header; j2 checks that whole
        // group.
        rows(list).get(3).findViewById(R.id.j2).performClick();
        TextView button = clean.findViewById(R.id.ii);
        assertTrue(button.isEnabled());
        // The selection is 1000 + 4000 = 5000 B, about 4.88 KB, shown as "4.9KB" after two spaces.
        assertEquals("Clean  4.9KB", button.getText().toString());

        button.performClick();
        runUntil("finish page", () -> clean.findViewById(R.id.hu).getVisibility() == View.VISIBLE);
        assertFalse(smallApk.exists());
        assertFalse(video.exists());
        // Unchecked files must survive: the big APK, the log and the large backup.
        assertTrue(bigApk.exists() && log.exists() && large.exists());
        assertEquals(clean.getString(R.string.gt, "4.9KB"), text(clean, R.id.hz));
        // After the clean, the remaining total reads "0B" across the number and unit views i_ and
        // ia.
        assertEquals("0B", text(clean, R.id.i_) + text(clean, R.id.ia));
    }
}
