package com.kf5.sdk.system.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KF5 customer-service SDK's screen manager (the SDK is not served by a
 * registry): it remembers the company whose service screens are open and tracks the SDK's own
 * activities (those of package com.kf5) so that they can be closed together.
 */
public final class Kf5ActivityManager {

    private static final Kf5ActivityManager INSTANCE = new Kf5ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();
    private String mCompanyId;
    private boolean mRegistered;

    private Kf5ActivityManager() {
    }

    public static Kf5ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getCompanyId() {
        return mCompanyId;
    }

    /**
     * Starts tracking the SDK's screens for the given company.
     */
    public synchronized void registerListener(Context context, String companyId) {
        mCompanyId = companyId;
        if (mRegistered || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) {
            return;
        }
        mRegistered = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getClass().getName().startsWith("com.kf5.")) {
                    synchronized (Kf5ActivityManager.this) {
                        mActivities.add(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (Kf5ActivityManager.this) {
                    mActivities.remove(activity);
                }
            }
        });
    }

    /**
     * Closes every open screen of the SDK.
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
