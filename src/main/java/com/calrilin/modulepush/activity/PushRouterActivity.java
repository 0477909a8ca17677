/*
 * Copies the DeviceInfo stored under KEY_JPUSH_DEVICE_INFO into the key "_device_info", routes the
 * launching extras to a display screen, then finishes.
 */
package com.calrilin.modulepush.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.chenenyu.router.Router;
import com.calrilin.modulepush.pojo.DeviceInfo;

public class PushRouterActivity extends Activity {

    public static final String KEY_JPUSH_DEVICE_INFO = "jpush_device_info";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra(KEY_JPUSH_DEVICE_INFO);
        Bundle extras = getIntent().getExtras();
        // The original key stays in the extras, so the target receives the device under both keys.
        extras.putSerializable("_device_info", deviceInfo);
        Router.build("com.bravora.modulemain.activity.display.CommonDisplayActivity").with(extras).go(this);
        finish();
    }
}
