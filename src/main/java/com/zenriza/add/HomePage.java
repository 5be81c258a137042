/*
 * Drives the launcher's home panel: it binds the tool shortcuts, a month calendar, the three
 * newest notes, up to four recently used apps, and the native and banner ad hosts. initViews must
 * run first, because it finds every view, wires the adapters and starts the first notes load. All
 * data work runs on one single-thread executor, so the notes and recent-apps queries run one at a
 * time in submission order. Each task hands a fresh list to dataHandler, which copies it into the
 * adapter's list on the main thread. Ad display goes through uiHandler, which is given to the
 * AdSlot created in loadRecommendAds.
 */
package com.zenriza.add;

import android.Manifest;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;
import com.selvitor.launcher.util.LogUtil;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.activity.NoteActivity;
import com.zenriza.add.activity.NotesListActivity;
import com.zenriza.add.adapter.ImageItemAdapter;
import com.zenriza.add.adapter.NoteAdapter;
import com.zenriza.add.ads.AdSlot;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.model.AppItem;
import com.zenriza.add.model.NotesModel;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

/**
 * 负责操作和加载主界面相关的各种按钮、广告
 */

public class HomePage implements View.OnClickListener {
    /**
     * Ad host containers, which stay null until initViews looks them up.
     */
    LinearLayout adTopLayout, adBottomLayout, adSideLayout;
    //当前广告页面
    AdValues.PAGES currentAdPage;
    public LinearLayout emptyLayout;
    /**
     * Request code passed to requestPermissions when the clean shortcut needs storage write
     * permission.
     */
    private static int permissionRequestCode = 1;
    private LinearLayout boostEntry, batteryEntry, cpuEntry, cleanEntry;
    private LinearLayout recentLayout;
    private MaterialCalendarView calendarView;
    private ImageView calendarTodayButton;
    private RecyclerView notesRecycler;
    private RecyclerView recentRecycler;
    private ImageItemAdapter recentAppsAdapter;
    private Button permissionButton;
    private CardView addNoteCard;
    private ImageView notesListEntry;
    /**
     * Backing list held by notesAdapter. It is never replaced; dataHandler only clears and refills
     * it on the main thread, so the adapter keeps pointing at the same list.
     */
    private List<NotesModel> notesList = new ArrayList<>();
    private NoteAdapter notesAdapter;
    private NotesModel selectedNote = null;
    /**
     * Working list for loadRecentUsage. It is touched only from the executor thread and may be
     * swapped for a trimmed copy, so it is never handed to an adapter directly.
     */
    private List<AppItem> usageList = new ArrayList<>();
    /**
     * Backing list held by recentAppsAdapter. Like notesList, it is only refilled in place by
     * dataHandler.
     */
    private List<AppItem> recentList = new ArrayList<>();
    //广告加载器
    protected AdSlot adLoader;

