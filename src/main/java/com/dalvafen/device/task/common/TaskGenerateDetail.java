/*
 * Builds a JSON detail record for a device from its VConInfo and stores it, together with a device
 * type, in the DeviceSetupInfo. onTaskInit takes the setup object and an optional scene value.
 * generateDeviceDetailInfo derives the model, serial, stream scene, time settings and LED data,
 * serialises them with JAGson and completes with the updated object. Without an IPCam section the
 * object completes unchanged. Any exception during generation ends the task with
 * requestError(null).
 */
package com.dalvafen.device.task.common;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.JAGson;

public class TaskGenerateDetail extends BaseTask {

    private final static String TAG = "MyTaskGenerateDetail";

    private DeviceSetupInfo mSetupInfo;
    private int mScene;

    public TaskGenerateDetail(Context context, DeviceSetupTag setupTag, int type) {
        super(context, setupTag, type);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];

            // Without a second parameter, mScene stays 0 and the stream scene is derived from the
            // model.
            if (params.length > 1) {
                mScene = (int) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        try {
            generateDeviceDetailInfo();
        } catch (Exception e) {
            requestError(null);
        }
    }

    @Override
    protected void onTaskStop() {

    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    /**
     * 生成设备的详细信息
     */
    private void generateDeviceDetailInfo() {
        VConInfo.IPCamClass ipCam = mSetupInfo.getVconInfo().getIPCam();

        if (ipCam == null) {
            requestComplete(mSetupInfo, true);
            return;
        }

        DeviceDetailInfo.DeviceInfoClass deviceInfoClass = new DeviceDetailInfo.DeviceInfoClass();
        deviceInfoClass.setModel(ipCam.getDeviceInfo().getModel());
        // The serial is taken from the SSID of the device's access point rather than from
        // VConInfo.
        deviceInfoClass.setSerial(mSetupInfo.getDeviceAP().getSSID());

        int xStreams;
        // deviceType starts at 46 and keeps that value only in the "P" and "F5" branches. A value
        // of -1 leaves the stored device type as it was.
        int deviceType = 46;
        // A positive scene passed in overrides the model rules. For example, mScene 360 gives
        // scene 360 and leaves the device type unset.
        if (mScene > 0) {
            xStreams = mScene;
            deviceType = -1;
        } else {
            // 流数根据机型填充
            String deviceModel = deviceInfoClass.getModel();

            if (deviceModel == null || deviceModel.contains("IPCAM")) {
                xStreams = 0;
                deviceType = -1;
            } else if (deviceModel.startsWith("C")) {
                xStreams = 0;
                deviceType = 0;
            } else if (deviceModel.startsWith("PO")) {
                xStreams = 0;
                deviceType = 0;
            } else if (deviceModel.startsWith("P")) {
                // The "720" test runs first. Otherwise the second character decides the scene:
                // "P2..." is even and gives 360, and "P3..." gives 180. A non-digit in that
                // position, or a one-letter model "P", throws, and onTaskStart turns that into
                // requestError(null).
                if (deviceModel.contains("720")) {
                    xStreams = 720;
                } else if (Integer.parseInt(deviceModel.substring(1, 2)) % 2 == 0) {
                    xStreams = 360;
                } else {
                    xStreams = 180;
                }
            } else if (deviceModel.contains("F5")) {
                xStreams = 360;
            } else {
                xStreams = 0;
                deviceType = -1;
            }
        }
        deviceInfoClass.setScene(xStreams);

        DeviceDetailInfo.TimeInfoClass timeInfo = new DeviceDetailInfo.TimeInfoClass();
        timeInfo.setTimeZone(ipCam.getSystemOperation().getTimeSync().getTimeZone());
        timeInfo.setDaylightSavingTime(ipCam.getSystemOperation().getDaylightSavingTime());

        DeviceDetailInfo.SpecialityClass sc = new DeviceDetailInfo.SpecialityClass();
        VConInfo.LedPwm ledPwm = ipCam.getLedPwm();
        // LED data is dropped only when it exists but has no channel info and a channel count of
        // 0.
        if (ledPwm == null || (ledPwm.getChannelInfo() != null || ledPwm.getChannelCount() != 0)) {
            sc.setLedPwm(ledPwm);
        } else {
            sc.setLedPwm(null);
        }
        sc.setBattery(100);
        sc.setPtz(false);

        DeviceDetailInfo deviceInfo = new DeviceDetailInfo();
        deviceInfo.setDeviceInfo(deviceInfoClass);
        deviceInfo.setTimeInfo(timeInfo);
        deviceInfo.setSpeciality(sc);

        deviceInfo.setVersion("1.0.0");
        String deviceDetail = JAGson.getInstance().toJson(deviceInfo);
        LogcatUtil.d(TAG, "generateDeviceDetailInfo: deviceDetail = " + deviceDetail);

        // The VCON state is marked as obtained before the device type and detail are written and
        // the task completes.
        updateState(TaskStateHelper.VCON.GOT);
        // 设备类型为负时不设置
        if (deviceType >= 0) {
            mSetupInfo.setDeviceType(deviceType);
        }
        mSetupInfo.setDetail(deviceDetail);
        requestComplete(mSetupInfo, true);
    }
}
