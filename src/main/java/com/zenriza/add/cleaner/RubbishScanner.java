/*
 * Walks external storage on a worker thread and sorts files into four groups, as judged by
 * MimeUtils: installer files (type 0), videos (1), log and temp files (2) and other large files
 * (3). Each match is reported at once through a main-thread Handler so the ScanCallback can update
 * that type's running total. When the walk ends, each group's list is sorted and sent. Installer
 * files are also saved as SdcardMediaModel rows, and some visited paths are posted to EventBus as
 * progress. One shared instance owns the lists, the totals and the scanning flag.
 */
package com.zenriza.add.cleaner;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenriza.add.callback.ScanCallback;
import com.zenriza.add.constant.CleanTitles;
import com.zenriza.add.model.RubbishFile;
import com.zenriza.add.model.SdcardMediaModel;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.MimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Clean Scanner
 * */
public class RubbishScanner {
    /**
     * The root is depth 0 and subdirectories are entered only below this depth, so at most five
     * levels under the root are read.
     */
    private final int maxDepth = 5;
    private ScanCallback listener;
    private Context context;
    private boolean scanning;
    private RubbishFile apkFiles = null;
    private RubbishFile bigFiles = null;
    private RubbishFile logFiles = null;
    private RubbishFile videoFiles = null;
    private long apkSize = 0L;
    private long bigFileSize = 0L;
    private long logSize = 0L;
    private long videoSize = 0L;
    /**
     * listWhat marks a message that carries a finished group list, and fileWhat marks one that
     * carries a single found file.
     */
    private final int listWhat = 10;
    private final int fileWhat = 20;
    private Handler handler;
    private static RubbishScanner instance;
    private static final Object LOCK = new Object();

