package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.handler.TimerHandler;
import com.dalvafen.device.task.TaskExecParam;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 连接设备 (V2): the progress page of connecting a device that is on the network, the steps being those of its
 * way of adding. The steps that move a device onto Wi-Fi are passed when the user gave no Wi-Fi, those that
 * move the phone back to the user's Wi-Fi when it is not on the device's hotspot. The device is searched for
 * on the local network and connected to; when the steps are not done within {@link #CONNECT_TIME_LIMIT}
 * seconds the flow fails. Success leads to the add-success page, failure to the failure page.
 */
public abstract class ConnectDeviceV2Activity extends BaseConnectDeviceActivity {

    /** Seconds the whole connect may take. */
    private static final int CONNECT_TIME_LIMIT = 120;
    private static final String ROUTE_SUCCESS = "com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity";

    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_device_v2;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.progress_connect);
        mProgressTv = findViewById(R.id.tv_connect_time);
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_device));
        ((TextView) findViewById(R.id.tv_connect_desc)).setText(SrcStringManager.SRC_adddevice_connecting_device);
        initTimerHandler(CONNECT_TIME_LIMIT);
        super.initView();
    }

    @Override
    protected int handleProgressChanged(int progress) {
        int shown = Math.max(0, progress);
        mProgressBar.setProgress(shown);
        mProgressTv.setText(shown + "%");
        return -1;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag task, TaskExecParam param) {
        super.getTaskParam(task, param);
        switch (task) {
            case SEND_WIFI_INFO_TO_DEVICE:
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                param.skip = TextUtils.isEmpty(mSetupInfo.getUserWifi().getSSID());
                break;
            case SHOW_CONNECT_WIFI:
            case CONNECT_USER_WIFI:
                param.skip = !DeviceTool.isConnectOnIPC(this);
                break;
            case THIRD_DEVICE_PARAMS:
                param.objects = new Object[]{mSetupInfo, 1};
                break;
            case SEARCH_DEVICE_2:
                param.objects = new Object[]{mSetupInfo, true, true, true};
                break;
            case CONNECT_DEVICE_2:
                param.objects = new Object[]{mSetupInfo, false, false};
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean handleTimeout(TimerHandler timer) {
        goToFailedPage(mTaskManager == null ? null : mTaskManager.getCurrentTask(), true);
        return false;
    }

    @Override
    protected void goToSuccessPage() {
        Router.build(ROUTE_SUCCESS)
                .with("bundle_device_setup_info", mSetupInfo)
                .go(this);
        super.goToSuccessPage();
        finish();
    }

    @Override
    protected void goToFailedPage(DeviceSetupTag task, boolean timeout) {
        if (isFinishing()) {
            return;
        }
        super.goToFailedPage(task, timeout);
        Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
        intent.putExtra(INTENT_SETUP_INFO, mSetupInfo);
        startActivity(intent);
        finish();
    }
}
