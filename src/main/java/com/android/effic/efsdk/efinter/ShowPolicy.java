/*
 * Reads a slot's state from FlagStore under the slot plus "ad_state", and returns 1 when none was
 * ever stored.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

// A slot's state from the server: 2 means it shows no ads.
final class ShowPolicy {
    static int getState(Context context, String slot) {
        return FlagStore.getInt(context, slot + "ad_state", 1);
    }
}