    private RubbishScanner(Context context) {
        this.context = context;
        // Bound to the main looper, so the listener callbacks and accumulateSize run on the main
        // thread while the walk runs on a worker.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case listWhat:
                        int listType = msg.arg1;
                        List<RubbishFile> files = (List<RubbishFile>) msg.obj;
                        listener.onFilesFound(listType, files);
                        break;
                    case fileWhat:
                        int type = msg.arg1;
                        RubbishFile file = (RubbishFile) msg.obj;
                        listener.onSizeUpdated(type, accumulateSize(type, file));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * instance
     * */
    public static RubbishScanner getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new RubbishScanner(context);
            }
        }
        return instance;
    }

    /**
     * start scanner
     * */
    public void startScan(ScanCallback listener) {
        // The listener is replaced even while a scan runs, so an ongoing scan reports to the
        // newest caller, and no second scan is started.
        this.listener = listener;
        if (!scanning) {
            resetSizes();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    scanStorage();
                    // Cleared on the worker thread once all messages are queued, so a new scan can
                    // begin before the main thread has delivered the last results.
                    scanning = false;
                }
            });
        }
    }

    private void resetSizes() {
        // Set before the worker starts, so a second startScan made in between sees true.
        this.scanning = true;
        apkSize = 0L;
        bigFileSize = 0L;
        logSize = 0L;
        videoSize = 0L;
    }

    private void scanStorage() {
        try {
            // New group objects for each scan, so the lists that an earlier scan handed to the
            // listener are not changed.
            createFileLists();
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null) {
                scanDirectory(sdcard, 0);
            }
            sortAndReport();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void createFileLists() {
        apkFiles = new RubbishFile();
        bigFiles = new RubbishFile();
        logFiles = new RubbishFile();
        videoFiles = new RubbishFile();
    }

    private void sortAndReport() {
        try {
            Collections.sort(apkFiles.getChildren());
            // Types go out in the order 0, 1, 2, 3, and each message carries the group's own
            // children list.
            sendFileList(0, apkFiles.getChildren());
            Collections.sort(videoFiles.getChildren());
            sendFileList(1, videoFiles.getChildren());
            Collections.sort(logFiles.getChildren());
            sendFileList(2, logFiles.getChildren());
            Collections.sort(bigFiles.getChildren());
            sendFileList(3, bigFiles.getChildren());
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * walks the directory up to maxDepth levels, posting the current path
     * about ten times per directory
     * */
    private void scanDirectory(File directory, int depth) {
        if (!isScanLimitReached(directory, depth)) {
            File[] files = directory.listFiles();
            if (files != null) {
                // Example: 25 entries give step 25/10 = 2, rounded up to 3, so paths are posted at
                // indexes 0, 3, ..., 24, nine times; with fewer than ten entries step is 1 and
                // every path is posted. An empty directory never enters the loop, so a step of 0
                // is never used as a divisor.
                long count = files.length;
                long index = 0L;
                long step = count / 10;
                if (count % 10 != 0L) {
                    step += 1L;
                }
                for (File file : files) {
                    if (index % step == 0L) {
                        postEvent(file.getPath());
                    }
                    index++;
                    if (file.isFile()){
                        classifyFile(file);
                    } else if (depth < maxDepth) {
                        scanDirectory(file, depth + 1);
                    }
                }
            }
        }
    }

    private void classifyFile(File file) {
        try {
            // The checks run in this order and the first match wins, so each file goes into one
            // group at most.
            if (MimeUtils.isInstallerFile(file)){
                addApkFile(file, null);
            } else if (MimeUtils.isLogFile(file) || MimeUtils.isTempFile(file)){
                addLogFile(file, null);
            } else if (MimeUtils.isVideo(file)){
                addVideoFile(file, null);
            } else if (MimeUtils.isLargeFile(file)){
                addBigFile(file, null);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void addApkFile(File file, RubbishFile parent) {
        try {
            RubbishFile rubbishFile = toRubbishFile(file);
            // The name is replaced by CleanTitles.titles[0], and the SdcardMediaModel row stores
            // that replaced name.
            rubbishFile.setName(CleanTitles.titles[0]);
            if (!isDuplicate(rubbishFile)){
                apkFiles.getChildren().add(rubbishFile);
            }
            // The group size grows by the file's length even when isDuplicate kept it out of the
            // list.
            apkFiles.setSize(apkFiles.getSize() + rubbishFile.getSize());
            sendFileInfo(rubbishFile, 0);
            SdcardMediaModel sdcardMediaModel = new SdcardMediaModel();
            sdcardMediaModel.setName(rubbishFile.getName());
            sdcardMediaModel.setPath(rubbishFile.getPath());
            sdcardMediaModel.setType(0);
            sdcardMediaModel.save();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void addLogFile(File file, RubbishFile parent) {
        RubbishFile rubbishFile = toRubbishFile(file);
        if (!isDuplicate(rubbishFile)) {
            logFiles.getChildren().add(rubbishFile);
        }
        logFiles.setSize(logFiles.getSize() + rubbishFile.getSize());
        // The name changes after the duplicate check, which compares paths only, so this order
        // does not affect the check.
        rubbishFile.setName(CleanTitles.titles[2]);
        sendFileInfo(rubbishFile, 2);
    }

    private void addVideoFile(File file, RubbishFile parent) {
        RubbishFile rubbishFile = toRubbishFile(file);
        rubbishFile.setName(CleanTitles.titles[1]);
        if (!isDuplicate(rubbishFile)){
            videoFiles.getChildren().add(rubbishFile);
        }
        videoFiles.setSize(videoFiles.getSize() + rubbishFile.getSize());
        sendFileInfo(rubbishFile, 1);
    }

    private void addBigFile(File file, RubbishFile parent) {
        RubbishFile rubbishFile = toRubbishFile(file);
        rubbishFile.setName(CleanTitles.titles[3]);
        if (!isDuplicate(rubbishFile)) {
            bigFiles.getChildren().add(rubbishFile);
        }
        bigFiles.setSize(bigFiles.getSize() + rubbishFile.getSize());
        sendFileInfo(rubbishFile, 3);
    }

    private boolean isScanLimitReached(File dir, int depth) {
        return dir == null || !dir.exists() || depth > maxDepth;
    }

    private boolean isDuplicate(RubbishFile rubbishFile) {
        // Compares paths, ignoring case, only against the entries of logFiles.
        try {
            for (int i = 0; i < logFiles.getChildren().size(); i++) {
                RubbishFile file = logFiles.getChildren().get(i);
                if (file.getPath().equalsIgnoreCase(rubbishFile.getPath())) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return false;
    }

    private void postEvent(String str) {
        EventBus.getDefault().post(str);
    }

    private void sendFileList(int type, List<RubbishFile> list) {
        if (listener != null) {
            Message msg = new Message();
            msg.what = this.listWhat;
            msg.arg1 = type;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    }

    private void sendFileInfo(RubbishFile rubbishFile, int type) {
        // The type is set on the RubbishFile even when no listener is set.
        rubbishFile.setType(type);
        if (listener != null) {
            Message message = new Message();
            message.what = this.fileWhat;
            message.arg1 = type;
            message.obj = rubbishFile;
            handler.sendMessage(message);
        }
    }

    private RubbishFile toRubbishFile(File file) {
        RubbishFile rubbishFile = new RubbishFile();
        rubbishFile.setSize(file.length());
        rubbishFile.setPath(file.getAbsolutePath());
        rubbishFile.setName(file.getName());
        return rubbishFile;
    }

    /**
     * Runs on the main thread as each file message is handled, so these totals are kept apart from
     * the group sizes summed by the add methods. Any type other than 0 to 3 returns 0.
     */
    private long accumulateSize(int type, RubbishFile rubbishFile) {
        long size = 0L;
        try {
            if (type == 1) {
                this.videoSize += rubbishFile.getSize();
                size = this.videoSize;
            }
            else if (type == 0) {
                this.apkSize += rubbishFile.getSize();
                size = this.apkSize;
            }
            else if (type == 2) {
                this.logSize += rubbishFile.getSize();
                size = this.logSize;
            }
            else if (type == 3) {
                this.bigFileSize += rubbishFile.getSize();
                size = this.bigFileSize;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return size;
    }

    /**
     * The getters read totals that grow on the main thread, while resetSizes zeroes them on the
     * thread that calls startScan.
     */
    public long getApkSize() {
        return apkSize;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public long getLogSize() {
        return logSize;
    }

    public long getBigFileSize() {
        return bigFileSize;
    }

}