    public HomePage(View rootView, Launcher launcher) {
        // Result messages from the executor tasks arrive here on the main thread, where views may
        // be touched. An obj of the wrong type, or a view that is still null before initViews,
        // throws, and the exception is only logged.
        this.dataHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case MSG_SHOW_EMPTY:
                            recentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            recentRecycler.setVisibility(View.GONE);
                            break;
                        case MSG_SHOW_RECENT:
                            // recentLayout and emptyLayout are hidden in this case too, and the
                            // recycler is shown even when the delivered list is empty.
                            recentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            recentRecycler.setVisibility(View.VISIBLE);
                            recentList.clear();
                            recentList.addAll((List<AppItem>) msg.obj);
                            recentAppsAdapter.notifyDataSetChanged();
                            break;
                        case MSG_SHOW_NOTES:
                            notesList.clear();
                            notesList.addAll((List<NotesModel>) msg.obj);
                            notesAdapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        };
        this.rootView = rootView;
        this.launcher = launcher;
    }

    private View rootView;
    private Launcher launcher;
    // display ads;
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6000:
                    if (launcher != null && (launcher.shouldHideAds() || launcher.getWorkspace().getCurrentPage() != 0)) {
                        return;
                    }
                    fillAdLayout(adLoader, adTopLayout, adBottomLayout);
                    break;
                case 8000:
                    onAdPreShow();
                    fillBannerLayout(adLoader, adTopLayout, adSideLayout);
                    break;
                case 6010:
                    if (launcher != null) {
                        launcher.onAdEvent();
                    }
                    break;
            }
        }
    };
    private Handler dataHandler;
    /**
     * what codes for dataHandler; they only need to differ from each other within that handler.
     */
    private final int MSG_SHOW_EMPTY = 10, MSG_SHOW_RECENT = 20, MSG_SHOW_NOTES = 30;

    /**
     * Wall-clock time of the last native load started by loadRecommendAds; it stays 0 until the
     * first one.
     */
    private long lastAdLoadTime;

    /**
     * A single worker thread for every data task in this class, so those tasks never overlap;
     * nothing here shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Must run before any load or fill method, since the setup helpers need their views found
     * first, and setupNotesList already queues loadNotes.
     */
    public void initViews() {
        boostEntry = rootView.findViewById(R.id.j_);
        cleanEntry = rootView.findViewById(R.id.ja);
        cpuEntry = rootView.findViewById(R.id.jc);
        batteryEntry = rootView.findViewById(R.id.jb);
        calendarView = rootView.findViewById(R.id.jj);
        calendarTodayButton = rootView.findViewById(R.id.ji);
        setupCalendar(calendarView);
        notesListEntry = rootView.findViewById(R.id.jk);
        notesRecycler = rootView.findViewById(R.id.jl);
        addNoteCard = rootView.findViewById(R.id.jm);
        setupNotesList();
        emptyLayout = rootView.findViewById(R.id.jf);
        permissionButton = rootView.findViewById(R.id.jg);
        recentLayout = rootView.findViewById(R.id.jd);
        recentRecycler = rootView.findViewById(R.id.je);
        setupRecentApps();
        boostEntry.setOnClickListener(this);
        batteryEntry.setOnClickListener(this);
        cpuEntry.setOnClickListener(this);
        cleanEntry.setOnClickListener(this);
        addNoteCard.setOnClickListener(this);
        calendarTodayButton.setOnClickListener(this);
        permissionButton.setOnClickListener(this);
        notesListEntry.setOnClickListener(this);
        adBottomLayout = rootView.findViewById(R.id.l5);
        adTopLayout = rootView.findViewById(R.id.jh);
        adSideLayout = rootView.findViewById(R.id.l4);
    }

    /**
     * 在填充插页广告前调用，可供子类覆写
     */
    protected void onAdPreShow() {
    }

    /**
     * 本地广告调用
     *
     * @param topView    可以为null
     */
    protected boolean fillAdLayout(AdSlot adSlot, View topView, LinearLayout adHostView) {
        // Shows topView whatever the outcome, then moves the loaded native ad view into
        // adHostView. Returns true only when the ad was attached. A missing slot, a null ad view
        // or an unloaded ad leaves the host untouched and returns false. Any exception, such as
        // one from a null adHostView, is logged and also yields false.
        boolean success = false;
        try {
            if (topView != null) {
                topView.setVisibility(View.VISIBLE);
            }
            if (adSlot != null && adSlot.getNativeAd() != null
                    && adSlot.isNativeLoaded()) {
                adHostView.removeAllViews();
                // The ad view may still sit in a container from an earlier fill. It has to be
                // detached first, because addView rejects a view that already has a parent.
                removeFromParent(adSlot.getNativeAd());
                adHostView.setVisibility(View.VISIBLE);
                adHostView.addView(adSlot.getNativeAd());
                success = true;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return success;
    }

    /**
     * Refills the bottom host with the current native ad and shows the top layout, without the
     * page-0 and hide-ads checks that uiHandler applies.
     */
    public void refreshAds() {
        fillAdLayout(this.adLoader, adTopLayout, adBottomLayout);
    }

    /**
     * 使用当前广告加载器填充指定布局
     */
    public boolean fillAdLayoutDefault(LinearLayout bottomView) {
        // No top view is passed, so only bottomView changes; the result says whether the ad was
        // attached.
        return fillAdLayout(adLoader, null, bottomView);
    }

    protected void fillBannerLayout(AdSlot adSlot, View topView, LinearLayout adHostView) {
        // Follows the same pattern as fillAdLayout for the banner, but the host is not cleared
        // first, so earlier children stay. A null host returns only after topView has already been
        // made visible.
        try {
            if (topView != null) {
                topView.setVisibility(View.VISIBLE);
            }
            if (adSlot != null && adSlot.getBanner() != null && adSlot.isBannerLoaded()) {
                if (adHostView == null) {
                    return;
                }
                removeFromParent(adSlot.getBanner());
                adHostView.setVisibility(View.VISIBLE);
                adHostView.addView(adSlot.getBanner());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void removeFromParent(View origin) {
        // Detaches origin by clearing every child of its current parent, not only origin itself.
        // An AdapterView parent is skipped because AdapterView rejects removeAllViews. A null
        // origin throws inside the try and is logged.
        try {
            ViewGroup parent = (ViewGroup) origin.getParent();
            if (parent != null) {
                if (parent instanceof AdapterView) {
                } else {
                    parent.removeAllViews();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void loadRecommendAds() {
        try {
            // The AdSlot is created once, bound to the RECOMMEND page and to uiHandler. A new
            // native load starts when no ad is loaded, or when 1200000 ms (20 minutes) have passed
            // since the last start. For example, a call 25 minutes after a successful load
            // reloads, while a call after 5 minutes does not.
            currentAdPage = AdValues.PAGES.RECOMMEND;
            if (adLoader == null) {
                adLoader = new AdSlot(launcher, currentAdPage);
                adLoader.setHandler(uiHandler);
            }

            if (!adLoader.isNativeLoaded() || System.currentTimeMillis() - lastAdLoadTime >= 1200000L) {
                // The time is stamped before loading, so the 20-minute window counts from the
                // request, not from its result.
                lastAdLoadTime = System.currentTimeMillis();
                adLoader.loadNativeAd(0);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void setupCalendar(MaterialCalendarView cv) {
        // Weeks start on Sunday in month mode, and today is preselected. The selection listener is
        // empty, so picking a date only moves the highlight.
        cv.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        final Date today = Calendar.getInstance().getTime();
        cv.setSelectedDate(today);
        cv.setSelectionColor(launcher.getResources().getColor(R.color.bv));
        cv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

            }
        });
    }

    private void setupNotesList() {
        // The adapter wraps notesList itself, so dataHandler's in-place refills show up after
        // notifyDataSetChanged.
        notesAdapter = new NoteAdapter(launcher, notesList);
        notesRecycler.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(launcher);
        notesRecycler.setLayoutManager(layoutManager);

        notesAdapter.setOnNoteClickListener(new NoteAdapter.OnNoteClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes notesList, which holds at most three notes here, and the
                // note's id is passed under the "id" extra.
                Intent intent = new Intent(launcher, NoteActivity.class);
                intent.putExtra("id", notesList.get(position).getId());
                launcher.startActivity(intent);
            }
        });

        loadNotes();

    }

    public void loadNotes() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Reads all notes with the newest id first and keeps at most three. With five
                // stored notes, positions 0, 1 and 2 are kept; with three or fewer, every note is
                // kept. A fresh list is posted, so this thread never shares a list with the main
                // thread.
                List<NotesModel> notes = new ArrayList<>();
                List<NotesModel> models = LitePal.order("id desc").find(NotesModel.class);
                if (models != null) {
                    if (models.size() > 3) {
                        notes.add(models.get(0));
                        notes.add(models.get(1));
                        notes.add(models.get(2));
                    } else {
                        notes.addAll(models);
                    }
                    // Only the query result is cleared; the kept notes have already been copied
                    // into notes.
                    models.clear();
                }
                // The adapter's list is refilled and notified on the main thread.
                if (dataHandler != null) {
                    dataHandler.obtainMessage(MSG_SHOW_NOTES, notes).sendToTarget();
                }
            }
        };
        executor.execute(task);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id, and each id is one of the views registered in
        // initViews.
        switch (view.getId()) {
            case R.id.ji:
                // Moves the calendar back to today's month and selects today.
                final Date today = Calendar.getInstance().getTime();
                calendarView.setCurrentDate(today);
                calendarView.setSelectedDate(today);
                break;
            case R.id.j_:
                launcher.startActivity(new Intent(launcher, BoostActivity.class));
                break;
            case R.id.ja:
                // The clean screen opens only when storage write permission is already granted.
                // Otherwise a toast appears if Android says a rationale is due, the permission is
                // requested, and the screen stays closed for this tap.
                if (ActivityCompat.checkSelfPermission(launcher, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    if (ActivityCompat.shouldShowRequestPermissionRationale(launcher,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        Toast.makeText(launcher,"请开通相关权限，否则无法正常使用本应用！",Toast.LENGTH_SHORT).show();
                    }
                    ActivityCompat.requestPermissions(launcher,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);
                }else {
                    launcher.startActivity(new Intent(launcher, CleanActivity.class));
                    AppLog.logMessage("checkPermission: 已经授权！");
                }
                break;
            case R.id.jc:
                launcher.startActivity(new Intent(launcher, CPUActivity.class));
                break;
            case R.id.jb:
                launcher.startActivity(new Intent(launcher, BatteryActivity.class));
                break;
            case R.id.jk:
                launcher.startActivity(new Intent(launcher, NotesListActivity.class));
                break;
            case R.id.jg:
                AppHelper.openUsageAccessSettings(launcher);
                break;
            case R.id.jm:
                launcher.startActivity(new Intent(launcher, NoteActivity.class));
                break;
            default:
                break;
        }
    }

    private void loadRecentUsage(Context context) {
        // Needs usage access, which the caller checks first, and appends its results to usageList,
        // which the caller clears first.
        long now = System.currentTimeMillis();

        //queryAndAggregateUsageStats：获取指定时间内的应用使用情况联合统计

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        // The window is the last 24 hours: 1000 * 3600 * 24 = 86,400,000 ms, which fits in int
        // arithmetic before it is subtracted from the long now.
        Map<String, UsageStats> statsMap = usageStatsManager.queryAndAggregateUsageStats(now - 1000 * 3600 * 24, now);
        // A null or empty map leaves usageList empty as the caller cleared it, so the recent view
        // is shown with no items rather than the empty layout.
        if (statsMap != null && !statsMap.isEmpty()) {
            AppItem item;
            for (Map.Entry<String, UsageStats> entry : statsMap.entrySet()) {
                item = new AppItem();
                item.setPackageName(entry.getValue().getPackageName());
                item.setForegroundTime(entry.getValue().getTotalTimeInForeground());
                item.setLastTimeUsed(entry.getValue().getLastTimeUsed());
                // System apps, packages without a readable label, and this app itself are left
                // out.
                if (!AppInfoUtils.isSystemApp(context, item.getPackageName())
                        && !TextUtils.isEmpty(AppInfoUtils.getAppLabel(context, item.getPackageName()))
                        && !item.getPackageName().equals(context.getPackageName()))
                    usageList.add(item);
            }
            // Sorted by AppItem's own comparison, then cut to the first four; with seven matches,
            // items 0 to 3 remain. The cut is copied into a new list so it does not stay a view
            // over the original.
            Collections.sort(usageList);

            if (usageList.size() > 4) {
                usageList = new ArrayList<>(usageList.subList(0, 4));
            }

            AppLog.logMessage("recent list size:" + usageList.size());
        }
    }

    private void setupRecentApps() {
        // Horizontal list backed by recentList, which dataHandler refills in place.
        recentAppsAdapter = new ImageItemAdapter(launcher, recentList);
        recentRecycler.setAdapter(recentAppsAdapter);
        recentAppsAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(launcher);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentRecycler.setLayoutManager(layoutManager);

        recentAppsAdapter.setOnItemClickListener(new ImageItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // A package with no launch intent gives null here. The resulting exception is
                    // caught and logged, so the tap does nothing.
                    Intent launchIntent = launcher.getPackageManager().getLaunchIntentForPackage(recentList.get(position).getPackageName());
                    // FLAG_ACTIVITY_CLEAR_TASK exists only above API 10, so it is added only
                    // there. NEW_TASK is always added so the app starts in its own task rather
                    // than the launcher's.
                    if (AppInfoUtils.getSdkVersion(launcher) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcher.startActivity(launchIntent);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });
    }

    public void loadRecentAppsAsync() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Without usage access, the empty layout is shown. Otherwise the recent usage is
                // rebuilt and a copy is posted, so the main thread never reads usageList while
                // this thread may still change it.
                if (!AppHelper.hasUsageAccess(launcher)) {
                    if (dataHandler != null) {
                        dataHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    }
                } else {
                    usageList.clear();
                    loadRecentUsage(launcher);
                    if (dataHandler != null) {
                        dataHandler.obtainMessage(MSG_SHOW_RECENT, new ArrayList<>(usageList)).sendToTarget();
                    }
                }
            }
        };
        executor.execute(task);
    }

}
