/*
 * Holds one process-wide IStsLogAdapter and forwards logs to it. initialize must run first, or
 * commits are silently dropped.
 */
package com.dalvafen.bussiness.log;

/**
 * 统计点具体实现类管理器
 */
public class StsLogManager {

    private static volatile IStsLogAdapter sLogAdapter;

    /**
     * Keeps only the first non-null adapter: double-checked locking on the volatile field makes
     * later calls no-ops, while passing null leaves the slot open for a later call.
     */
    public static void initialize(IStsLogAdapter adapter) {
        if (sLogAdapter == null) {
            synchronized (StsLogManager.class) {
                if (sLogAdapter == null) {
                    sLogAdapter = adapter;
                }
            }
        }
    }

    /**
     * Logs are discarded, not queued, until an adapter exists.
     */
    public static void commit(IStsLog log) {
        if (sLogAdapter != null) {
            sLogAdapter.commit(log);
        }
    }

}
