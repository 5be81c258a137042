/*
 * Starts ELService as a foreground service, calling the platform method directly from Android O on
 * and the support-library helper below it; any exception is logged rather than thrown to the
 * caller.
 */
package com.zenriza.add.activity.foreground;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.zenriza.add.service.ELService;
import com.zenriza.add.utils.AppLog;

public class ForegroundServiceStarter {
    public static void startForegroundService(Context context) {
        try {
            final Intent serviceIntent =new Intent(context, ELService.class);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            }else {
                // The ContextCompat helper falls back to a plain startService on versions before
                // O.
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
