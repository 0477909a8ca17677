package com.app.jagles.helper.voice;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared thread pool for talk-back audio, HLS and cloud work. initialize() may be called any
 * number of times; the pool is made once.
 */
public class ThreadPool {

    private static final long KEEP_ALIVE_SECONDS = 30;

    private static volatile ThreadPoolExecutor sExecutor;

    public static void initialize() {
        if (sExecutor == null) {
            synchronized (ThreadPool.class) {
                if (sExecutor == null) {
                    // Tasks such as recording loops run for long, so each gets a thread at once.
                    sExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                            new ThreadFactory() {
                                private final AtomicInteger mCount = new AtomicInteger();

                                @Override
                                public Thread newThread(Runnable r) {
                                    Thread thread = new Thread(r, "ThreadPool-" + mCount.incrementAndGet());
                                    thread.setDaemon(true);
                                    return thread;
                                }
                            });
                }
            }
        }
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        initialize();
        return sExecutor;
    }

    public static void execute(Runnable runnable) {
        getThreadPoolExecutor().execute(runnable);
    }
}
