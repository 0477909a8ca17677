/*
 * Gets the Wi-Fi list a device sees through an options session on a temporary device built from
 * the setup info. Start first builds mOptions from the DeviceSetupInfo, then opens a
 * password-authenticated get session asking for wireless station and capability data. The session
 * callback turns state 2 into an auth-failed error and state 0 into parseWifiList. That method
 * reads the JSON AP list and builds APHotShotInfo entries with decoded SSIDs, skipping those
 * DeviceTool.isEseeDevice accepts. It then completes with the list, or with null when nothing
 * usable was found.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置Task--从设备获取wifi列表（VCON）
 */
public class TaskGetWifiFromDeviceViaVcon extends BaseTask {

    private static final String TAG = "MyTaskGetWifiList";

    /**
     * Set once by genDeviceWrapper and reused afterwards; if the temporary device cannot be
     * created it stays null, getWifiList does nothing, and the task then ends only by timeout or
     * stop.
     */
    private Options mOptions;

    /**
     * The only init parameter; it is also the payload passed to requestError when authentication
     * fails.
     */
    private DeviceSetupInfo mSetupInfo;

    public TaskGetWifiFromDeviceViaVcon(Context context, DeviceSetupTag tag, int id) {
        super(context, tag, id);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // A missing or wrongly typed params[0] is caught, and init fails because mSetupInfo stays
        // null.
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null != mSetupInfo;
    }

    @Override
    protected void onTaskStart() {
        // Order matters: getWifiList needs the mOptions that genDeviceWrapper creates.
        genDeviceWrapper();
        getWifiList();
    }

    @Override
    protected void onTaskStop() {
        // Stopping reports a timeout with false as its flag, while a real timeout passes true.
        requestTimeout(null, false);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(null, true);
    }

    /* -----------------------------------------------------------------------------------------
     * Common Requests
     * ----------------------------------------------------------------------------------------*/

    private void getWifiList() {
        if (mOptions == null) {
            return;
        }

        // The session uses password auth, closes itself when done and times out after 20 * 1000 =
        // 20000 ms.
        mOptions.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendWirelessStation()
                .appendCapabilitySet()
                .setTimeout(20 * 1000)
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice monitorDevice, int sessionState, int sessionId, int progress) {
                        // Callbacks that arrive after the task stopped are ignored.
                        if (!mIsRunning) {
                            return;
                        }
                        // 2: 鉴权失败
                        if (sessionState == 2) {
                            updateState(TaskStateHelper.VCON.AUTH_FAILED);
                            requestError(mSetupInfo);
                            return;
                        }
                        // Any state other than 2 resets the task state to default, but only state
                        // 0 goes on to parse; other states keep waiting for later callbacks.
                        updateState(TaskStateHelper.COMMON.DEFAULT);
                        // 0: 获取成功
                        if (sessionState == 0) {
                            parseWifiList();
                        }
                    }
                }).commit();
    }

    /* -----------------------------------------------------------------------------------------
     * Common Methods
     * ----------------------------------------------------------------------------------------*/

    private void parseWifiList() {
        List<APHotShotInfo> ssidList = null;

        // A device that does not support setting Wi-Fi skips parsing, and the task completes with
        // a null list.
        if (mOptions.isSupportSetWifi()) {
            LogcatUtil.d(TAG, "parseWifiList: --> 获取设备配置信息成功", true);
            updateState(TaskStateHelper.VCON.GOT);
            /*
             * 获取wifi信息
             */
            String apList = mOptions.getWirelessAPs();
            // getWirelessAPs returns a JSON array that Gson maps onto VConInfo.APsClass items.
            if (!TextUtils.isEmpty(apList)) {
                List<VConInfo.APsClass> list = JAGson.getInstance().fromJson(apList, new TypeToken<List<VConInfo.APsClass>>() {
                }.getType());
                if (null != list && !list.isEmpty()) {
                    ssidList = new ArrayList<>();
                    // Each kept AP copies the encrypt flag and RSSI and stores the Base64-decoded
                    // SSID.
                    for (VConInfo.APsClass apsClass : list) {
                        String ssid = EncryptionUtil.decodeBase64(apsClass.getSsid());
                        LogcatUtil.d(TAG, "parseWifiList: ssid = " + ssid);
                        if (DeviceTool.isEseeDevice(ssid)) {
                            continue;
                        }
                        APHotShotInfo temp = new APHotShotInfo();
                        temp.setEncryptFlag(apsClass.isEncrypt());
                        temp.setRssi(apsClass.getRssi());
                        temp.setSsid(ssid);
                        ssidList.add(temp);
                    }
                    // A list emptied by filtering is reported as null, the same as having no data
                    // at all.
                    if (ssidList.isEmpty()) {
                        ssidList = null;
                    }
                }
            }
        }
        // Runs on every path through parseWifiList, so a state 0 callback always finishes the
        // task.
        requestComplete(ssidList, true);
    }

    private void genDeviceWrapper() {
        // Builds the temporary device only once per task instance.
        if (null != mOptions) {
            return;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(mSetupInfo.getEseeId());
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        // System is "TUTK" only when a TUTK id is present; otherwise it is an empty string.
        deviceInfo.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        // The verify value comes from genDeviceVerify using the current time in milliseconds, the
        // device user and the password.
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), deviceInfo.getDevice_user(), mSetupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());

        // Options of channel 0 of the temporary device are used for the session.
        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        if (null != wrapper) {
            mOptions = wrapper.getDevice().getOptions(0);
        }
    }
}
