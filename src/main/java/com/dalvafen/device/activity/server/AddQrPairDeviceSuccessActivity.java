package com.dalvafen.device.activity.server;

import android.app.Activity;

/**
 * Route target that {@link com.chenenyu.router.ModuleDeviceRouteTable} registers; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class AddQrPairDeviceSuccessActivity extends Activity {
}
