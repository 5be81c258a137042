/*
 * Keeps one process-wide instance built from the first caller's application context; dispatch
 * hands each intent to sendBroadcast unchanged.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.content.Intent;

// Sends the broadcasts the app hands to UnionSdk.sendIntent.
public final class EventDispatcher {
    private static EventDispatcher instance;
    private final Context context;

    private EventDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized EventDispatcher getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity, and contexts
            // passed on later calls are ignored.
            instance = new EventDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    public void dispatch(Intent intent) {
        context.sendBroadcast(intent);
    }
}
