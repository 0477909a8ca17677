/*
 * Decides whether device setup can go on over the phone's current connection and, if not, keeps a
 * Wi-Fi prompt open until a usable network appears. Before Android Q the task is marked skipped
 * and completes at once. From Q on, the active network is checked first. If it fails, a
 * default-network callback is registered, the prompt is shown, and each callback event re-runs the
 * same check. A passing network goes through handleComplete, which reports the connected state,
 * completes the task and dismisses the prompt on the main thread.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

public class TaskShowConnectWifi extends BaseTask {

    private static final String TAG = "MyTaskShowConnectWifi";

    /* 建议连接WiFi提示 */
    private CommonTipDialog mConnectWiFiDialog;
    /**
     * Created in onTaskInit and used only to post the dialog dismissal from handleComplete.
     */
    private Handler mHandler;
    /**
     * Registered at most once. The null check in onTaskStart stops a second registration when the
     * task starts again.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    public TaskShowConnectWifi(Context context, DeviceSetupTag taskTag, int taskType) {
        super(context, taskTag, taskType);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // 初始化Handler
        if(mHandler == null) {
            // Bound to the main looper, so runnables posted from handleComplete run on the UI
            // thread whatever thread calls it.
            mHandler = new Handler(Looper.getMainLooper());
        }

        return true;
    }

    @Override
    protected void onTaskStart() {
        // 判断当前版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogcatUtil.d(TAG, "onTaskStart()  --> 低于Android Q的手机，跳过！", true);
            // Devices below API 29 never see the prompt; the task reports SKIP and completes
            // successfully with no result.
            updateState(TaskStateHelper.COMMON.SKIP);
            requestComplete(null, true);
            // 新手机
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the service lookup returns null, nothing more happens: there is no state change,
            // no dialog, and the task does not complete here.
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                // Try to connect directly if current network is available
                if (null != network) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    // An active network that is already usable finishes the task and returns
                    // before any callback is registered or the dialog is shown.
                    if (null != networkCapabilities && connectAvailableNetwork(networkCapabilities)) {
                        handleComplete();
                        return;
                    }
                }
                // Else listen to network changes to connect available network
                if (null == mNetworkCallback) {
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            // Events are ignored while the task is not running, so an event
                            // arriving after a stop cannot complete it.
                            if (isRunning()) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (null != connectivityManager) {
                                    // The reported network may differ from the one checked in
                                    // onTaskStart, so its capabilities are fetched again and run
                                    // through the same test.
                                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                                    if (null != networkCapabilities && connectAvailableNetwork(networkCapabilities)) {
                                        handleComplete();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            // Covers a network that was available but did not pass at first, for
                            // example cellular that later gains VALIDATED.
                            if (isRunning() && connectAvailableNetwork(networkCapabilities)) {
                                handleComplete();
                            }
                        }
                    };
                    // Callbacks registered without a Handler arrive on a ConnectivityManager
                    // thread, not the UI thread, which is why handleComplete posts the dismissal
                    // through mHandler.
                    connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
                }
                // Reached when the active network was null or failed the test. The state is set
                // and the dialog shown even if the callback was already registered by an earlier
                // start.
                updateState(TaskStateHelper.COMMON.NO_NETWORK);
                showConnectWiFiDialog();
            }
        }
    }

    @Override
    protected void onTaskStop() {
        // 关闭提示对话框
        if (mConnectWiFiDialog != null) {
            // Stopping dismisses and drops the dialog, so the next start builds a fresh one; the
            // network callback stays registered until release.
            if (mConnectWiFiDialog.isShowing()) {
                mConnectWiFiDialog.dismiss();
            }
            mConnectWiFiDialog = null;
        }
    }

    @Override
    public void release() {
        super.release();
        if (null != mNetworkCallback) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
        }
        if (null != mHandler) {
            // Drops any dismissal runnable that handleComplete posted but that has not run yet.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void showConnectWiFiDialog() {
        if (mConnectWiFiDialog == null) {
            mConnectWiFiDialog = new CommonTipDialog(mContext);
            // The dialog is shown before its title, content and button are set. The isShowing
            // check at the end of this method then skips a second show on first creation.
            mConnectWiFiDialog.show();
            mConnectWiFiDialog.hideCancelBtn();
            mConnectWiFiDialog.setTitleTopMargin(14f);
            mConnectWiFiDialog.setClickDismiss(false);

            mConnectWiFiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mConnectWiFiDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mConnectWiFiDialog.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));
            mConnectWiFiDialog.setContentMargins(17, 21, 17, 23);
            mConnectWiFiDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_need_network);
            mConnectWiFiDialog.mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_c1));
            mConnectWiFiDialog.mConfirmBtn.setText(SrcStringManager.SRC_adddevice_go_to_set);
            mConnectWiFiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // The listener only opens the system Wi-Fi settings screen. The task completes
                    // later, when the network callback sees a usable connection.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS); // 直接进入手机中的wifi网络设置界面
                    mContext.startActivity(intent);
                }

                @Override
                public void cancel(View view) { }

                @Override
                public void dismiss(boolean byCancel) { }
            });
            mConnectWiFiDialog.setCanceledOnTouchOutside(false);
            // With cancel hidden and both outside-touch and back cancellation off, the user cannot
            // close the prompt those ways.
            mConnectWiFiDialog.setCancelable(false);
        }

        // 显示对话框
        if (!mConnectWiFiDialog.isShowing()) {
            mConnectWiFiDialog.show();
        }
    }

    /**
     * 处理完成
     */
    private void handleComplete() {
        // State and completion are reported on the calling thread, which may be the callback
        // thread; only the dismissal moves to the main thread. If release already cleared the
        // handler, the dialog is left as it is.
        updateState(TaskStateHelper.WIFI.CONNECTED);
        requestComplete(null, true);
        if (null != mHandler) {
            mHandler.post(new Runnable() { // 隐藏提示弹框
                @Override
                public void run() {
                    // Null-checked because onTaskStop may have cleared the dialog before this
                    // runs, or no dialog was ever created, as on the early return in onTaskStart.
                    if (null != mConnectWiFiDialog && mConnectWiFiDialog.isShowing()) {
                        mConnectWiFiDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 连接可用的网络
     *
     * @param networkCapabilities
     * @return true：表示当前网络可用，否则继续弹框等待网络可用
     */
    private boolean connectAvailableNetwork(NetworkCapabilities networkCapabilities) {
        // 有互联网络
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // WiFi下
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // 连接wifi可能连接在设备热点上，需要正常连接上路由器wifi的情况下才跳过弹框
                if (!DeviceTool.isConnectOnIPC(mContext)) {
                    // Wi-Fi needs INTERNET but not VALIDATED, and passes only when
                    // DeviceTool.isConnectOnIPC is false. When that call returns true, the check
                    // falls through to false.
                    LogcatUtil.d(TAG, "connectAvailableNetwork()  --> 当前网络可用，跳过！", true);
                    return true;
                } else {
                    LogcatUtil.d(TAG, "connectAvailableNetwork()  --> 可能连接在设备热点上！", true);
                }
                // 非WiFi(如移动网络)下需网络已验证可访问互联网时才跳过等待
            } else {
                // Other transports, such as cellular, must also be VALIDATED; mobile data with
                // INTERNET but without VALIDATED keeps the prompt waiting.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return true;
                } else {
                    LogcatUtil.d(TAG, "connectAvailableNetwork()  --> 非WiFi网络下，无互联网访问", true);
                }
            }
        }
        // Any network without NET_CAPABILITY_INTERNET returns false, whatever its transport.
        return false;
    }


}
