/*
 * Runnable that calls GoogleAdIds.fetchAdId on whatever thread runs it and discards the returned
 * id; GoogleAdIds.getAdId starts it on a new thread when no id is cached.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

final class AdIdFetchTask implements Runnable {
    final Context context;

    AdIdFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        GoogleAdIds.fetchAdId(this.context);
    }
}
