package com.dalvafen.device.activity.connect;

import android.app.Activity;

/**
 * Intent target that {@link com.dalvafen.device.activity.discover.AddLanDeviceActivity} and {@link com.dalvafen.device.activity.discover.AddGatewayDeviceActivity} start; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class ConnectDeviceActivity extends Activity {
}
