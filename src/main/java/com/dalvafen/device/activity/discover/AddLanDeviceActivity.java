/*
 * Discovers devices on the local network, marks the ones already bound to the account, and hands
 * the chosen devices to the next setup screen. init runs the parent setup and then creates a
 * device-list request task whose callback is this activity. execTask only fetches the account's
 * device list. When that fetch succeeds, onTaskChanged starts the parent's scan through
 * super.execTask, so each SEARCH_DEVICE_2 result can be checked against mDeviceList. Checked items
 * go to AddLanDevicesActivity as a list of DeviceSetupInfo. A single tapped item goes either there
 * or to ConnectDeviceActivity, depending on the shared password setup type.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddLanDeviceActivity extends AddGatewayDeviceActivity {

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;

    /**
     * Fetches the account's device list. It is created in initData, run by execTask, stopped in
     * stopTask and released in onDestroy, so initData must run before any of those.
     */
    private BaseTask mListTask;
    /**
     * Account device list from the last successful fetch. Search results whose EseeId is in this
     * list are disabled.
     */
    private DeviceListInfo mDeviceList;

    @Override
    protected void init() {
        super.init();
        initData();
        initView();
    }

    @Override
    protected boolean needToScanNVR() {
        return true;
    }

    @Override
    protected void recordAddType() {
        // Tags the add-device log with type 4, using a new AddDeviceLog when none can be restored.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLog();
        }
        collector.type(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListTask.release();
    }

    @Override
    protected void execTask() {
        // Runs only the list request. The actual scan starts later from onTaskChanged, once the
        // list has arrived.
        mListTask.exec(0, mAccessToken, null, true);
    }

    @Override
    protected void stopTask() {
        super.stopTask();
        // Stops the list request along with the parent's work.
        mListTask.requestStop();
    }

    private void initData() {
        // The GET_DEVICE_LIST tag is what onTaskChanged switches on to recognise this task's
        // result.
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);
    }

    private void initView() {
        mCommonTitleRightTv.setText(getSourceString(SrcStringManager.SRC_confirm));
    }

    @OnClick(R2.id.common_title_right_tv)
    public void onNextClicked() {
        List<Object> devices = mAdapter.getCheckedItem();
        // With no checked items (null or empty) nothing is started.
        if (devices == null || devices.size() == 0) {
            return;
        }
        List<DeviceSetupInfo> setupInfoList = new ArrayList<>();
        for (Object device : devices) {
            // Only LanDeviceInfo items are converted. Any other checked objects are skipped, so
            // the list can be shorter than the checked count.
            if (device instanceof LanDeviceInfo) {
                LanDeviceInfo e = (LanDeviceInfo) device;
                DeviceSetupInfo setupInfo = new DeviceSetupInfo();
                setupInfo.setEseeId(e.getEseeId());
                setupInfo.setChannelCount(e.getChannelCount());
                setupInfo.setDeviceType(e.getDeviceType());
                setupInfo.setDeviceId(e.getDeviceID());
                setupInfo.setTutkIdWritten(e.getUID());
                setupInfo.setCorseeVersion(e.getVersion());
                setupInfoList.add(setupInfo);
            }
        }
        Intent intent = new Intent(this, AddLanDevicesActivity.class);
        // The cast to ArrayList sends the list through putExtra's Serializable overload. The
        // receiving screen reads it under the key intent_devices_info.
        intent.putExtra("intent_devices_info", (ArrayList) setupInfoList);
        startActivity(intent);
    }

    @Override
    public void onDeviceItemClicked(View adapter, String ee_id, Object device, boolean checkable) {
        // Assumes every clicked item is a LanDeviceInfo; any other type fails here with a
        // ClassCastException.
        LanDeviceInfo info = (LanDeviceInfo) device;
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(ee_id);
        setupInfo.setChannelCount(info.getChannelCount());
        setupInfo.setDeviceType(info.getDeviceType());
        setupInfo.setDeviceId(info.getDeviceID());
        setupInfo.setTutkIdWritten(info.getUID());
        setupInfo.setCorseeVersion(info.getVersion());
        // The serial id depends on the model. With ee_id "5001": TABLENVR gives "JAT5001". For
        // GATEWAY, a deviceID of "AB5001" contains ee_id and gives "JAAB5001", while "AB77" gives
        // "JAG5001"; an empty deviceID leaves the serial unset. NVR uses info's own EseeId, and
        // other models leave the serial unset. With no model, a non-null deviceID gives "JA" plus
        // deviceID.
        if (info.getModel() != null) {
            if (info.getModel().equals(DeviceType.TABLENVR.getName())) {
                setupInfo.setSerialId("JAT" + ee_id);
            } else if (info.getModel().equals(DeviceType.GATEWAY.getName())) {
                String deviceID = info.getDeviceID();
                if (!TextUtils.isEmpty(deviceID)) {
                    if (deviceID.contains(ee_id)) {
                        setupInfo.setSerialId("JA" + info.getDeviceID());
                    } else {
                        setupInfo.setSerialId("JAG" + ee_id);
                    }
                }
            } else if (info.getModel().equals(DeviceType.NVR.getName())) {
                setupInfo.setSerialId("JAN" + info.getEseeId());
            }
        } else if (info.getDeviceID() != null) {
            setupInfo.setSerialId("JA" + info.getDeviceID());
        }
        // passwordSetupType is static, so it applies to every DeviceSetupInfo. In FORCE_RANDOM
        // mode the device is typed as GATEWAY and sent alone to ConnectDeviceActivity. Otherwise
        // it is wrapped in a one-item list for the same screen that multi-selection uses.
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
        } else {
            List<DeviceSetupInfo> setupInfoList = new ArrayList<>();
            setupInfoList.add(setupInfo);
            Intent intent = new Intent(this, AddLanDevicesActivity.class);
            intent.putExtra("intent_devices_info", (ArrayList) setupInfoList);
            startActivity(intent);
        }

    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean success) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (success) {
                    // Stored before super.execTask starts the scan, so the SEARCH_DEVICE_2 branch
                    // can compare against it. When the fetch fails, the scan is not started here.
                    mDeviceList = (DeviceListInfo) result;
                    super.execTask();
                }
                break;
            case SEARCH_DEVICE_2:
                LanDeviceInfo device = convertToLanDeviceInfo(result);
                // Results that cannot be converted are ignored.
                if (device == null) {
                    return;
                }
                int index = mAdapter.addData(device);
                // A negative index means the adapter did not add the item, so the account check is
                // skipped.
                if (index < 0) {
                    return;
                }
                List<DeviceInfo> deviceList = mDeviceList.getList();
                if (deviceList != null) {
                    for (DeviceInfo info : deviceList) {
                        // The first match disables the item so it cannot be checked, and only that
                        // row is redrawn.
                        if (info.getEseeid().equals(device.getEseeId())) {
                            device.setEnabled(false); // 搜索到的设备已经添加进账号，不能复选
                            mAdapter.notifyItemChanged(index);
                            return;
                        }
                    }
                }
                // SEARCH_DEVICE_2 results never reach super.onTaskChanged; only the default case
                // forwards to the parent.
                return;
            default:
                super.onTaskChanged(tag, result, success);
                break;
        }
    }

}
