/*
 * Activity that inflates a drag layer whose first child is a two-page workspace: page 0 gets a
 * HomePage and page 1 is the apps view. onCreate builds the tool icons once and registers a
 * receiver for badge dots. Every onResume reloads notes, recent apps and recommend ads, rebuilds
 * the apps page through loadApps and checks page 0 for ads again. The paused flag, set in onPause
 * and cleared in onResume, decides whether ads may be placed.
 */
package com.selvitor.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.selvitor.launcher.allapps.AllAppsContainerView;
import com.selvitor.launcher.allapps.AlphabeticalAppsList;
import com.selvitor.launcher.allapps.hori.AllAppsUtils;
import com.selvitor.launcher.allapps.hori.OnPageChangeListener;
import com.selvitor.launcher.dragndrop.DragLayer;
import com.selvitor.launcher.folder.FolderDialog;
import com.selvitor.launcher.folder.FolderIcon;
import com.selvitor.launcher.folder.PreviewImageView;
import com.selvitor.launcher.util.LogUtil;
import com.zenriza.add.HomePage;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.activity.ShortCutActivity;
import com.zenriza.add.model.AppCategory;
import com.zenriza.add.utils.AppCategories;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a workspace of the home page (0) and the apps page (1) under a drag layer.
 * The apps page holds the tool shortcuts, the folders and every launchable app.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        OnPageChangeListener {

    /**
     * Sent by AppHelper.sendBadgeDot: String extra "category" names the tool shortcut, boolean
     * extra "show" sets or clears its badge dot.
     */
    public static final String ACTION_BADGE_DOT = "com.selvitor.launcher.BADGE_DOT";

    /**
     * onCreate reads the four TOOL arrays by one index, so entry i of each array describes the
     * same tool and all four must keep the same length.
     */
    private static final String[] TOOL_CATEGORIES = {"android.intent.category.SHORTCUT_BOOST",
            "android.intent.category.SHORTCUT_JUNK_CLEAN", "android.intent.category.SHORTCUT_BATTERY",
            "android.intent.category.SHORTCUT_CPU", "android.intent.category.SHORTCUT_CLEAN"};
    private static final Class[] TOOL_CLASSES = {BoostActivity.class, CleanActivity.class,
            BatteryActivity.class, CPUActivity.class, ShortCutActivity.class};
    private static final int[] TOOL_TITLES = {R.string.fy, R.string.fs, R.string.fx, R.string.g5,
            R.string.launcher_one_tap};
    private static final int[] TOOL_ICONS = {android.R.drawable.ic_menu_rotate, android.R.drawable.ic_menu_delete,
            android.R.drawable.ic_lock_idle_low_battery, android.R.drawable.ic_menu_manage,
            android.R.drawable.ic_menu_close_clear_cancel};

    private DragLayer dragLayer;
    private Workspace workspace;
    private AllAppsContainerView appsView;
    private HomePage homePage;
    /**
     * Tool icons are made once in onCreate and reused by every loadApps.
     */
    final List<BubbleTextView> tools = new ArrayList<>();
    /**
     * Folders made through the dialog are kept here, so each loadApps adds them again.
     */
    final List<FolderIcon> folders = new ArrayList<>();
    private final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate();
    /**
     * Starts true, so no ads are placed before the first onResume.
     */
    private boolean paused = true;

    private final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (BubbleTextView tool : tools) {
                // The tag is the AppInfo set by applyFromAppInfo. Every tool whose intent carries
                // the sent category takes the dot state, and a missing "show" extra clears the
                // dot.
                if (((AppInfo) tool.getTag()).intent.hasCategory(intent.getStringExtra("category"))) {
                    tool.setBadgeDot(intent.getBooleanExtra("show", false));
                }
            }
        }
    };

    public static Launcher getLauncher(Context context) {
        // Walks down ContextWrapper base contexts until it reaches the Launcher, so a wrapped
        // context taken from a view also works.
        while (!(context instanceof Launcher)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dragLayer = (DragLayer) getLayoutInflater().inflate(R.layout.launcher, null);
        setContentView(dragLayer);
        // The layout must put the workspace first in the drag layer and the apps view at page 1 of
        // it, or these casts fail.
        workspace = (Workspace) dragLayer.getChildAt(0);
        appsView = (AllAppsContainerView) workspace.getChildAt(1);
        homePage = new HomePage(workspace.getChildAt(0), this);
        homePage.initViews();
        workspace.pageListener = this;
        for (int i = 0; i < TOOL_CATEGORIES.length; i++) {
            tools.add(newIcon(new AppInfo(new ComponentName(this, TOOL_CLASSES[i]), getString(TOOL_TITLES[i]),
                    getDrawable(TOOL_ICONS[i]), TOOL_CATEGORIES[i])));
        }
        // The receiver is unregistered in onDestroy, so it lives as long as the activity.
        registerReceiver(badgeReceiver, new IntentFilter(ACTION_BADGE_DOT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is cleared before the ad loads and the page check below, so shouldHideAds already
        // returns false for them.
        paused = false;
        homePage.loadNotes();
        homePage.loadRecentAppsAsync();
        homePage.loadRecommendAds();
        loadApps();
        // Runs the page-0 check directly, since resuming involves no scroll.
        onPageScroll(workspace.getCurrentPage(), 0);
    }

    /**
     * A recommend ad that loaded while page 0 was hidden is placed when page 0 shows.
     */
    @Override
    public void onPageScroll(int previousPageIndex, int previousPageOffset) {
        if (workspace.getCurrentPage() == 0 && !shouldHideAds()) {
            homePage.refreshAds();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(badgeReceiver);
    }

    /**
     * Fills the apps page: tool shortcuts, folders made through the dialog, one folder per app
     * category, then every launchable app.
     */
    void loadApps() {
        PackageManager pm = getPackageManager();
        List<AppInfo> infos = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            infos.add(new AppInfo(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name),
                    ri.loadLabel(pm), ri.loadIcon(pm), Intent.CATEGORY_LAUNCHER));
        }
        // The apps list is filled first, because the last loop below takes its icons from that
        // list's adapter items.
        appsView.getApps().setApps(infos);
        List<View> items = new ArrayList<View>(tools);
        items.addAll(folders);
        // groupAppsByCategory may return null; then no category folders are made, and empty
        // categories are skipped as well.
        List<AppCategory> categories = AppCategories.groupAppsByCategory(this, infos);
        if (categories != null) {
            for (AppCategory category : categories) {
                if (!category.getApps().isEmpty()) {
                    // Category folders are rebuilt with fresh icons on every call, unlike tools
                    // and dialog folders, which are reused.
                    FolderIcon folder = new FolderIcon(this, category.getName());
                    for (AppInfo info : category.getApps()) {
                        folder.add(newIcon(info));
                    }
                    items.add(folder);
                }
            }
        }
        for (AlphabeticalAppsList.AdapterItem item : getAppsAdapterItems()) {
            BubbleTextView icon = newIcon(item.appInfo);
            // Only the all-apps icons get the long-press preview; tools and icons inside folders
            // only open on click.
            icon.setOnLongClickListener(this);
            items.add(icon);
        }
        appsView.setItems(items);
    }

    private BubbleTextView newIcon(AppInfo info) {
        BubbleTextView icon = new BubbleTextView(this);
        icon.applyFromAppInfo(info);
        // Every icon clicks through onClick, which launches the intent in its AppInfo tag.
        icon.setOnClickListener(this);
        return icon;
    }

    /**
     * Starts the icon's app with the icon's screen bounds as source bounds.
     */
    @Override
    public void onClick(View v) {
        // The intent is copied, so setting source bounds leaves the AppInfo's shared intent
        // unchanged. A 96 by 120 view at (100, 200) gives the bounds (100, 200, 196, 320).
        Intent intent = new Intent(((AppInfo) v.getTag()).intent);
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
        startActivity(intent);
    }

    /**
     * Shows the icon's drag preview; the drag layer takes it away when the press ends.
     */
    @Override
    public boolean onLongClick(View v) {
        PreviewImageView.obtain(this).drawPreview(v);
        return true;
    }

    public void switchAppsMode(View v) {
        // Flips the stored mode to 0 when isHorizontalModel is true and to 1 otherwise, then lays
        // the items out again.
        AllAppsUtils.changeShowModel(this, AllAppsUtils.isHorizontalModel(this) ? 0 : 1);
        appsView.showItems();
    }

    /**
     * Opens the folder dialog; the apps checked there go into one new folder.
     */
    public void newFolder(View v) {
        new FolderDialog(this, new ItemCallback() {
            private FolderIcon folder;

            @Override
            public void add(AppItem item, boolean b) {
                // The folder is made on the first checked app only, so closing the dialog with
                // none checked adds nothing. loadApps then puts the folder on the apps page, and
                // later apps join the same folder.
                if (folder == null) {
                    folders.add(folder = new FolderIcon(Launcher.this, getString(R.string.launcher_folder)));
                    loadApps();
                }
                folder.add(newIcon(item.info));
            }
        }).show();
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public List<AlphabeticalAppsList.AdapterItem> getAppsAdapterItems() {
        return appsView.getApps().getAdapterItems();
    }

    public View.AccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    /**
     * Ads are placed only while the launcher is in front.
     */
    public boolean shouldHideAds() {
        return paused;
    }

    public void onAdEvent() {
        // Only logs; nothing else is done for a recommend ad click.
        LogUtil.log("recommend ad clicked");
    }
}
