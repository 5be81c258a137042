/*
 * Runs submitted Runnables on one static fixed pool of four threads; further tasks queue until a
 * thread is free.
 */
package com.zenriza.add.cleaner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background thread pool.
 */
public class TaskExecutor {
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
