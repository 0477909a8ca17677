/*
 * Scans for nearby Wi-Fi access points with the platform WifiManager and reports the raw
 * ScanResult list. Init registers a WifiEventReceiver for scan-results broadcasts that forwards
 * each one to the inner WifiScanResult, then sets its try and scan-once flags. Start triggers a
 * scan, and any nonzero return becomes the error code. Each broadcast reads the scan results: a
 * non-empty list completes the task, while an empty list fails it with -3 when location is off on
 * Android 6.0 and later, or -2 otherwise. Release removes the listener and unregisters the
 * receiver.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.base.BaseTask;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.NetworkUtil;

import java.util.List;

/**
 * 设备配置Task--搜索AP热点
 */
public class TaskScanAP extends BaseTask {

    private static final String TAG = "MyTaskScanAP";

    /**
     * Holds the try and scan-once flags and the empty-result count, and is the listener that
     * mReceiver calls.
     */
    private WifiScanResult mScanResult;

    private WifiEventReceiver mReceiver;

    public TaskScanAP(Context context, DeviceSetupTag tag, int id) {
        super(context, tag, id);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // init runs first because mScanResult must exist before its flags are set.
        init();
        boolean isTry = false;
        boolean isScanOnce = false;
        // params[0] selects try mode and params[1] scan-once; a missing or wrongly typed value
        // leaves the flag false.
        try {
            isTry = (boolean) params[0];
            isScanOnce = (boolean) params[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScanResult.init(isTry, isScanOnce);
        return true;
    }

    /**
     * 初始化AP热点扫描
     */
    private void init() {
        if (null == mScanResult) {
            mScanResult = new WifiScanResult(mContext);
        }
        // The receiver is registered only when none exists yet, so repeated init calls do not
        // register twice.
        if (null == mReceiver) {
            mReceiver = new WifiEventReceiver();
            mReceiver.setListener(mScanResult);
            IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * 释放热点扫描
     */
    @Override
    public void release() {
        super.release();
        if (null != mReceiver) {
            mReceiver.setListener(null);
            mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onTaskStart() {
        // A nonzero result from startScan is passed straight through as the error code.
        int result = mScanResult.startScan();
        if (result != 0) {
            requestError(result);
        }
    }

    @Override
    protected void onTaskStop() {

    }

    @Override
    protected void onTaskTimeout() {
        requestTimeout(null, true);
    }

    private class WifiScanResult extends WifiConnectReceive {

        private boolean mTry;

        private boolean mScanOnce;

        /**
         * Counts empty scans seen while no Wi-Fi is connected; init resets it to 0.
         */
        private int mEmptyListCount;

        public WifiScanResult(Context context) {
            super(context);
        }

        public void init(boolean isTry, boolean isScanOnce) {
            mTry = isTry;
            mScanOnce = isScanOnce;
            mEmptyListCount = 0;
        }

        @Override
        public int startScan() {
            // Try mode calls tryScan and otherwise uses the base class startScan.
            if (mTry) {
                return tryScan();
            } else {
                return super.startScan();
            }
        }

        @Override
        public void onWifiScan(Intent intent) {
            Context context = mContext.getApplicationContext();
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results;
            try {
                // If reading scan results throws a SecurityException, the task fails with -2.
                results = manager.getScanResults();
            } catch (SecurityException e) {
                TaskScanAP.this.requestError(-2);
                return;
            }
            if (!TaskScanAP.this.mIsRunning) {
                return;
            }
            if (null == results) {
                return;
            }
            // Outside try mode, results are ignored while Wi-Fi is disabled.
            if (!mTry && !isWifiEnabled()) {
                return;
            }
            Log.d(TAG, "onWifiScan: " + results.size());
            if (results.size() == 0) {
                int errCode = -2;
                // On Android 6.0 and later an empty scan with location off is reported as -3
                // instead of -2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!GPSUtil.isEnabled(mContext)) {
                        errCode = -3;
                    }
                }

                // When connected to Wi-Fi, one empty scan fails at once; otherwise the first empty
                // scan raises the count to 1 with no error, and the second raises it to 2 and
                // fails.
                if (null != NetworkUtil.getCurrentConnectWifi(mContext)) {
                    TaskScanAP.this.requestError(errCode);
                } else {
                    mEmptyListCount++;
                    if (mEmptyListCount >= 2) {
                        TaskScanAP.this.requestError(errCode);
                    }
                }
            } else {
                // A non-empty list completes the task with mScanOnce as the completion flag.
                TaskScanAP.this.requestComplete(results, mScanOnce);
            }
        }
    }
}
