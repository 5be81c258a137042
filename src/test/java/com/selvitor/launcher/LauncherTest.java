/*
 * Robolectric tests of the Launcher activity's home and apps pages, folders and drag layer, driven
 * as a user would. Each test installs fake packages through TestSupport and sets any
 * system-service shadows first. start() then builds the activity already on a chosen workspace
 * page and runs the main looper briefly. Views are found by walking the hierarchy with find() and
 * appIcon(), started activities are popped from the shadow with nextStarted(), and asynchronous
 * content is awaited with runUntil.
 */
package com.selvitor.launcher;

import static com.zenriza.add.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvitor.launcher.allapps.hori.AllAppsUtils;
import com.selvitor.launcher.dragndrop.DragLayer;
import com.selvitor.launcher.folder.FolderIcon;
import com.selvitor.launcher.folder.PreviewImageView;
import com.zenriza.add.TestSupport;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.activity.ShortCutActivity;
import com.zenriza.add.model.NotesModel;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.PrefsHelper;
import com.zenriza.add.utils.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The application context, used to configure service shadows before the Launcher exists.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    /**
     * Sets the label the launcher shows as the app title, which is what appIcon matches on.
     */
    private void install(String pkg, String label) {
        TestSupport.install(pkg, false).nonLocalizedLabel = label;
    }

    /**
     * The page is set after create but before start and resume, so the activity is already on that
     * page when it first shows; the recommend-ad test relies on this to begin on page 1 without
     * ever showing page 0.
     */
    private void start(int page) {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).create();
        controller.get().getWorkspace().setCurrentPage(page);
        launcher = controller.start().postCreate(null).resume().visible().get();
        idle();
    }

    /**
     * Moves the main looper's clock 100 ms and runs every task due by then.
     */
    private void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first, pre-order collection of every view of the given type under root, root included;
     * results follow child order, which the apps-page test uses to compare icon positions.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            find(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /**
     * Returns the first BubbleTextView whose text equals title exactly, or null when there is
     * none.
     */
    private BubbleTextView appIcon(View root, String title) {
        for (BubbleTextView icon : find(root, BubbleTextView.class, new ArrayList<BubbleTextView>())) {
            if (icon.getText().toString().equals(title)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Removes and returns the next started-activity intent, so successive calls see successive
     * starts, and null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Lays the view out at exactly 200×200 and draws it into a new bitmap; translating by minus
     * the scroll offsets puts the region currently scrolled into view at the bitmap origin.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Before the storage permission is granted, a tile click only requests it. After
     * WRITE_EXTERNAL_STORAGE is granted, the tiles and screens arrays are paired by index, and
     * each click must start its screen.
     */
    @Test
    public void tilesOpenTheirScreens() {
        start(0);
        launcher.findViewById(R.id.ja).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());

        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] tiles = {R.id.j_, R.id.ja, R.id.jb, R.id.jc};
        Class<?>[] screens = {BoostActivity.class, CleanActivity.class, BatteryActivity.class, CPUActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            launcher.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * With usage-stats access set to ignored, the usage box must appear, and a click inside it
     * must open the usage access settings. The box shows asynchronously, so its visibility is
     * polled.
     */
    @Test
    public void withoutUsageAccessTheBoxOpensItsSettings() throws Exception {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        start(0);
        runUntil("usage box", () -> launcher.findViewById(R.id.jf).getVisibility() == View.VISIBLE);
        launcher.findViewById(R.id.jg).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
    }

    /**
     * Five apps get usage stats with r1 the most recently used. The recent list must hold exactly
     * four children, and the first must start r1's package.
     */
    @Test
    public void recentAppsShowTheFourLastUsedAndStartOne() throws Exception {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // Last-used times are now minus i minutes, so r1 is newest and r5 oldest; all share the
        // same two-hour window.
        for (int i = 1; i <= 5; i++) {
            install("com.example.r" + i, "R" + i);
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName("com.example.r" + i).setFirstTimeStamp(now - 7200000).setLastTimeStamp(now)
                            .setLastTimeUsed(now - i * 60000).setTotalTimeInForeground(1000).build());
        }
        start(0);
        final RecyclerView recent = launcher.findViewById(R.id.je);
        runUntil("recent apps", () -> recent.getVisibility() == View.VISIBLE && recent.getChildCount() == 4);
        recent.getChildAt(0).performClick();
        assertEquals("com.example.r1", nextStarted().getComponent().getPackageName());
    }

    /**
     * Four notes are saved in order. The list must show three rows, and the first must be the last
     * one saved, note 4.
     */
    @Test
    public void homePageShowsTheThreeNewestNotes() throws Exception {
        for (int i = 1; i <= 4; i++) {
            NotesModel note = new NotesModel();
            note.setContent("note " + i);
            note.save();
        }
        start(0);
        final RecyclerView notes = launcher.findViewById(R.id.jl);
        runUntil("notes", () -> notes.getChildCount() == 3);
        assertEquals("note 4", ((TextView) notes.getChildAt(0).findViewById(R.id.io)).getText().toString());
    }

    /**
     * Starting on page 1, the ad container must stay empty through 100 rounds of a 10 ms real
     * sleep plus 100 ms of looper time. The real sleeps let work off the main thread progress
     * between looper runs. Only after switching to page 0 may one child appear, and the page is
     * set inside the polled condition on every retry.
     */
    @Test
    public void recommendAdIsPlacedOnlyWhilePageZeroShows() throws Exception {
        host.AdServer.start(18080);
        start(1);
        final ViewGroup ad = launcher.findViewById(R.id.l5);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(0, ad.getChildCount());
        runUntil("ad on page 0", () -> {
            launcher.getWorkspace().setCurrentPage(0);
            return ad.getChildCount() == 1;
        });
    }

    /**
     * Bravo is installed before Alpha, yet Alpha's icon must come first on page 1. Clicking Bravo
     * must start com.example.b.Main. After switchAppsMode(null), the page's second child is a
     * Workspace and the page still holds the same number of icons.
     */
    @Test
    public void appsPageListsTheAppsStartsOneAndSwitchesMode() {
        install("com.example.b", "Bravo");
        install("com.example.a", "Alpha");
        start(1);
        List<BubbleTextView> icons = find(launcher.getWorkspace().getChildAt(1), BubbleTextView.class,
                new ArrayList<BubbleTextView>());
        assertTrue(icons.indexOf(appIcon(launcher.getDragLayer(), "Alpha"))
                < icons.indexOf(appIcon(launcher.getDragLayer(), "Bravo")));
        appIcon(launcher.getDragLayer(), "Bravo").performClick();
        assertEquals(new ComponentName("com.example.b", "com.example.b.Main"), nextStarted().getComponent());

        launcher.switchAppsMode(null);
        assertTrue(((ViewGroup) launcher.getWorkspace().getChildAt(1)).getChildAt(1) instanceof Workspace);
        assertEquals(icons.size(), find(launcher.getWorkspace().getChildAt(1), BubbleTextView.class,
                new ArrayList<BubbleTextView>()).size());
    }

    /**
     * Sends down, move and up events 20 ms apart, each step moving dx/2, so the finger travels dx
     * in 40 ms; a negative dx swipes left toward the next page.
     */
    private void fling(float x, float y, float dx) {
        for (int i = 0; i < 3; i++) {
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], x + i * dx / 2, y, 0));
        }
        idle();
    }

    /**
     * Twenty apps in horizontal mode fill two app pages. A left fling at (10, 40) turns the
     * workspace to page 1. Flings at (300, 300) then go to the app pages first: left to app page
     * 1, and right back to app page 0 with the workspace still on 1. Only one more right fling
     * returns the workspace to page 0.
     */
    @Test
    public void flingsTurnTheAppsPagesBeforeTheWorkspacePages() {
        for (int i = 0; i < 20; i++) {
            install("com.example.p" + i, "P" + i);
        }
        // Mode 1 turns on horizontal apps paging before the activity is built.
        AllAppsUtils.changeShowModel(app, 1);
        start(0);
        Workspace workspace = launcher.getWorkspace();
        fling(10, 40, -200);
        assertEquals(1, workspace.getCurrentPage());
        Workspace appPages = (Workspace) ((ViewGroup) workspace.getChildAt(1)).getChildAt(1);
        assertEquals(2, appPages.getChildCount());
        fling(300, 300, -200);
        assertEquals(1, appPages.getCurrentPage());
        fling(300, 300, 200);
        assertEquals(0, appPages.getCurrentPage());
        assertEquals(1, workspace.getCurrentPage());
        fling(300, 300, 200);
        assertEquals(0, workspace.getCurrentPage());
    }

    /**
     * The CPU shortcut badge must set badgeDot on exactly the tools whose intent has that
     * category, and clearing it must unset tool 3. Clicking tool 4 starts ShortCutActivity, and
     * the intent's source bounds must equal the icon's rectangle on screen. A positive width shows
     * that rectangle is not empty.
     */
    @Test
    public void toolShortcutsFollowSendBadgeDotAndCleanGetsTheIconBounds() {
        start(1);
        AppHelper.sendBadgeDot(launcher, "android.intent.category.SHORTCUT_CPU", true);
        idle();
        // Every tool is checked, so tools without the category must stay without a dot.
        for (BubbleTextView tool : launcher.tools) {
            assertEquals(((AppInfo) tool.getTag()).intent.hasCategory("android.intent.category.SHORTCUT_CPU"),
                    tool.badgeDot);
        }
        AppHelper.sendBadgeDot(launcher, "android.intent.category.SHORTCUT_CPU", false);
        idle();
        assertFalse(launcher.tools.get(3).badgeDot);

        BubbleTextView clean = launcher.tools.get(4);
        clean.performClick();
        Intent intent = nextStarted();
        assertEquals(ShortCutActivity.class.getName(), intent.getComponent().getClassName());
        int[] pos = new int[2];
        clean.getLocationOnScreen(pos);
        assertEquals(new Rect(pos[0], pos[1], pos[0] + clean.getWidth(), pos[1] + clean.getHeight()),
                intent.getSourceBounds());
        assertTrue(clean.getWidth() > 0);
    }

    /**
     * Native graphics mode is needed so drawing yields real pixels; without it the two bitmaps
     * compared below would both stay blank and match.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderDialogPutsTheCheckedAppsIntoAFolderThatDrawsThem() {
        install("com.example.a", "Alpha");
        install("com.example.b", "Bravo");
        install("com.example.c", "Charlie");
        start(1);
        launcher.newFolder(null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View grid = dialog.findViewById(R.id.fs);
        appIcon(grid, "Alpha").performClick();
        appIcon(grid, "Charlie").performClick();
        dialog.findViewById(R.id.ft).performClick();
        idle();

        assertEquals(1, launcher.folders.size());
        FolderIcon folder = launcher.folders.get(0);
        assertTrue(find(launcher.getWorkspace().getChildAt(1), FolderIcon.class, new ArrayList<FolderIcon>())
                .contains(folder));
        // An empty FolderIcon with the same text is the baseline, so any difference comes from the
        // app previews drawn inside the folder.
        assertFalse(draw(folder).sameAs(draw(new FolderIcon(launcher, folder.getText()))));
        folder.performClick();
        idle();
        View opened = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(appIcon(opened, "Alpha"));
        assertNotNull(appIcon(opened, "Charlie"));
        assertEquals(null, appIcon(opened, "Bravo"));
    }

    /**
     * The category data is stored encrypted with StringCipher, as the launcher reads it. It names
     * Games and Empty but assigns an app only to Games, and exactly one folder, Games, must
     * appear, so a category with no apps gets no folder.
     */
    @Test
    public void appCategoriesBecomeFolders() {
        install("com.example.a", "Alpha");
        PrefsHelper.putString(app, "app_category", StringCipher.encrypt(
                "{\"category\":[\"Games\",\"Empty\"],\"list\":{\"com.example.a\":[\"Games\"]}}"));
        start(1);
        List<String> folders = new ArrayList<>();
        for (FolderIcon icon : find(launcher.getWorkspace().getChildAt(1), FolderIcon.class, new ArrayList<FolderIcon>())) {
            folders.add(icon.getText().toString());
        }
        assertEquals("[Games]", folders.toString());
    }

    /**
     * A long press must add a PreviewImageView that sits exactly over the icon's rectangle
     * relative to the drag layer. An ACTION_UP sent to the layer must remove it again.
     */
    @Test
    public void longPressShowsTheDragPreviewUntilThePressEnds() {
        install("com.example.a", "Alpha");
        start(1);
        BubbleTextView icon = appIcon(launcher.getDragLayer(), "Alpha");
        assertTrue(icon.performLongClick());
        idle();
        DragLayer layer = launcher.getDragLayer();
        // The preview is taken to be the topmost child, that is, the last one added.
        View preview = layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(preview instanceof PreviewImageView);
        Rect rect = new Rect();
        layer.getViewRectRelativeToSelf(icon, rect);
        assertEquals(new Rect(preview.getLeft(), preview.getTop(), preview.getRight(), preview.getBottom()), rect);

        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(-1, layer.indexOfChild(preview));
    }
}
