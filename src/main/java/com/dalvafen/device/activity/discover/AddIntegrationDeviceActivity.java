package com.dalvafen.device.activity.discover;

import android.app.Activity;

/**
 * Screen that {@link com.dalvafen.device.activity.common.AddDeviceExplainActivity} opens; the first commit holds no
 * screen for it, so it stands as a bare activity.
 */
public class AddIntegrationDeviceActivity extends Activity {
}
