/*
 * Listens for posted notifications and rebroadcasts each one's count as a BADGE_COUNT_UPDATE
 * intent naming the posting package and its launcher activity. onNotificationPosted hands the work
 * to a single-thread executor, which resolves the launcher activity off the main thread and passes
 * the results in a message to handler. handler runs on the main looper and sends the intent there.
 * It also handles refreshMessage, sending one intent per active notification once
 * onListenerConnected has set the static connected flag. onDestroy shuts the executor down.
 */
package com.zenriza.add.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.zenriza.add.utils.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationMonitor extends NotificationListenerService {

    private ExecutorService executor;
    /**
     * Static, so all instances share it; it is set when the system binds the listener and checked
     * before active notifications are read.
     */
    private static boolean listenerConnected;

    public NotificationMonitor() {
        // One worker thread runs the posted-notification tasks in the order they arrive.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is bound to the thread running onCreate, and the count is read one second
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Null until the listener is connected.
                StatusBarNotification[] active = getActiveNotifications();
                AppLog.logMessage(" NotificationListenerService onCreate, notification count ："+(active == null ? 0 : active.length));
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // shutdown lets tasks already queued finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification notification) {
        AppLog.logMessage("===onNotificationPosted===");
        AppLog.logMessage(" NotificationListenerService Posted, notification count ："+getActiveNotifications().length);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A notification with no Notification object is skipped, so no badge intent is
                // sent for it.
                if (notification.getNotification() != null) {
                    String className = getLauncherActivity(getApplicationContext(), notification.getPackageName());
                    Message message = new Message();
                    message.what = updateMessage;
                    Bundle data = new Bundle();
                    // The count the posting app set on the notification, which is 0 when the app
                    // set none.
                    data.putInt("number", notification.getNotification().number);
                    data.putString("pkgName", notification.getPackageName());
                    data.putString("className", className);
                    message.setData(data);
                    // The bundle carries the results to the main looper, where the broadcast is
                    // sent.
                    handler.sendMessage(message);
                }
            }
        };

        executor.execute(runnable);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        AppLog.logMessage("===onNotificationRemoved===");
    }

    /**
     * The handler switches on these msg.what values, so they must stay distinct.
     */
    private final int refreshMessage = 2000;
    private final int updateMessage = 2001;

    /**
     * Bound to the main looper, so every badge intent is sent from the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessage:
                    List<StatusBarNotification> numberList;
                    // Before the listener connects the list is empty, so no intents are sent.
                    if (listenerConnected) {
                        numberList = toList(getActiveNotifications());
                    } else {
                        numberList = new ArrayList<>();
                    }

                    // One intent per active notification: three notifications from one package
                    // give three broadcasts for that package.
                    for (int i = 0; i < numberList.size(); i++) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.BADGE_COUNT_UPDATE");
                        intent.putExtra("badge_count", numberList.get(i).getNotification().number);
                        intent.putExtra("badge_count_package_name", numberList.get(i).getPackageName());
                        // Here getLauncherActivity runs on the main thread, whereas the update
                        // path resolves it on the worker.
                        intent.putExtra("badge_count_class_name", getLauncherActivity(getApplicationContext(),
                                numberList.get(i).getPackageName()));
                        sendBroadcast(intent);
                    }
                    break;
                case updateMessage:
                    Bundle bundle = msg.getData();
                    int number = bundle.getInt("number");
                    String pkgName = bundle.getString("pkgName");
                    String className = bundle.getString("className");

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.BADGE_COUNT_UPDATE");
                    intent.putExtra("badge_count", number);
                    intent.putExtra("badge_count_package_name", pkgName);
                    intent.putExtra("badge_count_class_name", className);
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    /**
     * Returns the class name of the first activity in packageName that handles MAIN with LAUNCHER,
     * or null when there is none.
     */
    public static String getLauncherActivity(Context context, String packageName) {

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // Packages without a launcher activity resolve to nothing
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        return ri != null ? ri.activityInfo.name : null;
    }

    /**
     * Copies the array in order; a null array yields null, not an empty list.
     */
    private List<StatusBarNotification> toList(StatusBarNotification[] statusBarNotification) {
        List<StatusBarNotification> statusBarNotificationList = null;
        if (statusBarNotification != null) {
            statusBarNotificationList = new ArrayList<>(statusBarNotification.length);
            for (int i = 0; i < statusBarNotification.length; i++) {
                statusBarNotificationList.add(statusBarNotification[i]);
            }
        }
        return statusBarNotificationList;
    }
}
