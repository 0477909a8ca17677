/*
 * Asks the system, on Android 10 and above, to connect to either the user's Wi-Fi or the device
 * hotspot through NetworkUtil.connectWifiQ with a network callback, and finishes when a Wi-Fi
 * broadcast confirms the right kind of network. onTaskInit registers a broadcast receiver whose
 * listener is the inner WifiConnectionResult, then reads the setup info and the target flag.
 * onTaskStart checks that Wi-Fi is on and keeps at most one request pending. A refused or
 * timed-out request restarts the task twice after 1000 ms and fails on the third, and below
 * Android 10 the step is skipped.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.TaskStateHelper.COMMON;
import com.dalvafen.device.task.TaskStateHelper.WIFI;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.NetworkUtil;

public class TaskConnectWifiQ extends BaseTask {

    private static final String TAG = "MyTaskConnectUserWifiQ";

    private DeviceSetupInfo mSetupInfo;

    private WifiEventReceiver mReceiver;
    private WifiConnectionResult mConnectResult;

    private Handler mHandler;

    /*连接Wi-Fi请求的回调*/
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * True while a connectWifiQ request is pending; it stops onTaskStart from sending a second one
     * and tells the delayed cancel that there is something to cancel.
     */
    private boolean mRequestConnectWifi;
    /**
     * Counts unavailable callbacks; it is never reset, so all restarts share the same limit.
     */
    private int mRetryCount;
    /**
     * True targets the user's Wi-Fi and false the device hotspot; stays true when params[1] is
     * absent.
     */
    private boolean mConnectUserWifi = true;

    public TaskConnectWifiQ(Context context, DeviceSetupTag tag, int id) {
        super(context, tag, id);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // The receiver is registered before the parameters are parsed, so it is in place even if
        // parsing fails.
        init();

        if (params != null) {
            try {
                mSetupInfo = (DeviceSetupInfo) params[0];
                if (params.length > 1) {
                    mConnectUserWifi = (boolean) params[1];
                }
                if (mConnectUserWifi) {
                    LogcatUtil.d(TAG, "connect user wifi: " + mSetupInfo.getUserWifi().getSSID());
                } else {
                    LogcatUtil.d(TAG, "connect device wifi: " + mSetupInfo.getDeviceAP().getSSID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        // 1.检测WiFi是否打开
        if (mSetupInfo != null && !mConnectResult.isWifiEnabled()) {
            if (mIsRunning) {
                // Disabled Wi-Fi ends with error -22, but only while the task is running.
                updateState(WIFI.DISABLED);
                requestError(-22);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A request already pending is left alone, so starting again does not send a second
            // request.
            if (mRequestConnectWifi) {
                return;
            }
            if (null == mHandler) {
                // Bound to the main looper, so the delayed cancel runs on the main thread.
                mHandler = new Handler(Looper.getMainLooper());
            }
            if (null == mNetworkCallback) {
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Acceptance only clears the pending flag and drops any scheduled cancel;
                        // completion still waits for the broadcast handled in
                        // WifiConnectionResult.
                        mRequestConnectWifi = false;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "用户同意了Wi-Fi连接请求： " + network, true);
                        if (null != mHandler) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        // Nulled so that the next start builds a fresh callback. Example: the
                        // first two unavailable calls make mRetryCount 1 and 2 and restart after
                        // 1000 ms; the third reaches 3 and ends with error -31.
                        mNetworkCallback = null;
                        mRequestConnectWifi = false;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "用户拒绝了Wi-Fi连接请求，或其他原因，如超时、主动关闭请求等", true);
                        if (++mRetryCount < 3) {
                            requestRestart(1000);
                        } else {
                            updateState(WIFI.USER_REFUSE_WIFI_REQUEST);
                            requestError(-31);
                        }
                    }
                };
            }
            // Starts from the user's Wi-Fi credentials and switches to the hotspot's when
            // mConnectUserWifi is false.
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String pwd = mSetupInfo.getUserWifi().getPassword();
            if (!mConnectUserWifi) {
                ssid = mSetupInfo.getDeviceAP().getSSID();
                pwd = mSetupInfo.getDeviceAP().getPassword();
            }
            // Passes a 15000 timeout and a flag that is true only for the hotspot; only a 0 result
            // marks the request pending, so after any other result a later start can send it
            // again.
            int ret = NetworkUtil.connectWifiQ(mContext, ssid, pwd, mNetworkCallback, 15000, !mConnectUserWifi);
            if (ret == 0) {
                mRequestConnectWifi = true;
            }
        } else {
            LogcatUtil.d(TAG, "非Android Q设备，跳过", true);
            updateState(COMMON.SKIP);
            // Below Android 10 the setup info is passed on as the result, unchanged.
            requestComplete(mSetupInfo, true);
        }
    }

    /**
     * Listener and receiver are created only once, so repeated calls do not register twice.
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
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void release() {
        super.release();

        if (null != mReceiver) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (null != mConnectResult) {
            mConnectResult.release();
            mConnectResult = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (null != mNetworkCallback) {
                // The callback goes to disconnectWifiQ and is then dropped, so the task holds no
                // request after release.
                NetworkUtil.disconnectWifiQ(mContext, mNetworkCallback);
                mNetworkCallback = null;
            }

            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    }

    @Override
    protected void onTaskStop() {

    }

    private class WifiConnectionResult extends WifiConnectReceive {

        public WifiConnectionResult(Context context) {
            super(context);
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo info) {
            super.onWifiConnected(intent, info);
            if (!mIsRunning) {
                return;
            }

            // For the user's Wi-Fi, any link that is not on the device hotspot counts as success;
            // for the hotspot, only a link on it does.
            if (mConnectUserWifi) {
                if (!DeviceTool.isConnectOnIPC(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //当连接到其它非设备热点Wi-Fi时
                        if (null != mHandler) {
                            // Replaces any earlier cancel so that only one is scheduled; after
                            // 2000 ms a request still pending is withdrawn, since the phone is
                            // already on a non-hotspot network.
                            mHandler.removeCallbacksAndMessages(null);
                            //2s后取消连接Wi-Fi请求
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRequestConnectWifi && null != mNetworkCallback) {
                                        mRequestConnectWifi = false;
                                        NetworkUtil.disconnectWifiQ(mContext, mNetworkCallback);
                                        mNetworkCallback = null;
                                        LogcatUtil.d(TAG, "已连接在非设备热点上，App主动关闭请求", true);
                                    }
                                }
                            }, 2000);

                        }
                    }
                    // Completion is reported at once, before the scheduled cancel runs.
                    updateState(WIFI.CONNECTED);
                    requestComplete(mSetupInfo, true);
                }
            } else {
                if (DeviceTool.isConnectOnIPC(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //当连接到设备热点Wi-Fi时
                        mRequestConnectWifi = false;
                    }
                    updateState(WIFI.CONNECTED);
                    requestComplete(mSetupInfo, true);
                }
            }
        }

        @Override
        public void onErrorAuthenticating() {
            super.onErrorAuthenticating();
            if (!mIsRunning) {
                return;
            }
            // Authentication failures are only logged; no state change or retry follows from here.
            LogcatUtil.e(TAG, "onErrorAuthenticating");
        }
    }
}
