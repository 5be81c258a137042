/*
 * Gives each ad test a clean start by dropping the SDK singletons and emptying AdLoader's static
 * slot map.
 */
package com.android.effic.efsdk.efinter;

import com.zenriza.add.TestSupport;

import java.util.Map;

/** A fresh SDK state for each test. */
final class AdTests {
    /** Drops the singletons and the slot store an earlier test left. */
    static void reset() throws Exception {
        TestSupport.reset(AdManager.class, AdLoader.class, EventDispatcher.class);
        ((Map<?, ?>) TestSupport.field(AdLoader.class, "slots").get(null)).clear();
    }
}
