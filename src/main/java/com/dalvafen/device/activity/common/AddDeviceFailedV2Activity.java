package com.dalvafen.device.activity.common;

import android.app.Activity;

/**
 * Failure screen that the add flows open (extras "INTENT_SETUP_INFO", "bundle_extra_data"); the first commit holds
 * no screen for it, so it stands as a bare activity.
 */
public class AddDeviceFailedV2Activity extends Activity {
}
