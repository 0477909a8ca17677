/*
 * A thread pool that prints each worker thread's name to standard output just before that thread
 * runs a task.
 */
package com.bravora.modulemain.helper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogThreadPoolExecutor extends ThreadPoolExecutor {
    public LogThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * The pool calls this on the worker thread itself, so t is the thread about to run r.
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // 打印执行任务的线程名
        System.out.println(t.getName());
    }

    /**
     * Nothing is done after a task, whether it finished normally or threw.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
    }
}
