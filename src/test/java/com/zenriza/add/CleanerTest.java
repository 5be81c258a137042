/*
 * Tests the cleaner components: RubbishScanner over a temporary external storage,
 * BackgroundAppCollector and MemoryCleaner over installed fake apps, and the IconCache size limit.
 * During the scan the test object is registered on the default EventBus, so onScanPath records
 * every path string the scanner posts.
 */
package com.zenriza.add;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.zenriza.add.callback.ScanCallback;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.IconCache;
import com.zenriza.add.cleaner.MemoryCleaner;
import com.zenriza.add.cleaner.RubbishScanner;
import com.zenriza.add.model.RubbishFile;
import com.zenriza.add.model.SdcardMediaModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Events may arrive on the posting thread rather than the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> postedPaths = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onScanPath(String path) {
        postedPaths.add(path);
    }

    /**
     * Creates a file of the given size under the temporary root and returns its absolute path, the
     * form the scanner reports.
     */
    private String file(String path, long size) throws Exception {
        return TestSupport.file(storage.getRoot(), path, size).getAbsolutePath();
    }

    /**
     * Expected types are 0 for both APKs (1000 bytes + 11 MB), 1 for the video (11 MB), 2 for log
     * and tmp (300 + 50 = 350 bytes) and 3 for the 12 MB archive. big.apk stays with the APKs
     * despite its size. deep.log, one folder below crash.log, and notes.txt are never reported.
     * Two SdcardMediaModel rows must be saved and the Download folder posted on the bus.
     */
    @Test
    public void scanReportsFilesByTypeWithRunningSizes() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        String apk = file("Download/app.apk", 1000);
        String bigApk = file("big.apk", 11 * MB);
        String video = file("Movies/clip.mp4", 11 * MB);
        String log = file("a/b/c/d/e/crash.log", 300);
        String tmp = file("cache.tmp", 50);
        String large = file("Backup/archive.bin", 12 * MB);
        file("a/b/c/d/e/f/deep.log", 400);
        file("notes.txt", 10);

        final Map<Integer, List<RubbishFile>> found = new HashMap<>();
        final Map<Integer, Long> totals = new HashMap<>();
        EventBus.getDefault().register(this);
        RubbishScanner.getInstance(RuntimeEnvironment.getApplication()).startScan(new ScanCallback() {
            @Override
            public void onSizeUpdated(int type, long totalSize) {
                totals.put(type, totalSize);
            }

            @Override
            public void onFilesFound(int type, List<RubbishFile> list) {
                found.put(type, list);
            }
        });
        // The scan reports asynchronously and counts as done once all four types have a list.
        TestSupport.runUntil("scan", () -> found.size() == 4);
        EventBus.getDefault().unregister(this);

        List<Set<String>> expected = Arrays.<Set<String>>asList(new HashSet<>(Arrays.asList(apk, bigApk)),
                new HashSet<>(Arrays.asList(video)), new HashSet<>(Arrays.asList(log, tmp)),
                new HashSet<>(Arrays.asList(large)));
        // The last running total reported per type must equal the sum of that type's files.
        long[] sizes = {1000 + 11 * MB, 11 * MB, 350, 12 * MB};
        for (int type = 0; type < 4; type++) {
            Set<String> paths = new HashSet<>();
            for (RubbishFile f : found.get(type)) {
                paths.add(f.getPath());
                assertEquals(type, f.getType());
            }
            assertEquals(expected.get(type), paths);
            assertEquals(sizes[type], (long) totals.get(type));
        }
        assertEquals(2, LitePal.findAll(SdcardMediaModel.class).size());
        assertTrue(postedPaths.contains(new File(storage.getRoot(), "Download").getPath()));
    }

    /**
     * Twenty plain apps, a system app and a recently used app are installed, with usage stats for
     * this app, the system app and the recent one. Two back-to-back refreshes must still yield 10
     * to 15 distinct names. The names must include the recent app but never the system app or this
     * app. killPackages must then reach the last name.
     */
    @Test
    public void collectorGathersTenToFifteenKillableAppsAndCleanerStopsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset(BackgroundAppCollector.class);
        for (int i = 0; i < 20; i++) {
            TestSupport.install("com.example.app" + i, false);
        }
        TestSupport.install("com.example.system", true);
        TestSupport.install("com.example.recent", false);
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        for (String pkg : new String[]{app.getPackageName(), "com.example.system", "com.example.recent"}) {
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).build());
        }

        final BackgroundAppCollector collector = BackgroundAppCollector.getInstance(app);
        // A second refresh while the first scan runs on the still empty list.
        collector.refresh();
        collector.refresh();
        TestSupport.runUntil("collected", () -> collector.getPackageNames().size() >= 10);
        // The extra wait lets any duplicate from the second refresh show up before the names are
        // copied.
        Thread.sleep(200);
        List<String> names;
        // Copied while holding the list's own monitor, so a writer that synchronizes on it cannot
        // change it mid-copy.
        synchronized (collector.getPackageNames()) {
            names = new ArrayList<>(collector.getPackageNames());
        }
        assertTrue(names.size() <= 15);
        assertEquals(names.size(), new HashSet<>(names).size());
        assertTrue(names.contains("com.example.recent"));
        assertFalse(names.contains("com.example.system"));
        assertFalse(names.contains(app.getPackageName()));

        final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        final String last = names.get(names.size() - 1);
        MemoryCleaner.getInstance(app).killPackages(names);
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses, so it
        // equals the final name once every kill has run in order.
        TestSupport.runUntil("stopped", () -> last.equals(shadowOf(am).getBackgroundPackage()));
    }

    /**
     * Each 1024×1024 ARGB_8888 bitmap takes 1024 × 1024 × 4 bytes, which is 4 MB. Adding the
     * second makes 8 MB, over the limit, so a is evicted and the size drops back to 4 MB. Sizes
     * are therefore counted in bytes, with a limit between 4 and 8 MB.
     */
    @Test
    public void iconCacheHoldsAboutFiveMegabytesOfBitmaps() {
        LruCache<Object, Bitmap> cache = IconCache.getInstance().getCache();
        cache.put("a", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
        cache.put("b", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("a"));
        assertEquals(4 * MB, cache.size());
    }
}
