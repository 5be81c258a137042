/*
 * Process-wide least-recently-used cache of Bitmaps under keys of any type, shared through one
 * lazily created instance. Each entry is weighed by its pixel byte count, so the least recently
 * used bitmaps are evicted once the total would pass the capacity.
 */
package com.zenriza.add.cleaner;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * IconCache
 * */
public class IconCache {
    private static IconCache instance;
    private static final Object LOCK = new Object();
    private LruCache<Object, Bitmap> cache;
    private IconCache() {
        // Capacity is 5 * 1024 * 1024 = 5,242,880 bytes of bitmap pixels.
        cache = new LruCache<Object, Bitmap>(5 * 1024 * 1024) {
            @Override
            protected int sizeOf(Object key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * instance
     * */
    public static IconCache getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new IconCache();
                }
            }
        }
        return instance;
    }

    public LruCache<Object, Bitmap> getCache() {
        return cache;
    }

}
