/*
 * Hands out one lazily created Handler bound to the main looper, and runs work on the main thread,
 * inline when the caller is already there.
 */
package com.dradevan.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class MainLooper {
    private static Handler sHandler;

    /**
     * synchronized so concurrent first callers end up sharing one Handler.
     */
    public static synchronized Handler getInstance() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * 在主线程执行；已在主线程且不延时的直接执行
     */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // Inline execution finishes before this method returns, while posted work runs later. A
        // call with delay 0 from a worker thread is posted.
        if (delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getInstance().postDelayed(runnable, delayMillis);
        }
    }
}
