/*
 * Searches the local network for devices by multicast. onTaskStart checks Wi-Fi, then a
 * MulticastHelper repeats the search message every SEARCH_INTERVAL ms, and answers come back
 * through onMultiCastCallback. Each answer is parsed as a LanDeviceInfo. It is then either matched
 * against mTarget or, with no target, reported once per getEseeId() value through mFound.
 * onTaskStop releases the helper. A later start builds a new helper and clears mFound, so the same
 * devices are reported again.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.JAGson;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配置Task--局域网搜索设备 (组播方式)
 * <p>
 * Sends the search message to the devices' multicast group every few seconds while it runs; each
 * device answers with a JSON object (id, model, channels, version, TUTK id and key, abilities).
 * <p>
 * Exec arguments: {@code (DeviceSetupInfo target, boolean cameras, boolean gateways, boolean
 * recorders[, boolean openWifi])}. With a target (step SEARCH_DEVICE_1) the search waits for that
 * device: it completes with the target, filled in from the answer. Without one (SEARCH_DEVICE_2)
 * every new device of the asked kinds is reported as it answers (cameras as
 * {@link LanDeviceInfo}, gateways and recorders as {@link NVRResponseInfo}) and the search goes
 * on until stopped. When Wi-Fi is off the search fails with -22, unless it may switch Wi-Fi on.
 */
public class TaskScanLanDevice extends BaseTask implements MulticastHelper.OnMultiCastCallbackListener {

    private static final String TAG = "MyTaskScanLanDevice";

    /** The port the devices listen on. */
    public static final int SEARCH_PORT = 12306;
    /**
     * Milliseconds between two search messages.
     */
    private static final long SEARCH_INTERVAL = 3000L;
    private static final int REQUEST_SEARCH = 1993;

    private MulticastHelper mHelper;
    private final WifiManager mWifiManager;

    private DeviceSetupInfo mTarget;
    private boolean mSearchCamera;
    private boolean mSearchGateway;
    private boolean mSearchRecorder;
    private boolean mAutoOpenWifi;
    /**
     * IDs already reported in this run. The search repeats every three seconds and a device may
     * answer each one, so add() returning false is what drops the repeats.
     */
    private final Set<String> mFound = new HashSet<>();

