package com.bravora.commonutils.debug;

import com.squareup.leakcanary.RefWatcher;

/**
 * Holds the LeakCanary watcher the application installs, so that screens can hand themselves
 * to it when they are destroyed. It stays null while leak detection is not installed.
 */
public class LeakCanaryHelper {

    private static RefWatcher sRefWatcher;

    public static void setRefWatcher(RefWatcher refWatcher) {
        sRefWatcher = refWatcher;
    }

    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }
}
