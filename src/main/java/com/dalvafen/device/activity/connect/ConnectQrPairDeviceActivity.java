package com.dalvafen.device.activity.connect;

import android.app.Activity;

/**
 * Route target that {@link com.chenenyu.router.ModuleDeviceRouteTable} registers; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class ConnectQrPairDeviceActivity extends Activity {

    /**
     * Work a connect screen keeps until it shows again (a page is opened only while the screen is in front).
     */
    public interface DelayTask {
        void doTask();
    }
}
