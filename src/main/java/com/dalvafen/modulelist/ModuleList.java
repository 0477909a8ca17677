/*
 * Keeps one application-wide Context in a static field. getContext returns null until initialize
 * runs, and each later initialize call replaces the stored Context.
 */
package com.dalvafen.modulelist;

import android.content.Context;

public class ModuleList {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
