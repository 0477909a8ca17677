/*
 * Finds table NVR devices on the local network and sends a chosen one to the connect screen. A
 * scan task reports each response to onTaskChanged, which keeps only table NVR types in the list.
 * Tapping a device builds mSetupInfo and either opens ConnectDeviceActivity directly or first runs
 * mConnectTask, depending on the global password setup type. On authentication error -24, the
 * password dialog and a password-error toast take turns, controlled by mAuthFailedTips.
 */
package com.dalvafen.device.activity.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulesrc.SrcStringManager;

public class AddTableNVRDeviceActivity extends AddCommonDeviceActivity implements InputAlertDialog.OnDialogClickedListener {
    private BaseTask mLanNVRTask;
    private BaseTask mConnectTask;
    private DeviceSetupInfo mSetupInfo;
    private InputAlertDialog mInputDialog;

    /**
     * Selects what the next -24 error shows: true opens the password dialog, false shows the error
     * toast. It flips on every -24 and resets to true when the dialog is cancelled.
     */
    private boolean mAuthFailedTips = true;

    @Override
    protected void init() {
        super.init();
        initData();
    }

    private void initData() {
        // The scan results arrive with tag SEARCH_DEVICE_2 and the connect results with
        // CONNECT_DEVICE_1. The connect timeout is 10 seconds.
        mLanNVRTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2,0);
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_1, 10 * 1000);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(2);
        mLanNVRTask.setCallback(this);
        mConnectTask.setCallback(this);
    }

    @Override
    protected void recordAddType() {
        // Reuses a stored log collector if one exists and otherwise starts a new one. In both
        // cases it records type 3.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLog();
        }
        collector.type(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLanNVRTask.release();
        mConnectTask.release();
    }

    @Override
    protected void execTask() {
        // Starts scanning after a 1000 ms delay with no setup info.
        mLanNVRTask.exec(1000L, null, false, false, true);
    }

    @Override
    protected void stopTask() {
        mLanNVRTask.requestStop();
        mConnectTask.requestStop();
    }

    @Override
    public void onDeviceItemClicked(View itemView, String eseeId, Object object, boolean isExist) {
        // object is cast to LanDeviceInfo without a check, and isExist is not consulted. The
        // serial is always "JAT" plus the device ID.
        LanDeviceInfo info = (LanDeviceInfo) object;
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(eseeId);
        mSetupInfo.setChannelCount(info.getChannelCount());
        mSetupInfo.setDeviceType(info.getDeviceType());
        mSetupInfo.setDeviceId(info.getDeviceID());
        mSetupInfo.setTutkIdWritten(info.getUID());
        mSetupInfo.setCorseeVersion(info.getVersion());
        mSetupInfo.setType(DeviceSetupType.TABLENVR);
        mSetupInfo.setSerialId("JAT" + info.getDeviceID());

        // With FORCE_RANDOM password setup, the connect screen opens directly without a connection
        // attempt here. Otherwise a connect runs first, and its result opens that screen from
        // onTaskChanged.
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            Intent intent = new Intent(AddTableNVRDeviceActivity.this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(intent);
        } else {
            if (mConnectTask != null) {
                if (mConnectTask.isRunning()) {
                    mConnectTask.requestStop();
                }
                mConnectTask.exec(0L, mSetupInfo);
            }
            showLoading();
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean isRetry) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            try {
                // Only responses whose device type equals the table NVR name are listed. A wrong
                // object type or a null device type throws, and the catch just logs it and skips
                // the response.
                NVRResponseInfo nvrInfo = (NVRResponseInfo) object;

                if (nvrInfo.getDeviceType().equals(DeviceType.TABLENVR.getName())) {
                    LanDeviceInfo info = convertToLanDeviceInfo(object);
                    mAdapter.addData(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag == DeviceSetupTag.CONNECT_DEVICE_1) {
            // On connect success, the setup info returned by the task, not the local mSetupInfo,
            // is passed to the connect screen.
            dismissLoading();
            Intent intent = new Intent(AddTableNVRDeviceActivity.this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", (DeviceSetupInfo) object);
            startActivity(intent);
        } else {
            // Tags not handled here go to the base class.
            super.onTaskChanged(tag, object, isRetry);
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object errorTag) {
        // A scan error shows the no-Wi-Fi dialog. For a connect error, the loading indicator is
        // hidden first, and only -24 gets further handling.
        switch (tag) {
            case SEARCH_DEVICE_2:
                showNoWifiDialog();
                break;
            case CONNECT_DEVICE_1:
                dismissLoading();
                int errorCode = (int) errorTag;
                switch (errorCode) {
                    // authentication failed
                    case -24:
                        if (mAuthFailedTips) {
                            showInputDialog();
                        } else {
                            showToast(SrcStringManager.SRC_addDevice_connectionFail_passwordError);
                        }
                        // The flag toggles on every auth failure. So failures alternate between
                        // prompting for a password and showing the error toast, unless a cancel
                        // resets it.
                        mAuthFailedTips = !mAuthFailedTips;
                        break;
                }
                break;
        }
    }

    @Override
    protected void onLoadingDismiss() {
        super.onLoadingDismiss();
        // Closing the loading indicator also stops any connect attempt still in progress.
        if (mConnectTask != null && mConnectTask.isRunning()) {
            mConnectTask.requestStop();
        }
    }

    private void showInputDialog() {
        // The dialog is configured once, on first creation. Cancelling it resets mAuthFailedTips,
        // so the next auth failure prompts again.
        if (mInputDialog == null) {
            mInputDialog = new InputAlertDialog(this);
            mInputDialog.setOnClickListener(this);
            mInputDialog.setCancelable(false);
            mInputDialog.setCanceledOnTouchOutside(true);
            mInputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mAuthFailedTips = true;
                }
            });
            mInputDialog.show();
            mInputDialog.setTitle(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputDialog.setEditHint(SrcStringManager.SRC_enter_your_password);
            mInputDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent));
            mInputDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1));
            mInputDialog.setEditMaxLine(1);
        }
        if (!mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    private void dismissInputDialog() {
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
    }

    @Override
    public boolean onDialogClicked(View view) {
        if (view.getId() == CommonDialog.POSITIVE_ID) {
            if (mSetupInfo != null && mConnectTask != null) {
                // A blank entry is stored as an empty password, and the connect then runs again
                // with the same setup info.
                if (TextUtils.isEmpty(mInputDialog.getEditText())) {
                    mSetupInfo.setDevicePassword("");
                } else {
                    mSetupInfo.setDevicePassword(mInputDialog.getEditText());
                }
                mConnectTask.exec(0L, mSetupInfo);
            }
            dismissInputDialog();
            showLoading();
        }else if (view.getId() == CommonDialog.NEGATIVE_ID) {
            // Choosing cancel hides the loading indicator and resets the flag, so the next -24
            // opens the dialog again.
            dismissLoading();
            mAuthFailedTips = true;
        }
        // Returning true is done for both buttons and for any other view ID.
        return true;
    }
}
