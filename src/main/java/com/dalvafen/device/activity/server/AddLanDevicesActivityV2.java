package com.dalvafen.device.activity.server;

import android.app.Activity;

/**
 * Intent target that {@link com.dalvafen.device.activity.discover.AddLanDeviceActivityV2} start; the first commit holds no screen for it,
 * so it stands as a bare activity.
 */
public class AddLanDevicesActivityV2 extends Activity {
}
