/*
 * Asks a device for the Wi-Fi access points it can see by multicasting a discover message over and
 * over and taking the first reply that has a usable AP list. Init reads the device id, the
 * auto-enable flag and an optional send interval. Start makes sure Wi-Fi is on, registers this
 * task as the helper's receive listener, then runs a background thread that posts the same message
 * every mScanInterval milliseconds while mIsRunning holds. Each reply reaches onMultiCastCallback,
 * which parses it, decodes Base64 SSIDs, drops those DeviceTool.isEseeDevice accepts and completes
 * the task with what remains. The MulticastHelper is shared by the sender thread and the
 * callbacks, and stop or release frees it and sets it to null.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceWifiResult;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配置Task--从设备中获取AP设备列表（组播方式）
 */
public class TaskGetWifiFromDeviceViaMulticast extends BaseTask implements MulticastHelper.OnMultiCastCallbackListener {

    private static final String TAG = "MyTaskGetWifiFromDev";

    /**
     * Built into every discover message together with mDeviceId by DeviceProtocolUtil.getString.
     */
    private static final int REQUEST_SEARCH_DEVICE = 1994;

    /**
     * When true, a disabled Wi-Fi radio is switched on instead of failing the task.
     */
    private boolean mAutoOpenWifi;

    /**
     * Created lazily in onTaskInit and reused across restarts; onTaskStop and release free it and
     * set it to null, which the sender thread checks on every round.
     */
    private MulticastHelper mHelper;

    private String mDeviceId;

    /**
     * Milliseconds the sender thread sleeps between posts; default 5000, replaced by the optional
     * third init parameter.
     */
    private int mScanInterval = 5000;

    private WifiManager mWifiManager;

    public TaskGetWifiFromDeviceViaMulticast(Context context, DeviceSetupTag tag, int id) {
        super(context, tag, id);

        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void release() {
        super.release();
        if (null != mHelper) {
            mHelper.release();
            mHelper = null;
        }
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Keeps an existing helper, so a second init before stop does not create another one.
        if (null == mHelper) {
            mHelper = new MulticastHelper(mContext.getApplicationContext());
        }

        // Expects params[0] as the String device id, params[1] as a boolean and optionally
        // params[2] as an int; a bad cast or a short array is caught, and init succeeds only if
        // mDeviceId is non-null.
        try {
            mDeviceId = (String) params[0];
            mAutoOpenWifi = (boolean) params[1];
            if (params.length > 2) {
                mScanInterval = (int) params[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null != mDeviceId;
    }

    @Override
    protected void onTaskStart() {
        getWifiFromDevice();
    }

    @Override
    protected void onTaskStop() {
        // Freeing the helper here makes the sender thread skip posting once its local copy reads
        // null.
        if (null != mHelper) {
            mHelper.release();
            mHelper = null;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(null, false);
    }

    /* -----------------------------------------------------------------------------------------
     * Common Methods
     * ----------------------------------------------------------------------------------------*/

    private void getWifiFromDevice() {
        // If Wi-Fi is off, the task fails with a null payload when enabling fails, or with -22
        // when auto-enable is off; otherwise discovery starts at once.
        if (!mWifiManager.isWifiEnabled()) {
            if (mAutoOpenWifi) {
                boolean ret = mWifiManager.setWifiEnabled(true);
                if (!ret) {
                    requestError(null);
                    return;
                }
            } else {
                requestError(-22);
                return;
            }
        }
        sendDiscoverProtocol();
    }

    private void sendDiscoverProtocol() {
        // Registers only once, since the helper can survive a stop and start of the same task.
        boolean isReceiverRegistered = mHelper.isReceiverRegistered();
        if (!isReceiverRegistered) {
            mHelper.registerReceiveListener(this, false, true);
        }
        // The message is built once and the thread resends this same string every round.
        final String msg = DeviceProtocolUtil.getString(107,
                mDeviceId, REQUEST_SEARCH_DEVICE);
        LogcatUtil.d(TAG, "sendDiscoverProtocol: --> msg = " + msg);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when mIsRunning turns false or when the thread is interrupted
                // during its sleep.
                while (mIsRunning) {
                    LogcatUtil.d(TAG, "sendDiscoverProtocol sending ", true);
                    // Reads the field into a local because onTaskStop can set mHelper to null at
                    // any moment; checking and using the local avoids a null dereference between
                    // the two.
                    MulticastHelper helper = mHelper;
                    if (null != helper) {
                        helper.postData(msg, 12306);
                    }
                    try {
                        Thread.sleep(mScanInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        mThread.start();
    }

    /* -----------------------------------------------------------------------------------------
     * Protocol Handler Methods
     * ----------------------------------------------------------------------------------------*/


    @Override
    public boolean onMultiCastCallback(String sourceData) {
        // Replies that arrive after the task stopped are dropped without parsing.
        if (!mIsRunning) {
            return true;
        }

        LogcatUtil.d(TAG, "OnMultiCastCallBack: value = " + sourceData, false);

        DeviceWifiResult deviceWifiResult = null;
        try {
            // A reply must be a JSON object whose "result" object maps onto DeviceWifiResult;
            // malformed JSON leaves deviceWifiResult null, and the reply is rejected below.
            JSONObject jsonObject = new JSONObject(sourceData);

            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 1");

            String resultJson = jsonObject.getJSONObject("result").toString();

            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 2");

            deviceWifiResult = JAGson.getInstance().fromJson(resultJson, DeviceWifiResult.class);

            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 3");
        } catch (JSONException | JsonSyntaxException e) {

        }

        // Returns false for a reply with no AP list or an empty one, and the task keeps sending
        // and waiting.
        if (null == deviceWifiResult
                || null == deviceWifiResult.getAPs()
                || deviceWifiResult.getAPs().isEmpty()) {
            return false;
        }

        LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 4");

        /**
         * 解析
         */
        synchronized (this) {
            // Checked again under the lock because the task may stop between the first check and
            // here; the lock also runs concurrent replies one at a time.
            if (!mIsRunning) {
                return false;
            }

            // Removes through the iterator so the list can change during the loop; for three APs
            // where one decoded SSID is accepted by isEseeDevice, two APs remain, each holding its
            // decoded SSID.
            Iterator<APHotShotInfo> iterator = deviceWifiResult.getAPs().iterator();
            while (iterator.hasNext()) {
                APHotShotInfo ap = iterator.next();
                String decodeSSID = EncryptionUtil.decodeBase64(ap.getSsid());
                LogcatUtil.d(TAG, "onMultiCastCallback: ssid = " + decodeSSID);
                if (DeviceTool.isEseeDevice(decodeSSID)) {
                    // 忽略设备自身的AP热点
                    iterator.remove();
                } else {
                    ap.setSsid(decodeSSID);
                }
            }
            // If filtering removed every AP, the reply counts as unusable; otherwise the task
            // completes with the filtered list.
            if (deviceWifiResult.getAPs().isEmpty()) {
                return false;
            }
            /**
             * 完成
             */
            requestComplete(deviceWifiResult.getAPs(), true);
            return true;
        }
    }
}
