package com.dalvafen.device.activity.server;

import android.app.Activity;

/**
 * Intent target that {@link com.dalvafen.device.activity.discover.AddLanDeviceActivity} start; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class AddLanDevicesActivity extends Activity {
}
