/*
 * Passes the IBinder from a service connection callback to one waiting caller through a
 * single-slot blocking queue; takeBinder waits until onServiceConnected has put the binder, and it
 * may be called only once per instance.
 */
package com.android.effic.efsdk.efinter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderConnection implements ServiceConnection {
    // Flag indicating whether the binder has been consumed
    boolean bound;
    // Queue to transfer IBinder from connection callback
    private final LinkedBlockingQueue<IBinder> binderQueue;

    BinderConnection() {
        this.bound = false;
        this.binderQueue = new LinkedBlockingQueue<>(1);
    }

    /**
     * Do not call this on the main thread: the connection callback that fills the queue is
     * delivered there, so waiting would block forever. The flag is set before waiting, so even an
     * interrupted take leaves the instance used up, and any second call throws.
     */
    public final IBinder takeBinder() throws InterruptedException {
        if (this.bound) {
            throw new IllegalStateException();
        }
        this.bound = true;
        return this.binderQueue.take();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
