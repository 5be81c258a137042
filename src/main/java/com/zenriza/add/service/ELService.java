/*
 * Runs as a sticky foreground service with one receiver for battery changes, charger plug and
 * unplug, and screen-on. A battery change rebuilds the notification under the id used for
 * startForeground, so it replaces that notification in place. Screen-on refreshes
 * BackgroundAppCollector, and the charger events launch an activity in a new task. The receiver is
 * registered in onCreate and removed in onDestroy, where BatteryNotification is also told to
 * unregister.
 */
package com.zenriza.add.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.notification.BatteryNotification;
import com.zenriza.add.utils.AppLog;

/**
 * Keeps BatteryNotification's notification in the foreground and up to date, and opens the
 * battery screen (from = 6) when the charger is plugged in and the CPU screen (from = 7) when it
 * is pulled out.
 */
public class ELService extends Service {
    /**
     * startForeground and notify share this id; they must match so updates replace the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1001;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state
                // at once, and this branch runs right after onCreate.
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
                            BatteryNotification.getInstance(getApplicationContext()).buildNotification());
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    BackgroundAppCollector.getInstance(getApplicationContext()).refresh();
                } else {
                    // Only the two power actions reach this branch because the filter holds no
                    // others; anything other than POWER_CONNECTED is treated as a disconnect.
                    boolean connected = Intent.ACTION_POWER_CONNECTED.equals(action);
                    Intent start = new Intent(ELService.this, connected ? BatteryActivity.class : CPUActivity.class);
                    // A service has no task of its own, so starting an activity from it needs
                    // NEW_TASK.
                    start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    start.putExtra("from", connected ? 6 : 7);
                    startActivity(start);
                }
            } catch (Exception e) {
                // The failure is logged so one bad broadcast does not crash the service.
                AppLog.logException(e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, BatteryNotification.getInstance(getApplicationContext()).buildNotification());
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is ignored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        BatteryNotification.getInstance(getApplicationContext()).unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
