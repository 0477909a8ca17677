package com.bravora.modulemain;

import android.content.Context;

import com.bravora.modulemain.adapter.cloud.CloudServiceAdapter;

/**
 * Entry of the main module: the application hands it its context at start.
 */
public class ModuleMain {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
        // The cloud storage adapters build their storage clients with this context.
        CloudServiceAdapter.initialize(context);
    }

    public static Context getContext() {
        return sContext;
    }
}
