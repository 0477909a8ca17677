package com.bravora.modulemain.base;

import android.os.Bundle;
import android.view.View;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * Base of a device's setting screens: the settings ({@link #mDeviceOption}) of the camera that
 * the extras name, {@link #INTENT_UID} the device id and {@link #INTENT_CHANNEL} the channel
 * (default 0), as last read from the device.
 */
public class BaseSettingActivity extends BaseActivity {

    public static final String INTENT_UID = "uid_key";
    public static final String INTENT_CHANNEL = "channel_key";

    protected Options mDeviceOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra(INTENT_UID));
        if (wrapper != null) {
            mDeviceOption = wrapper.getDevice().getOptions(getIntent().getIntExtra(INTENT_CHANNEL, 0));
        }
    }

    /**
     * The title bar's back button closes the screen.
     */
    protected void bindFinish() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
