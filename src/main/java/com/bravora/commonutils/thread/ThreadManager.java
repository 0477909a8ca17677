/*
 * Gives the process one shared thread pool, so callers hand Runnables to execute instead of
 * creating threads. The instance is built on the first getInstance call through the holder class,
 * whose class initialisation the JVM runs only once.
 */
package com.bravora.commonutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {


    private ThreadManager() {

    }

    private static class Holder {
        private static final ThreadManager INSTANCE = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return Holder.INSTANCE;
    }

    // 核心线程数 5，最大线程数 200，队列容量 1024
    ExecutorService service =

            new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(1024), new PriorityThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());

    /**
     * Beyond 5 busy threads, tasks wait in the 1024-slot queue; extra threads up to 200 start only
     * once it is full, and after that AbortPolicy makes this call throw
     * RejectedExecutionException.
     */
    public void execute(Runnable r) {
        service.execute(r);
    }


    /**
     * Gives each pool thread the stored priority, Thread.MAX_PRIORITY unless another value is
     * passed in.
     */
    static class PriorityThreadFactory implements ThreadFactory {

        private int priority = Thread.MAX_PRIORITY;

        PriorityThreadFactory() {
        }

        PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(priority);
            return thread;
        }
    }

}
