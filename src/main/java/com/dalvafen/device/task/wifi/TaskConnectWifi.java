/*
 * Connects the phone to either the device hotspot or the user's Wi-Fi, chosen by the init
 * parameters, as one BaseTask step. onTaskInit reads the setup info and flags, then registers a
 * broadcast receiver whose listener, the inner WifiConnectionResult, finishes the task when a
 * broadcast reports the target SSID. onTaskStart checks the current link with NetworkUtil and
 * either completes at once, waits, or starts a connect; on some devices it first requests a Wi-Fi
 * network channel. A timeout rechecks the link, and two passes in a row with no broadcast switch
 * to the other network. release unregisters the receiver, clears the handler and drops any network
 * callback or forced Wi-Fi binding.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.TaskStateHelper.COMMON;
import com.dalvafen.device.task.TaskStateHelper.WIFI;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.NetworkUtil;

import java.util.Locale;

public class TaskConnectWifi extends BaseTask {

    private static final String TAG = "MyTaskConnectWifi";

    private DeviceSetupInfo mSetupInfo;

    private WifiEventReceiver mReceiver;
    private WifiConnectionResult mConnectResult;

    /**
     * Starts true so the first pass is never counted as unanswered; connectWifiViaAPI sets it
     * false and any connected broadcast sets it true again, so handleNoResponse only counts passes
     * that follow an unanswered connect.
     */
    private boolean mHasResponse = true;
    /**
     * Counts unanswered passes since the last switch; at 2 the task tries the other network and
     * resets it to 0.
     */
    private int mNoResponseCount;
    /**
     * Counts possibly-connected results; the first one is ignored and action starts from the
     * second, until init resets it.
     */
    private int mPossibleConnectedCount;
    /**
     * True targets the device hotspot from DeviceSetupInfo, false the user's Wi-Fi; it also
     * changes how disabled Wi-Fi, unconfirmed links and foreign SSIDs are handled.
     */
    private boolean mIsConnectDeviceAP;

    /**
     * Bound to the looper of the thread that builds the task; it carries the delayed connect and
     * is cleared in onTaskStop and release.
     */
    private Handler mHandler = new Handler();

    private CommonWifiInfo mWifiConnectInfo;
    /**
     * When true, landing on some other non-hotspot Wi-Fi no longer counts as success in the
     * user-Wi-Fi case.
     */
    private boolean mForceConnectTargetWifi;

    public TaskConnectWifi(Context context, DeviceSetupTag tag, int id) throws IllegalArgumentException {
        super(context, tag, id);
    }

    /**
     * Listener and receiver are created only once, so calling init again does not register a
     * second receiver, but both counters are reset on every call.
     */
    private void init() {
        if (null == mConnectResult) {
            mConnectResult = new WifiConnectionResult(mContext);
            mConnectResult.init();
        }

        if (null == mReceiver) {
            mReceiver = new WifiEventReceiver();
            mReceiver.setListener(mConnectResult);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            // Unregistered in release, or early in onTaskStart when the step is skipped; mReceiver
            // is nulled in both places so it is unregistered only once.
            mContext.registerReceiver(mReceiver, filter);
        }

        mPossibleConnectedCount = 0;
        mNoResponseCount = 0;
    }

    @Override
    public void release() {
        super.release();

        if (null != mReceiver) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Also undoes any forced Wi-Fi binding made by handlePossibleConnected.
        releaseNetworkCallback();
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            // params[0] must be the DeviceSetupInfo; params[1] and params[2] are optional flags,
            // and a flag that is absent keeps its current value (false on a new task).
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                mIsConnectDeviceAP = (boolean) params[1];
            }
            if (params.length > 2) {
                mForceConnectTargetWifi = (boolean) params[2];
            }
            mWifiConnectInfo = mIsConnectDeviceAP ? mSetupInfo.getDeviceAP() : mSetupInfo.getUserWifi();
        } catch (Exception e) {
            // A missing or wrongly typed parameter is only logged; init still runs, and the null
            // check below reports failure.
            e.printStackTrace();
        }
        init();

        return (null != mSetupInfo);
    }

    @Override
    protected void onTaskStart() {
        // With the add-device flag on, the user-Wi-Fi step is skipped on Android 10 and above and
        // reported complete; the receiver is unregistered at once because no broadcasts are
        // needed.
        if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD &&
                !mIsConnectDeviceAP &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogcatUtil.d(TAG, "Android Q设备，跳过", true);
            updateState(COMMON.SKIP);
            requestComplete(null, true);

            //关闭receiver
            if (null != mReceiver) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            return;
        }
        doConnectWifi(mWifiConnectInfo);
    }

    @Override
    protected void onTaskStop() {
        // Stopping is reported through requestTimeout with false as its second argument, and then
        // any pending delayed connect from connectWifi is dropped so it cannot fire later.
        requestTimeout(null, false);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        //超时时，wifi已经连接，直接返回连接成功
        int ret = NetworkUtil.isWifiConnected(mContext, mWifiConnectInfo.getSSID());
        switch (ret) {
            case 2:
                //可能已连接在某个wifi上
                LogcatUtil.d(TAG, "onTaskTimeout: 超时，可能已连接在某个WiFi上", true);
                handlePossibleConnected(true);
                break;
            case 1:
                LogcatUtil.d(TAG, "onTaskTimeout: 超时，但已经连接在WiFi上", true);
                updateState(WIFI.CONNECTED);
                requestComplete(null, true);
                break;
            default:
            case 0:
            case 3:
                updateState(COMMON.NO_NETWORK);
                requestTimeout(null, true);
                break;
        }
    }

    private void doConnectWifi(CommonWifiInfo info) {
        // Disabled Wi-Fi is handled before any link check, so the steps below can assume the radio
        // is on.
        boolean wifiEnable = mConnectResult.isWifiEnabled();
        if (!wifiEnable) {//wifi未打开
            LogcatUtil.d(TAG, "doConnectWifi: WiFi未打开", true);
            handleWifiDisabled();
            return;
        }

        // 1 completes, 2 waits through the possibly-connected counter, and 0, 3 or any other value
        // connects to the target unless handleNoResponse has already switched networks on this
        // pass.
        int ret = NetworkUtil.isWifiConnected(mContext, info.getSSID());
        switch (ret) {
            case 2://可能已连接在某个wifi上，等待,,,
                LogcatUtil.d(TAG, "doConnectWifi: 可能已连接在某个WiFi上，等待,,,", true);
                handlePossibleConnected(false);
                break;
            case 1:
                LogcatUtil.d(TAG, "doConnectWifi: 已连接在WiFi上", true);
                updateState(WIFI.CONNECTED);
                requestComplete(null, true);
                break;
            default:
            case 0:
            case 3:
                if (!handleNoResponse()) {
                    connectWifi(info);
                }
                break;
        }
    }

    /**
     * Only the hotspot case tries to turn Wi-Fi on; if enableWifi reports success nothing else
     * happens here, and the task waits for a later pass or its timeout.
     */
    private void handleWifiDisabled() {
        if (mIsConnectDeviceAP) {
            //尝试打开WiFi
            if (!mConnectResult.enableWifi()) {
                updateState(WIFI.DISABLED);
                requestError(-22);
            }
        } else {
            updateState(WIFI.DISABLED);
            requestError(-22);
        }
    }

    /**
     * Example: the first call raises the count to 1 and returns; the second (count 2) acts. For
     * the hotspot, a successful forceWifiConnection sets mForceWifi so release cancels it, and the
     * task ends with error -29; otherwise a timeout call ends as a timeout and a normal call keeps
     * waiting. For user Wi-Fi, possibly connected counts as success.
     */
    private void handlePossibleConnected(boolean timeout) {
        //继续检测n次
        mPossibleConnectedCount++;
        if (mPossibleConnectedCount < 2) {
            return;
        }

        if (mIsConnectDeviceAP) {
            updateState(WIFI.POSSIBLY_CONNECTED);

            //强制wifi连接
            if (NetworkUtil.forceWifiConnection(mContext)) {
                mForceWifi = true;
                LogcatUtil.d(TAG, "connectWifi: 已连接在热点上，但检测不到连接，强制wifi连接");
                requestError(-29);
            } else if (timeout) {
                requestTimeout(null, true);
            } else {
                //强制wifi连接失败则等待
                LogcatUtil.d(TAG, "connectWifi: 强制wifi连接失败，等待");
            }
        } else {//用户WiFi，成功
            updateState(WIFI.CONNECTED);
            requestComplete(null, true);
        }
    }

    /**
     * Returns true only when it has started a connect to the other network, which tells
     * doConnectWifi to skip the target on this pass. Counting is skipped on Android 10 and above
     * when the add-device flag is on.
     */
    private boolean handleNoResponse() {
        if (!mHasResponse) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                    !ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                mNoResponseCount++;
                // Example: after an unanswered connect, one pass makes the count 1 and returns
                // false; the next makes it 2, resets it to 0 and switches, provided the other
                // network has a non-empty SSID.
                if (mNoResponseCount >= 2) {
                    //连接长时间无响应，切换其它Wifi连接
                    mNoResponseCount = 0;//重置

                    CommonWifiInfo anotherWifi;
                    if (mIsConnectDeviceAP) {
                        anotherWifi = mSetupInfo.getUserWifi();
                    } else {
                        anotherWifi = mSetupInfo.getDeviceAP();
                    }
                    if (!TextUtils.isEmpty(anotherWifi.getSSID())) {
                        LogcatUtil.d(TAG, "handleNoResponse: 连接长时间无响应，切换其它Wifi连接");
                        // mHasResponse is left false here, so the counting goes on until a
                        // broadcast arrives.
                        NetworkUtil.connectWifi(mContext, anotherWifi.getSSID(), anotherWifi.getBSSID(),
                                anotherWifi.getCapabilities(), anotherWifi.getPassword(), false, mConnectResult.getWifiManager());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void connectWifi(final CommonWifiInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD
                && Build.BRAND.toUpperCase(Locale.US).equals("HUAWEI")) {
            //Android 8.1及以上、Android 10以下的华为设备，先请求WiFi通道，2秒后再连接
            LogcatUtil.d(TAG, "connectWifi: 请求WiFi通道requestWifi，2秒后开始连接", true);
            // If the channel request fails, the state is marked TRANSPORT_FAILED and the connect
            // still goes ahead at once.
            if (!requestWifiTransport(mContext)) {
                updateState(WIFI.TRANSPORT_FAILED);
                connectWifiViaAPI(info);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecks mIsRunning because the task may have stopped during the 2000 ms
                        // delay.
                        if (mIsRunning) {
                            LogcatUtil.d(TAG, "run: 开始连接", true);
                            connectWifiViaAPI(info);
                        }
                    }
                }, 2000);
            }
        } else {
            connectWifiViaAPI(info);
        }

    }

    private void connectWifiViaAPI(CommonWifiInfo info) {
        // Cleared before connecting so that, if no broadcast arrives before the next pass,
        // handleNoResponse counts that pass.
        mHasResponse = false;
        int ret = NetworkUtil.connectWifi(mContext, info.getSSID(), info.getBSSID(), info.getCapabilities(),
                info.getPassword(), !mIsConnectDeviceAP, mConnectResult.getWifiManager());
        LogcatUtil.d(TAG, "connectWifi: ret = " + ret, true);
        // A nonzero result becomes a WIFI state by ordinal, for example ret 2 selects
        // WIFI.values()[3]. It is applied only while the state is still COMMON.DEFAULT, so an
        // earlier state is not overwritten.
        if (ret != 0 && getState() == COMMON.DEFAULT) {
            updateState(WIFI.values()[ret + 1]);
        }
    }

    /**
     * Listener fed by the receiver; it ends the task when the reported network is the target SSID
     * and otherwise decides between retrying, waiting and accepting.
     */
    private class WifiConnectionResult extends WifiConnectReceive {

        public WifiConnectionResult(Context context) {
            super(context);
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo info) {
            // Broadcasts that arrive before onTaskInit has set a target are ignored and not
            // counted as a response.
            if (mWifiConnectInfo == null) {
                return;
            }
            LogcatUtil.d(TAG, "onWifiConnected() --> target = " + mWifiConnectInfo.getSSID() +
                    " --> info = [" + info + "], running = " + mIsRunning);
            // Set before the filters below, so even a broadcast that is dropped counts as a
            // response for handleNoResponse.
            mHasResponse = true;

            if (!mIsRunning || (null != info.getExtraInfo()
                    && (info.getExtraInfo().contains("0X") || info.getExtraInfo().contains("<unknown ssid>")))) {
                //无效回调
                return;
            }

            // wifiInfo[0] is read as the current SSID; a null lookup or a state other than
            // CONNECTED drops the broadcast.
            Object[] wifiInfo = NetworkUtil.getCurrentConnectWifi(mContext);
            if (null != wifiInfo) {
                String ssid = (String) wifiInfo[0];

                if (info.getState() != NetworkInfo.State.CONNECTED) {
                    return;
                }

                // The SSID must match the target's exactly. Any other SSID first marks OTHER_WIFI;
                // then the hotspot case retries through a 3000 ms timeout unless it is on Android
                // 10 or above with the flag, an IPC-prefixed SSID in the user case marks DEVICE_AP
                // and waits, and any other SSID completes unless mForceConnectTargetWifi is set.
                if (ssid.equals(mWifiConnectInfo.getSSID())) {//连接成功
                    LogcatUtil.d(TAG, "onWifiConnected: --> 连接Wifi " + ssid + "成功", true);
                    updateState(WIFI.CONNECTED);
                    requestComplete(null, true);
                } else {
                    updateState(WIFI.OTHER_WIFI);
                    if (mIsConnectDeviceAP) {//3秒后重试
                        LogcatUtil.d(TAG, "onWifiConnected: --> 连接设备热点失败，3秒后重试");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                                !ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                            requestTimeout(null, 3000);
                        }
                    } else if (ssid.startsWith("IPC")) {//设备热点
                        updateState(WIFI.DEVICE_AP);
                    } else if (!mForceConnectTargetWifi) {//用户WiFi，成功
                        requestComplete(null, true);
                    }
                }
            }
        }

        @Override
        public void onErrorAuthenticating() {
            //WiFi密码不正确
            LogcatUtil.d(TAG, "onErrorAuthenticating: WiFi Password Error!", true);
        }
    }

    /**
     * 请求WiFi通道的回调
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * 请求WiFi传输通道
     *
     * @return true --> 请求成功
     */
    public boolean requestWifiTransport(Context context) {
        boolean result = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Created once and reused; its onAvailable adds nothing, so the request only asks the
        // system to bring up a matching Wi-Fi network.
        if (null == mNetworkCallback) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                }
            };
        }
        try {
            // Asks for an unmetered Wi-Fi network without requiring the trusted or not-VPN
            // capabilities; requestNetwork gets an 8000 ms timeout.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    .build();
            connectivityManager.requestNetwork(networkRequest, mNetworkCallback, 8000);
        } catch (SecurityException e) {
            e.printStackTrace();
            // Only a SecurityException reports failure, and connectWifi then connects without the
            // channel.
            result = false;
        }
        return result;
    }

    /**
     * Set when handlePossibleConnected forces Wi-Fi, so that releaseNetworkCallback knows to
     * cancel the binding.
     */
    private boolean mForceWifi;

    private void releaseNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mForceWifi) {
                mForceWifi = false;
                NetworkUtil.cancelForceWifiConnection(mContext);
            }
            if (null != mNetworkCallback) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager) {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallback);
                }
                // Nulled after unregistering so that a later requestWifiTransport builds a new
                // callback.
                mNetworkCallback = null;
            }
        }
    }
}
