package com.kf5.sdk.im.ui;

import android.app.Activity;

/**
 * Stand-in for the KF5 customer-service SDK's chat screen (the SDK is not served by a registry).
 * The chat service is not rebuilt: the screen holds nothing. It is opened after a successful
 * {@link com.kf5.sdk.system.init.Kf5UserLogin} sign-in, with the chat's extras (the device's
 * details among them) in its intent.
 */
public class KF5ChatActivity extends Activity {
}