    public TaskScanLanDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Defaults are reset before params are read, so a reused task does not keep the last run's
        // choices. With no params it searches for cameras only, without a target.
        mTarget = null;
        mSearchCamera = true;
        mSearchGateway = false;
        mSearchRecorder = false;
        mAutoOpenWifi = false;
        // A wrong type in any position throws ClassCastException, and a null unboxed to boolean
        // throws NullPointerException; either one fails init.
        try {
            if (params != null) {
                if (params.length > 0) {
                    mTarget = (DeviceSetupInfo) params[0];
                }
                if (params.length > 1) {
                    mSearchCamera = (boolean) params[1];
                }
                if (params.length > 2) {
                    mSearchGateway = (boolean) params[2];
                }
                if (params.length > 3) {
                    mSearchRecorder = (boolean) params[3];
                }
                if (params.length > 4) {
                    mAutoOpenWifi = (boolean) params[4];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (mTarget != null) {
            // 搜索指定设备时，任何类型的设备都要检查
            mSearchCamera = mSearchGateway = mSearchRecorder = true;
        }
        // Init fails when there is no target and all three kinds are off, since nothing could ever
        // be reported.
        return mSearchCamera || mSearchGateway || mSearchRecorder;
    }

    @Override
    protected void onTaskStart() {
        // A null WifiManager skips this check and the search starts anyway. When Wi-Fi is off, -22
        // is reported if switching it on is not allowed or if setWifiEnabled returns false.
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            if (!mAutoOpenWifi || !mWifiManager.setWifiEnabled(true)) {
                updateState(TaskStateHelper.COMMON.NO_NETWORK);
                requestError(-22);
                return;
            }
        }
        // Cleared on each start so that a new run reports every device again.
        mFound.clear();
        if (mHelper == null) {
            mHelper = new MulticastHelper(mContext);
        }
        mHelper.registerReceiveListener(this, true, true);
        mHelper.postRepeatedly(searchMessage(), SEARCH_PORT, SEARCH_INTERVAL);
    }

    @Override
    protected void onTaskStop() {
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }

    @Override
    protected void onTaskTimeout() {
        // Only a targeted search turns the timeout into a NOT_FOUND report. Without a target, the
        // devices reported while answers came in are the whole result.
        super.onTaskTimeout();
        if (mTarget != null) {
            updateState(TaskStateHelper.SEARCH.NOT_FOUND);
            requestTimeout(null, true);
        }
    }

    /**
     * The body is {"method":"search","requestId":REQUEST_SEARCH}. put with a non-null name and
     * these values does not throw, so the empty catch loses no field.
     */
    private static String searchMessage() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", "search");
            json.put("requestId", REQUEST_SEARCH);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    @Override
    public boolean onMultiCastCallback(String data) {
        // This is checked before parsing to skip the work once stopped. mIsRunning is checked
        // again inside the synchronized block before anything is reported.
        if (!mIsRunning || TextUtils.isEmpty(data)) {
            return false;
        }
        LanDeviceInfo device;
        try {
            // Any JSON that Gson maps onto LanDeviceInfo gets through here. An answer without an
            // ID is dropped just below, and that includes the search message itself if it is
            // heard, since it has no ID field.
            device = JAGson.getInstance().fromJson(data, LanDeviceInfo.class);
        } catch (JsonSyntaxException e) {
            LogcatUtil.d(TAG, "onMultiCastCallback: not a device answer");
            return false;
        }
        if (device == null || TextUtils.isEmpty(device.getEseeId())) {
            return false;
        }
        synchronized (this) {
            if (!mIsRunning) {
                return false;
            }
            if (mTarget != null) {
                // In target mode only the matching ID counts and mFound is not used. The first
                // match fills the target and completes with true.
                if (!mTarget.getEseeId().equals(device.getEseeId())) {
                    return false;
                }
                fillTarget(device);
                updateState(TaskStateHelper.SEARCH.FOUND);
                requestComplete(mTarget, true);
                return true;
            }
            // The ID is recorded before the kind is checked. A device of a kind that was not asked
            // for is therefore remembered too and stays silent for the rest of the run.
            if (!mFound.add(device.getEseeId())) {
                return false;
            }
        }
        String model = device.getModel();
        // Recorders are the NVR and TABLENVR models. Any model that is neither of these nor
        // GATEWAY is treated as a camera.
        boolean recorder = DeviceType.NVR.getName().equals(model) || DeviceType.TABLENVR.getName().equals(model);
        boolean gateway = DeviceType.GATEWAY.getName().equals(model);
        if (recorder || gateway) {
            // A recorder or gateway that was asked for is parsed again from the same text as
            // NVRResponseInfo. A gateway that was not asked for is still reported as a camera when
            // cameras are wanted, while an unasked recorder is dropped. Example: with cameras
            // only, a GATEWAY answer is reported as a LanDeviceInfo.
            if ((recorder && mSearchRecorder) || (gateway && mSearchGateway)) {
                requestComplete(JAGson.getInstance().fromJson(data, NVRResponseInfo.class), false);
            } else if (gateway && mSearchCamera) {
                requestComplete(device, false);
            }
        } else if (mSearchCamera) {
            requestComplete(device, false);
        }
        return false;
    }

    /**
     * Channel count and device type are always copied, the device ID only when present. The answer
     * and target are then passed together to DeviceHelper.handleMulticastData.
     */
    private void fillTarget(LanDeviceInfo device) {
        mTarget.setChannelCount(device.getChannelCount());
        mTarget.setDeviceType(device.getDeviceType());
        if (!TextUtils.isEmpty(device.getDeviceID())) {
            mTarget.setDeviceId(device.getDeviceID());
        }
        DeviceHelper.handleMulticastData(device, mTarget);
    }
}
