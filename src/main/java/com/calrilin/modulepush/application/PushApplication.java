/*
 * Application subclass whose onCreate does only the platform's default startup.
 */
package com.calrilin.modulepush.application;

import android.app.Application;

public class PushApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
