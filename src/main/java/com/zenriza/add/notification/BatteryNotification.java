/*
 * Keeps one ongoing, low-priority notification whose custom layout shows battery temperature,
 * memory use and four buttons that open activities, and follows battery broadcasts to feed it.
 * getInstance hands out a single lazily created object that holds the first context passed in.
 * buildNotification assembles the layout through NotificationHelper, creates the channel on
 * Android O and later, and registers BatteryReceiver on its first call or the first call after
 * unregister. The receiver writes temperatureText and batteryLevel, and the next buildNotification
 * call reads them, so the shown temperature changes only when a build follows a broadcast.
 */
package com.zenriza.add.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selvitor.launcher.R;
import com.selvitor.launcher.util.LogUtil;
import com.zenriza.add.activity.BatteryActivity;
import com.zenriza.add.activity.BoostActivity;
import com.zenriza.add.activity.CPUActivity;
import com.zenriza.add.activity.CleanActivity;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.ELBitmaps;

public class BatteryNotification {

    private BatteryReceiver receiver;
    private RemoteViews remoteViews;
    /**
     * Last battery level seen by the receiver; it starts at 0, so the first broadcast always
     * counts as a change.
     */
    int batteryLevel;
    private NotificationManager notificationManager;
    private volatile static BatteryNotification instance;
    private Notification notification;
    /**
     * Stops repeated buildNotification calls from registering a second receiver; unregister clears
     * it so a later build registers again.
     */
    private boolean receiverRegistered;
    private float temperature;
    /**
     * Null until the first battery broadcast arrives, so a notification built before then carries
     * no temperature text.
     */
    private String temperatureText;
    private Context context;
    private NotificationHelper helper;
    private final String channelId = "cb_channel";

    private BatteryNotification(Context context) {
        this.context = context;
        helper = new NotificationHelper();
    }

    private static final Object lock = new Object();

    /**
     * Double-checked locking on lock with the volatile instance; the context from the first call
     * is kept for every later call.
     */
    public static BatteryNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BatteryNotification(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets the flag so the next buildNotification registers a fresh receiver; if
     * unregisterReceiver throws, the catch skips the reset and the flag stays set.
     */
    public void unregister() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
            receiverRegistered = false;
            receiver = null;
            LogUtil.log("el_kn unReg.");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public Notification buildNotification() {
        try {
            // notificationManager has to be assigned here because createChannel below reads it.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            builder.setSmallIcon(R.mipmap.a);
            builder.setContent(helper.buildRemoteViews());
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_LOW);
            }
            // On Android O and later the channel must exist for the channel id given to the
            // builder; creating one that already exists is accepted by the platform.
            helper.createChannel();

            notification = builder.build();
            if (!receiverRegistered) {
                receiver = new BatteryReceiver();
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                receiverRegistered = true;
                LogUtil.log("el_kn Reg.");
            }
        } catch (Exception e) {
            // After a failure the field keeps its earlier value: null on the first call, otherwise
            // the previous build.
            AppLog.logException(e);
        }
        return notification;
    }

    class NotificationHelper {

        /**
         * Returns null if any step throws, and the builder then gets no custom content.
         */
        private RemoteViews buildRemoteViews() {
            RemoteViews view = null;
            try {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.c0);
                // A radius of 30 with ALL rounds all four corners and skips the crop.
                Bitmap roundedBitmap = ELBitmaps.roundCornersCrop(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.bv), 30, ELBitmaps.HalfType.ALL);

                remoteViews.setTextViewText(R.id.jv, temperatureText);
                updateMemoryText();

                remoteViews.setImageViewBitmap(R.id.jo, roundedBitmap);
                // Each button gets its own PendingIntent keyed by its view id; see
                // createPendingIntent.
                remoteViews.setOnClickPendingIntent(R.id.js, getActionIntent(R.id.js));
                remoteViews.setOnClickPendingIntent(R.id.jp, getActionIntent(R.id.jp));
                remoteViews.setOnClickPendingIntent(R.id.jr, getActionIntent(R.id.jr));
                remoteViews.setOnClickPendingIntent(R.id.jt, getActionIntent(R.id.jt));
                view = remoteViews;
            } catch (Exception e) {
                AppLog.logException(e);
            }
            return view;
        }

        private void updateMemoryText() {
            try {
                long availableMemory = AppInfoUtils.getAvailableMemory(context);
                long maxMemory = AppInfoUtils.getTotalMemory(context);
                // Example: 1,000 MB available of 4,000 MB gives (4000 - 1000) / 4000 * 100 = 75.0,
                // shown as "75%"; the int cast truncates, so 74.9 shows as "74%".
                double usedPercent = (double) (maxMemory - availableMemory) / maxMemory * 100;
                remoteViews.setTextViewText(R.id.jq, (int) usedPercent + "%");
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        private void createChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

        }

        private PendingIntent getActionIntent(int resId) {
            return createPendingIntent(resId);
        }

        /**
         * Maps js to BatteryActivity with "from" 5, jp to BoostActivity with 3, jt to CPUActivity
         * with 4, and any other id (jr here) to CleanActivity with the default 2. Using the view
         * id as request code keeps the four PendingIntents distinct, and FLAG_CANCEL_CURRENT
         * replaces one left from an earlier build so its extras are fresh.
         */
        private PendingIntent createPendingIntent(int resId) {
            PendingIntent pendingIntent = null;
            try {
                Class clazz;
                int startID = 2;
                switch (resId) {
                    case R.id.js:
                        clazz = BatteryActivity.class;
                        startID = 5;
                        break;
                    case R.id.jp:
                        clazz = BoostActivity.class;
                        startID = 3;
                        break;
                    case R.id.jt:
                        clazz = CPUActivity.class;
                        startID = 4;
                        break;
                    default:
                        clazz = CleanActivity.class;
                        break;
                }
                Intent intent = new Intent(context, clazz);
                // Needed because context need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", startID);
                pendingIntent = PendingIntent.getActivity(context, resId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } catch (Exception e) {
                AppLog.logException(e);
            }
            return pendingIntent;
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // The extra is in tenths of a degree: 287 gives "28.7℃". A missing extra gives 0.
                    temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
                    temperature = AppHelper.roundTo(temperature, 2);
                    temperatureText = temperature + "℃";

                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                    // The badge is sent only on a change: a drop from 21 to 20 sends the dot, a
                    // repeat broadcast at 20 sends nothing, and a rise from 20 to 21 only records
                    // 21.
                    if (batteryLevel != level) {
                        if (level <= 20) {
                            AppHelper.sendBadgeDot(context, "android.intent.category.SHORTCUT_BATTERY", true);
                        }
                        batteryLevel = level;
                    }
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }
}
