/*
 * Forwards launcher messages and exceptions to AppLog's logMessage and logException, so launcher
 * code never calls AppLog directly.
 */
package com.selvitor.launcher.util;

import com.zenriza.add.utils.AppLog;

/**
 * The launcher's log calls; written through the add-on's AppLog, one tag for both.
 */
public class LogUtil {

    public static void log(String message) {
        AppLog.logMessage(message);
    }

    public static void logException(Exception e) {
        AppLog.logException(e);
    }
}
