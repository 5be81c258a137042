/*
 * Frees memory by ending processes and reports how much was gained. startCleaning runs the work in
 * an AsyncTask: it reads available memory, passes every running process name to
 * AppInfoUtils.killProcess, reads memory again and hands the difference to Callback on the main
 * thread. killPackages instead asks ActivityManager to kill the background processes of given
 * package names on TaskExecutor. One shared instance keeps the first Context it was given.
 */
package com.zenriza.add.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;

import java.util.List;

/**
 * Memory clean
 * */
public class MemoryCleaner {
    private ActivityManager activityManager;
    private Context context;
    private static MemoryCleaner instance;
    AsyncTask<Void, Void, Long> task;
    private static final Object lock = new Object();

    private MemoryCleaner(Context context) {
        this.context = context;
        initActivityManager();
    }

    private void initActivityManager() {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * instance
     * */
    public static MemoryCleaner getInstance(Context context) {
        // The lock is taken on every call, not only on the first.
        synchronized (lock) {
            if (null == instance) {
                instance = new MemoryCleaner(context);
            }
        }
        return instance;
    }

    /**
     * start clean
     * */
    public void startCleaning(final Callback callback) {
        // Each call builds and starts a new task and overwrites the task field; a task started
        // earlier keeps running.
        task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... aVoid) {
                return computeInBackground(aVoid);
            }

            @Override
            protected void onPostExecute(Long result) {
                publishResult(result);
            }

            protected Long computeInBackground(Void... info) {
                return computeFreedMemory();
            }

            protected void publishResult(Long result) {
                if (callback != null) {
                    callback.onCleaned(result);
                }
            }
        };
        task.execute();
    }


    private long computeFreedMemory() {
        long afterMem = 0;
        long beforeMem = 0;
        try {
            // Waits two seconds before the first reading, so every clean takes at least that long.
            Thread.sleep(2000);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            beforeMem = memoryInfo.availMem;
            killRunningProcesses();
            activityManager.getMemoryInfo(memoryInfo);
            afterMem = memoryInfo.availMem;
        } catch (Exception e) {
            AppLog.logException(e);
            // Nothing is counted as freed when the cleaning fails.
            afterMem = beforeMem;
        }
        // Example: 800,000,000 bytes available before and 950,000,000 after give 150,000,000; the
        // result can be zero or negative if other apps took memory in between.
        return afterMem - beforeMem;
    }

    /**
     * kill apps
     * */
    private void killRunningProcesses() {
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : list) {
            String processName = processInfo.processName;
            AppInfoUtils.killProcess(activityManager, processName);
        }
    }

    /**
     * kill packages
     * */
    public void killPackages(final List<String> list) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                killPackagesSequentially(list);
            }
        });
    }

    private void killPackagesSequentially(List<String> list) {
        try {
            // A failure for one package is caught inside killProcess, so the loop still tries the
            // rest; only errors from the list itself reach this catch.
            for (int i = 0; i < list.size(); i++) {
                String packageName = list.get(i);
                killProcess(packageName);
            }
        } catch(Exception e) {
            AppLog.logException(e);
        }
    }

    private void killProcess(String packageName) {
        try {
            // Null or empty names are skipped.
            if (!TextUtils.isEmpty(packageName)) {
                activityManager.killBackgroundProcesses(packageName);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * onCleaned gets the freed byte count from onPostExecute, on the main thread.
     */
    public interface Callback {
        void onCleaned(long result);
    }
}
