package com.android.effic.efsdk.efinter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the SDK tests: a fresh SDK state, and waiting on background work. */
final class AdTests {
    /** Drops the singletons and the slot store an earlier test left. */
    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{AdManager2.class, AdLoader.class, EventDispatcher.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field slots = AdLoader.class.getDeclaredField("slots");
        slots.setAccessible(true);
        ((Map<?, ?>) slots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
