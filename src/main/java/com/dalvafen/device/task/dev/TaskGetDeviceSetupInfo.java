/*
 * Reads the device's configuration through a get session on its options and stores it in the setup
 * info as a VConInfo. onTaskStart makes a temporary device from the setup info with
 * TaskConnectDevice.genDeviceInfo and commits the session. The session callback goes to
 * handleOptions on success, to an error on a refused password, and to a timeout report otherwise.
 * handleOptions turns the options into JSON with toVconInfo and parses that into VConInfo. The
 * device is held in mDevice until onTaskStop releases it; a retry passes through onTaskStop and
 * onTaskStart, so each attempt makes its own temporary device.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配置Task--获取设备信息: reads the connected device's configuration through its options
 * (model, time zone and daylight saving time, lights) and hands it to the setup info
 * ({@link DeviceSetupInfo#setVconInfo}), where the device's detail is made from it.
 * <p>
 * Exec arguments: {@code (DeviceSetupInfo info)}. Reports: done with the setup info; error when
 * the device refused the password. Other failures are retried after a second, the screen
 * deciding.
 */
public class TaskGetDeviceSetupInfo extends BaseTask {

    private static final String TAG = "MyTaskGetDeviceSetupInfo";

    /**
     * Time in ms the get session is given before it reports a state other than OK or auth failed.
     */
    private static final int GET_TIMEOUT = 10 * 1000;
    private static final long RETRY_DELAY = 1000L;

    private DeviceSetupInfo mSetupInfo;
    /**
     * The temporary device of the current attempt, or null once onTaskStop has released it.
     */
    private MonitorDevice mDevice;

    public TaskGetDeviceSetupInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(TaskConnectDevice.genDeviceInfo(mSetupInfo));
        if (wrapper == null) {
            requestError(-1);
            return;
        }
        mDevice = wrapper.getDevice();
        final Options options = mDevice.getOptions(0);
        options.newGetSession()
                .usePassword()
                .setTimeout(GET_TIMEOUT)
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice monitorDevice, int sessionState, int sessionId, int error) {
                        // Without this check a late answer would still write VconInfo into a setup
                        // info whose task has already stopped.
                        if (!mIsRunning) {
                            return;
                        }
                        if (sessionState == OptionSessionCallback.STATE_OK) {
                            handleOptions(options);
                        } else if (sessionState == OptionSessionCallback.STATE_AUTH_FAILED) {
                            updateState(TaskStateHelper.VCON.AUTH_FAILED);
                            requestError(mSetupInfo);
                        } else {
                            // The listener decides: unless it gives up, the task stops (releasing
                            // mDevice) and starts over after RETRY_DELAY with a new session.
                            requestTimeout(null, RETRY_DELAY);
                        }
                    }
                }).commit();
    }

    @Override
    protected void onTaskStop() {
        if (mDevice != null) {
            mDevice.release();
            mDevice = null;
        }
    }

    private void handleOptions(Options options) {
        try {
            mSetupInfo.setVconInfo(toVconInfo(options));
        } catch (JSONException e) {
            // The setup info is left without new VconInfo when the JSON could not be built.
            requestError(null);
            return;
        }
        LogcatUtil.d(TAG, "handleOptions: --> 获取设备信息成功", true);
        updateState(TaskStateHelper.VCON.GOT);
        requestComplete(mSetupInfo, true);
    }

    private static VConInfo toVconInfo(Options options) throws JSONException {
        Integer timezone = options.getTimezone(true);
        Boolean dstEnabled = options.isDaylightSavingTimeEnabled(true);
        RemoteInfo.DaylightSavingTimeClass dstRule = JAGson.getInstance()
                .fromJson(options.getDaylightSavingTime(true), RemoteInfo.DaylightSavingTimeClass.class);
        JSONObject dst = new JSONObject();
        // A missing flag counts as disabled and a missing rule as offset 0, so the JSON always has
        // both keys.
        dst.put("Enable", dstEnabled != null && dstEnabled);
        dst.put("Offset", dstRule == null ? 0 : dstRule.getOffset());

        JSONObject systemOperation = new JSONObject();
        // A missing time zone is written as 0.
        systemOperation.put("TimeSync", new JSONObject().put("TimeZone", timezone == null ? 0 : timezone));
        systemOperation.put("DaylightSavingTime", dst);

        JSONObject ipCam = new JSONObject();
        // With org.json, putting a null model removes the key, so VconInfo is then parsed without
        // one.
        ipCam.put("DeviceInfo", new JSONObject().put("Model", options.getModel()));
        ipCam.put("SystemOperation", systemOperation);
        String ledPwm = options.getLedPwm();
        if (ledPwm != null) {
            // LedPwm must be a JSON object text; if it is not, the JSONException reaches
            // handleOptions, which reports an error.
            ipCam.put("LedPwm", new JSONObject(ledPwm));
        }
        // The result is {"IPCam": {"DeviceInfo", "SystemOperation", optional "LedPwm"}}, parsed
        // with JAGson into VConInfo.
        return JAGson.getInstance().fromJson(new JSONObject().put("IPCam", ipCam).toString(), VConInfo.class);
    }
}
