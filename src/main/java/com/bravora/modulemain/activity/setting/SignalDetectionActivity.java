/*
 * Shows a signal test screen in a two-column grid and, when retest is pressed, asks the device for
 * a wireless check. onCreate builds the list, wires the completion button to finish() and the
 * retest button to detect(), then resolves the device from the "uid_key" intent extra. detect()
 * needs initData to have set mDeviceOption. Each listener callback passes channel 0 and the
 * callback code to checkSignal, which reads the stored signal value and maps it through
 * SettingUtil.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SignalDetectionAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.utils.SettingUtil;

public class SignalDetectionActivity extends BaseActivity{
    private JARecyclerView mRecyclerView;

    private SignalDetectionAdapter mAdapter;
    private DeviceWrapper mDeviceWrapper;
    private Options mDeviceOption;

    private MonitorDevice mDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_detection);
        initView();
        initEvent();
        initData();
    }


    private void initView() {
        setBaseTitle("检测信号");
        mRecyclerView = findViewById(R.id.rv_content);

        mAdapter = new SignalDetectionAdapter();
        mRecyclerView.setAdapter(mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this,2,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows of view type 2 take one of the two columns, so two of them share a row; every other
        // type spans both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int type = mAdapter.getItemViewType(i);
                if(type == 2){
                    return 1;
                }else {
                    return 2;
                }
            }
        });
    }

    private void initEvent(){
        findViewById(R.id.btn_completion).setOnClickListener(v->{
            finish();
        });
        findViewById(R.id.btn_retest).setOnClickListener(v->{
            detect();
        });
    }

    private void initData() {
        String uid = getIntent().getStringExtra("uid_key");
        // Sets mDevice and mDeviceOption, which detect() and checkSignal use later.
        mDeviceWrapper = DeviceListManager.getDefault().findDevice(uid);
        mDevice = mDeviceWrapper.getDevice();
        mDeviceOption = mDevice.getOptions();
    }

    /**
     * 信号检测
     */
    private void detect() {
        // Builds one get-session: it closes when done, uses the device password, has a timeout of
        // 30000, tests channel 0 with a wireless check appended, and is sent by commit().
        mDeviceOption
                .newGetSession()
                .closeAfterFinish()
                .usePassword()
                .setTimeout(30000)
                .testChannelManager(0)
                .appendWirelessCheck()
                .addListener((activity, what, message, ext) -> {
                    // Callbacks can arrive after the screen is closing; returning early stops any
                    // signal read for a finishing activity.
                    if (isFinishing()) {
                        return;
                    }
                    int channel = 0;

                    checkSignal(channel, what);

                })
                .commit();
    }

    private void checkSignal(int channel, int status) {
        // A callback code of 4 ends the check without reading a signal.
        if (status == 4) {
            return;
        }
        // A null signal for the channel ends the check before SettingUtil is called.
        Integer signal = mDeviceOption.getChannelSignal(channel);
        if (signal == null) {
            return;
        }
        int signalRes = SettingUtil.getDeviceSignal(this, signal);
        int signalLevelRes = SettingUtil.getDeviceSignalLevel(signal);


    }

    private boolean isSupportDetect() {
        // False both when no options are loaded and when the device does not support the wireless
        // check.
        return mDeviceOption != null && mDeviceOption.isSupportWirelessCheck();
    }

}
