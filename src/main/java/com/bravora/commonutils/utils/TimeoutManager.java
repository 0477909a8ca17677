package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread on which timeout checks run: a task is scheduled with its delay and
 * cancelled when the awaited answer arrives first.
 */
public class TimeoutManager {

    private static HandlerThread sThread;
    private static Handler sHandler;

    public static synchronized void initialize() {
        if (sThread != null) {
            return;
        }
        sThread = new HandlerThread("TimeoutManager");
        // A waiting timeout must not keep the process alive on its own.
        sThread.setDaemon(true);
        sThread.start();
        sHandler = new Handler(sThread.getLooper());
    }

    /**
     * Runs the task on the timeout thread after the delay, unless it is cancelled before.
     */
    public static void schedule(Runnable task, long timeoutMillis) {
        initialize();
        sHandler.postDelayed(task, timeoutMillis);
    }

    public static void cancel(Runnable task) {
        if (sHandler != null) {
            sHandler.removeCallbacks(task);
        }
    }
}
