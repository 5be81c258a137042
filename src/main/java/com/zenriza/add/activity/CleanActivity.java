/*
 * Scans storage for four kinds of removable files, lets the user pick which to delete, and deletes
 * them on a worker thread while showing progress. onCreate starts the scan animation, then either
 * shows an ad, whose handler message 7030 later starts the scan, or starts the scan at once
 * through RubbishScanner. ScanCallback grows a running total through the main-thread handler and
 * rebuilds the group adapter as each type finishes; once all four types are done, the scan layout
 * fades out and the result layout shows. Checkbox callbacks keep selectedFiles and selectedSize in
 * step, and the clean button passes through the same ad gate before finishClean runs. deleteFiles
 * drains selectedFiles in the background and posts size and finish messages back to the handler.
 */
package com.zenriza.add.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.selvitor.launcher.R;
import com.zenriza.add.adapter.RubbishGroupAdapter;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.base.BaseActivity;
import com.zenriza.add.callback.RubbishCallback;
import com.zenriza.add.callback.ScanCallback;
import com.zenriza.add.cleaner.RubbishScanner;
import com.zenriza.add.cleaner.TaskExecutor;
import com.zenriza.add.constant.CleanTitles;
import com.zenriza.add.model.FileSize;
import com.zenriza.add.model.RubbishFile;
import com.zenriza.add.model.RubbishType;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanActivity extends BaseActivity {
    @BindView(R.id.in)
    ImageView titlebarBack;
    @BindView(R.id.fe)
    TextView titlebarTitle;
    @BindView(R.id.ic)
    LottieAnimationView scanlottie;
    @BindView(R.id.ib)
    FrameLayout rubbishScanLayout;
    @BindView(R.id.id)
    TextView rubbishScanNum;
    @BindView(R.id.ie)
    TextView rubbishScanUnit;
    @BindView(2131820882)
    TextView rubbishScanPathText;
    @BindView(R.id.i5)
    LinearLayout adContainer;
    @BindView(R.id.ig)
    RelativeLayout rubbishScanFinishLayout;
    @BindView(R.id.il)
    TextView scanFinishUnit;
    @BindView(R.id.ik)
    TextView scanFinishNum;
    @BindView(R.id.ij)
    RecyclerView scanFinishRecycleView;
    @BindView(R.id.ii)
    TextView scanFinishBtn;
    @BindView(R.id.i_)
    TextView rubbishCleaningNum;
    @BindView(R.id.ia)
    TextView rubbishCleaningUnit;
    @BindView(R.id.i8)
    LinearLayout rubbishCleaningLayout;
    @BindView(R.id.i9)
    LottieAnimationView cleanlottie;
    @BindView(R.id.hu)
    ScrollView baseCleanFinishScrollView;
    @BindView(R.id.hv)
    LinearLayout cleanFinishLayout;
    @BindView(R.id.hz)
    TextView cleanFinishInfo;
    /**
     * Byte total shown on the scan pages: it grows by calcDelta steps while scanning and is reset
     * by sumSizes each time a type's file list arrives.
     */
    private long totalSize = 0;
    /**
     * Bytes of the checked files, changed on the main thread by checkbox callbacks and on the
     * deleteFiles worker as files go; volatile makes each write visible to the handler's reads.
     */
    private volatile long selectedSize = 0;
    /**
     * One done flag per type code, set in onFilesFound; allScanned needs all four before the scan
     * view fades and before path updates stop.
     */
    private boolean bigFileDone = false;
    private boolean apkDone = false;
    private boolean logDone = false;
    private boolean videoDone = false;
    /**
     * Group rows for the adapter; the checkbox callbacks index this list by type code, so an
     * entry's position is read as its type.
     */
    private List<RubbishType> rubbishTypes = new ArrayList<>();
    /**
     * Shared with the deleteFiles worker, which takes items off the head while holding a lock on
     * this list.
     */
    private List<RubbishFile> selectedFiles = new ArrayList<>();
    private List<RubbishFile> apkFiles;
    private List<RubbishFile> logFiles;
    private List<RubbishFile> videoFiles;
    private List<RubbishFile> bigFiles;
    /**
     * Last per-type sizes copied from the scanner by loadSizes; calcDelta compares each new
     * reading against these.
     */
    private long apkSize;
    private long logSize;
    private long videoSize;
    private long bigFileSize;
    private RubbishGroupAdapter adapter;
    private RubbishScanner scanner;
    /**
     * Set by startClean so the ad-return message runs finishClean instead of starting a new scan.
     */
    private boolean pendingClean;
    private final int msgScanNum = 100;
    private final int msgScanFinish = 110;
    private final int msgCleanNum = 120;
    private final int msgCleanFinish = 130;
    /**
     * Bound to the main looper so posts from the worker thread and scanner callbacks touch views
     * on the UI thread; any exception is logged, not rethrown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case msgScanNum:
                        setSizeText(rubbishScanNum, rubbishScanUnit);
                        break;
                    case msgCleanNum:
                        updateCleanSize();
                        break;
                    case msgCleanFinish:
                        showCleanFinish();
                        break;
                    case msgScanFinish:
                        // Stops the looping scan animation, swaps to the result layout and shows
                        // the final total.
                        scanlottie.cancelAnimation();
                        rubbishScanLayout.setVisibility(View.GONE);
                        rubbishScanFinishLayout.setVisibility(View.VISIBLE);
                        setSizeText(scanFinishNum, scanFinishUnit);
                        break;
                    // message from the ad manager
                    case 7030:
                        // Queues the next ad for this page, then resumes whichever step the ad had
                        // held back.
                        AdManager2.getInstance(CleanActivity.this).preload(AdValues.PAGES.JUNK);
                        if (pendingClean) {
                            finishClean();
                        } else {
                            startScan();
                        }
                        break;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    };
    /**
     * Receives scanner progress: size readings while scanning and a file list once a type
     * finishes.
     */
    private ScanCallback scanListener = new ScanCallback() {
        @Override
        public void onSizeUpdated(int type, long size) {
            try {
                // Example: apkSize held 10 MB and the reading is 15 MB, so 5 MB is added;
                // calcDelta then reloads apkSize to 15 MB for the next reading.
                totalSize += calcDelta(type, size);
                handler.sendEmptyMessage(msgScanNum);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        @Override
        public void onFilesFound(int type, List<RubbishFile> files) {
            try {
                // Replaces the running sum of deltas with the sum of the four stored per-type
                // sizes.
                sumSizes();
                // A null list leaves that type's done flag false, so allScanned stays false as
                // well.
                if (files != null) {
                    switch (type) {
                        case 0:
                            apkFiles = files;
                            apkDone = true;
                            // Each branch adds an unchecked group titled from CleanTitles by the
                            // same code, then takes its size from the scanner and its count from
                            // the list.
                            rubbishTypes.add(new RubbishType("apk", apkFiles, getString(CleanTitles.titleResIds[0]), false, 0));
                            rubbishTypes.get(0).setSize(scanner.getApkSize());
                            rubbishTypes.get(0).setCount(apkFiles.size());
                            break;
                        case 1:
                            videoFiles = files;
                            videoDone = true;
                            rubbishTypes.add(new RubbishType("video", videoFiles, getString(CleanTitles.titleResIds[1]), false, 1));
                            rubbishTypes.get(1).setSize(scanner.getVideoSize());
                            rubbishTypes.get(1).setCount(videoFiles.size());
                            break;
                        case 2:
                            logFiles = files;
                            logDone = true;
                            rubbishTypes.add(new RubbishType("log", logFiles, getString(CleanTitles.titleResIds[2]), false, 2));
                            rubbishTypes.get(2).setSize(scanner.getLogSize());
                            rubbishTypes.get(2).setCount(logFiles.size());
                            break;
                        case 3:
                            bigFiles = files;
                            bigFileDone = true;
                            rubbishTypes.add(new RubbishType("bigfile", bigFiles, getString(CleanTitles.titleResIds[3]), false, 3));
                            rubbishTypes.get(3).setSize(scanner.getBigFileSize());
                            rubbishTypes.get(3).setCount(bigFiles.size());
                            break;
                    }
                }
                // The adapter is rebuilt after every type so rows appear as each type finishes;
                // one listener serves both child and group taps.
                adapter = new RubbishGroupAdapter(rubbishTypes);
                adapter.setChildListener(rubbishListener);
                adapter.setGroupListener(rubbishListener);
                scanFinishRecycleView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Does nothing until all four types are in.
                fadeOutScan();

            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    };
    /**
     * Checkbox handling for single files and whole groups; both paths end by refreshing the button
     * label and the rows.
     */
    private RubbishCallback rubbishListener = new RubbishCallback() {
        @Override
        public void onFileChecked(RubbishFile file, int index) {
            // isChecked is the state before the tap; each branch flips it.
            if (file.isChecked()) {
                setItemChecked(file.getType(), index, false);
                rubbishTypes.get(file.getType()).decrementSelected();
                try {
                    if (selectedFiles == null) {
                        return;
                    }
                    selectedFiles.remove(file);
                    selectedSize -= file.getSize();
                    // Unchecking any child also clears its group's checked flag.
                    rubbishTypes.get(file.getType()).setChecked(false);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            } else {
                setItemChecked(file.getType(), index, true);
                rubbishTypes.get(file.getType()).incrementSelected();
                try {
                    if (selectedFiles == null) {
                        return;
                    }
                    // The contains check keeps a file, and its size, from being counted twice.
                    if (!selectedFiles.contains(file)) {
                        selectedFiles.add(file);
                        selectedSize += file.getSize();
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
            updateBottomButton();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGroupChecked(int type, boolean wasChecked) {
            boolean check;
            // wasChecked is the group's state before the tap.
            if (wasChecked) {
                check = false;
                rubbishTypes.get(type).setChecked(false);
                removeFromSelected(rubbishTypes.get(type).getFiles());
                rubbishTypes.get(type).setSelectedCount(0);
                selectedSize -= rubbishTypes.get(type).getSize();
            } else {
                check = true;
                rubbishTypes.get(type).setChecked(true);
                rubbishTypes.get(type).setSelectedCount(rubbishTypes.get(type).getFiles().size());
                // Only files not yet selected are added and sized. Example: a group of three files
                // where one 2 MB file is already checked and the others are 3 MB each raises
                // selectedSize by 6 MB.
                addToSelected(rubbishTypes.get(type).getFiles());
            }
            // setAllChecked needs the list for this type to have arrived already. Type codes 0
            // to 3 map to apk, video, log and big files.
            switch (type) {
                case 0:
                    setAllChecked(apkFiles, check);
                    break;
                case 1:
                    setAllChecked(videoFiles, check);
                    break;
                case 2:
                    setAllChecked(logFiles, check);
                    break;
                case 3:
                    setAllChecked(bigFiles, check);
                    break;
            }
            updateBottomButton();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds views from it.
        setContentView(R.layout.a7);
        AppHelper.sendBadgeDot(this, "android.intent.category.SHORTCUT_JUNK_CLEAN", false);
        // Views must be bound before the title and startScanAnimation use them.
        ButterKnife.bind(this);
        titlebarTitle.setText(R.string.fs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The RecyclerView needs a layout manager before any adapter can lay out rows.
        scanFinishRecycleView.setLayoutManager(layoutManager);
        // The animation plays during the ad and the scan alike.
        startScanAnimation();
        showAdOrScan();
    }

    /**
     * If an ad is shown (never on a developer device or emulator), the current time is stored
     * under "share_l_c_r" and the scan waits for the handler message; otherwise the next ad is
     * preloaded and the scan starts now.
     */
    private void showAdOrScan() {
        if (!AppHelper.isDeveloperOrEmulator(this) && AdManager2.getInstance(CleanActivity.this).show(AdValues.PAGES.JUNK, handler)) {
            PrefsHelper.putLong(getApplicationContext(), "share_l_c_r", System.currentTimeMillis());
        } else {
            AdManager2.getInstance(this).preload(AdValues.PAGES.JUNK);
            startScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so path events reach only a
        // foreground page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands the finish scroll view to BaseActivity, then loops the scan animation at 0.7 speed
     * until the scan-finish message cancels it.
     */
    private void startScanAnimation() {
        try {
            setFinishPage(baseCleanFinishScrollView);
            scanlottie.setAnimation("junk_scan.json");
            scanlottie.setSpeed(0.7f);
            scanlottie.loop(true);
            scanlottie.playAnimation();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void startScan() {
        // Takes the scanner from getInstance; loadSizes fetches the same way if this field is
        // still null.
        scanner = RubbishScanner.getInstance(this);
        scanner.startScan(scanListener);
    }

    @OnClick({2131820890, 2131820885})
    public void onViewClicked(View view) {
        // The clean button starts cleaning; the back icon closes the page and then shows an
        // interstitial.
        switch (view.getId()) {
            case R.id.ii:
                startClean();
                break;
            case R.id.in:
                finish();
                showInterstitial();
                break;
        }
    }

    private void startClean() {
        // Set before the ad call so that, if an ad shows, its return message runs finishClean
        // rather than startScan.
        pendingClean = true;
        // When no ad is shown, because of a developer device or emulator or because show returns
        // false, the next ad is preloaded and cleaning starts at once.
        if (AppHelper.isDeveloperOrEmulator(this) || !AdManager2.getInstance(this).show(AdValues.PAGES.JUNK, handler)) {
            AdManager2.getInstance(this).preload(AdValues.PAGES.JUNK);
            finishClean();
        }
    }

    private void finishClean() {
        // showCleaning writes the finish message from selectedSize before deleteFiles starts
        // lowering it, so the message shows the full amount chosen.
        showCleaning();
        deleteFiles();
    }

    /**
     * Runs a 150 ms fade on the scan layout, then hides it and posts the scan-finish message.
     */
    public void fadeOutScan() {
        try {
            if (allScanned()) {
                AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                fade.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        try {
                            rubbishScanLayout.setVisibility(View.GONE);
                            if (handler != null) {
                                handler.sendEmptyMessage(msgScanFinish);
                            }
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fade.setDuration(150);
                rubbishScanLayout.startAnimation(fade);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Swaps the result layout for the cleaning layout, loops the cleaning animation and writes the
     * finish text once from the amount selected.
     */
    public void showCleaning() {
        try {
            rubbishCleaningLayout.setVisibility(View.VISIBLE);
            rubbishScanFinishLayout.setVisibility(View.GONE);
            cleanlottie.setAnimation("junk_clean.json");
            cleanlottie.loop(true);
            cleanlottie.setSpeed(0.7f);
            cleanlottie.playAnimation();
            if (cleanFinishInfo != null) {
                // formatSize yields a value and a unit that are joined with no space and placed
                // into string gt.
                FileSize result = AppHelper.formatSize(selectedSize, true);
                StringBuffer text = new StringBuffer().append(result.value).append(result.unit);
                cleanFinishInfo.setText(String.format(getString(R.string.gt), text.toString()));
            }
            // Shows the starting amount before the first deletion message arrives.
            updateCleanSize();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Hides the cleaning layout and passes the scroll view to BaseActivity to show the finish
     * page.
     */
    private void showCleanFinish() {
        try {
            rubbishCleaningLayout.setVisibility(View.GONE);
            cleanlottie.clearAnimation();
            showCleanFinishPage(baseCleanFinishScrollView);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Called on each msgCleanNum, so it shows the bytes still left to delete as selectedSize
     * falls.
     */
    public void updateCleanSize() {
        try {
            FileSize result = AppHelper.formatSize(selectedSize, true);
            if (rubbishCleaningNum != null) {
                rubbishCleaningNum.setText(String.valueOf(result.value));
            }
            if (rubbishCleaningUnit != null) {
                rubbishCleaningUnit.setText(String.valueOf(result.unit));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private boolean allScanned() {
        return apkDone && bigFileDone && logDone && videoDone;
    }

    /**
     * Receives String events on the main thread and shows them as the current scan path, replacing
     * the storage prefix. Example: "/storage/emulated/0/Download/a.apk" becomes "Scanning
     * /Download/a.apk".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFile(String event) {
        try {
            if (allScanned()) {
                // After all types are in, the first event unregisters the page, so later paths are
                // ignored.
                EventBus.getDefault().unregister(this);
            } else {
                if (rubbishScanPathText != null) {
                    rubbishScanPathText.setText(event.replace("/storage/emulated/0", "Scanning  "));
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Formats totalSize into the given number and unit views; a null view is skipped.
     */
    private void setSizeText(TextView sizeText, TextView sizeUnit) {
        try {
            FileSize result = AppHelper.formatSize(totalSize, true);
            if (sizeText != null) {
                sizeText.setText(String.valueOf(result.value));
            }
            if (sizeUnit != null) {
                sizeUnit.setText(result.unit);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void setAllChecked(List<RubbishFile> files, boolean newState) {
        // The list must be non-null; a type's list stays null until onFilesFound stores it.
        for (int i = 0; i < files.size(); i++) {
            files.get(i).setChecked(newState);
        }
    }

    /**
     * index is the file's position within its own type's list, and a code outside 0 to 3 changes
     * nothing.
     */
    private void setItemChecked(int type, int index, boolean newState) {
        switch (type) {
            case 0:
                apkFiles.get(index).setChecked(newState);
                break;
            case 1:
                videoFiles.get(index).setChecked(newState);
                break;
            case 2:
                logFiles.get(index).setChecked(newState);
                break;
            case 3:
                bigFiles.get(index).setChecked(newState);
                break;
        }
    }

    /**
     * A null or empty list changes nothing; each new file adds its size to selectedSize.
     */
    private void addToSelected(List<RubbishFile> files) {
        try {
            if (files != null && files.size() != 0) {
                if (selectedFiles == null) {
                    return;
                }
                for (int i = 0; i < files.size(); i++) {
                    RubbishFile f = files.get(i);
                    if (!selectedFiles.contains(f)) {
                        selectedFiles.add(f);
                        selectedSize += f.getSize();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Removes files by equality only; selectedSize is left to the caller to adjust.
     */
    private void removeFromSelected(List<RubbishFile> rm) {
        try {
            if (selectedFiles == null) {
                return;
            }
            if (rm != null) {
                selectedFiles.removeAll(rm);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Labels the clean button with string gu, two spaces and the formatted selectedSize, and
     * enables it only when that size is above zero.
     */
    private void updateBottomButton() {
        try {
            if (scanFinishBtn != null) {
                FileSize fileSize = AppHelper.formatSize(selectedSize, true);
                StringBuffer folderInfo = new StringBuffer(getString(R.string.gu)).append("  ").append(fileSize.value).append(fileSize.unit);
                scanFinishBtn.setText(folderInfo);
                if (selectedSize > 0) {
                    scanFinishBtn.setEnabled(true);
                } else {
                    scanFinishBtn.setEnabled(false);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Fetches the scanner if needed and copies its four per-type sizes into the fields calcDelta
     * compares against.
     */
    private void loadSizes() {
        try {
            if (scanner == null) {
                scanner = RubbishScanner.getInstance(this);
            }
            apkSize = scanner.getApkSize();
            videoSize = scanner.getVideoSize();
            logSize = scanner.getLogSize();
            bigFileSize = scanner.getBigFileSize();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void sumSizes() {
        totalSize = apkSize + logSize + videoSize + bigFileSize;
    }

    // Growth of the given type's size since the last reading, never negative.
    private long calcDelta(int type, long size) {
        // The delta is taken against the old stored size before loadSizes refreshes it; in the
        // other order it would always be zero. Example: logSize 4 MB and a reading of 7 MB give 3
        // MB. An unknown type gives 0 but still reloads the sizes.
        long delta = 0;
        try {
            switch (type) {
                case 0:
                    delta = size - apkSize;
                    break;
                case 1:
                    delta = size - videoSize;
                    break;
                case 2:
                    delta = size - logSize;
                    break;
                case 3:
                    delta = size - bigFileSize;
                    break;
            }
            loadSizes();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        if (delta < 0) {
            return 0;
        }
        return delta;
    }

    // Deletes the selected files one by one; the cleaning page stays for at least two seconds.
    private void deleteFiles() {
        // Runs on a TaskExecutor thread, so the 100 ms sleeps never block the UI.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int sleepTime = 0;
                    while (selectedFiles != null && selectedFiles.size() > 0) {
                        RubbishFile rf;
                        // Taking and removing the head under the list's lock keeps the two steps
                        // together.
                        synchronized (selectedFiles) {
                            rf = selectedFiles.get(0);
                            selectedFiles.remove(0);
                        }
                        if (rf != null) {
                            File f = new File(rf.getPath());
                            // Only a file that still exists lowers selectedSize; a missing file is
                            // dropped from the list without changing it.
                            if (f.exists()) {
                                f.delete();
                                selectedSize -= rf.getSize();
                            }
                        }
                        // One progress message and a 100 ms pause per file, which paces the
                        // on-screen countdown.
                        handler.sendEmptyMessage(msgCleanNum);
                        Thread.sleep(100);
                        sleepTime += 100;
                    }
                    // Example: 5 files take 500 ms, so the finish message waits a further 2000 ms;
                    // 30 files take 3000 ms, so it waits 3000 ms.
                    int wait = sleepTime > 2000 ? sleepTime : 2000;
                    handler.sendEmptyMessageDelayed(msgCleanFinish, wait);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The adapter is null until the first type's files arrive, so nothing is saved or
            // restored before then.
            if (adapter != null) {
                adapter.onSaveInstanceState(outState);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            if (adapter != null) {
                adapter.onRestoreInstanceState(savedInstanceState);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and shows an interstitial, then still passes the key to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            showInterstitial();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void showInterstitial() {
        // Shows this page's ad with a null handler, so no message comes back to this activity.
        AdManager2.getInstance(getApplicationContext()).show(AdValues.PAGES.JUNK, null);
    }
}
