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
        // Capacity is 5 * 1024 * 1024 = 5,242,880, counted in the units of the cache's sizeOf.
        cache = new LruCache<>(5 * 1024 * 1024);
    }

    /**
     * instance
     * */
    public static IconCache getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                instance = new IconCache();
            }
        }
        return instance;
    }

    public LruCache<Object, Bitmap> getCache() {
        return cache;
    }

}
