/*
 * One shared instance whose two methods prefix each message, so click values and event names can
 * be told apart in AppLog output.
 */
package com.zenriza.add.utils;

import android.content.Context;

/**
 * Ad click analytics; no analytics service is used, so the events go to the log.
 */
public class EventLogger {
    private static final EventLogger instance = new EventLogger();

    /**
     * Always returns the same instance, created when the class loads.
     */
    public static EventLogger getInstance(Context context) {
        return instance;
    }

    public void logClickValue(String value) {
        AppLog.logMessage("ad click value: " + value);
    }

    public void logEvent(String name) {
        AppLog.logMessage("event: " + name);
    }
}
