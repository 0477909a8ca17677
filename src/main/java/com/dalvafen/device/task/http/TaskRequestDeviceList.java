/*
 * Fetches the account's device list and, when a setup info was given, looks in it for that setup's
 * device. With the force-local flag the list is built from the in-memory DeviceListManager and
 * completes at once. Otherwise it requests the server list, then the temporary device list, and
 * merges the two. It then either completes with the merged list or searches it for the setup's
 * eseeid. Progress is published through updateState with TaskStateHelper values, and the single
 * tracked request tag lets stop cancel the first server call.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskRequestDeviceList extends BaseTask {
    private static final String TAG = "MyTaskRequestDeviceList";

    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;
    private boolean mForceLocal;

    private long mHttpTag;

    public TaskRequestDeviceList(Context context, DeviceSetupTag tag, int priority)
            throws IllegalArgumentException {
        super(context, tag, priority);
    }

    /**
     * Reads the token, an optional DeviceSetupInfo and the force-local flag; a missing or null
     * params[2] is caught. Init always succeeds, because a null setup info just means list-only
     * mode.
     */
    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            if (params != null) {
                mAccessToken = (String) params[0];
                mSetupInfo = (DeviceSetupInfo) params[1];
                mForceLocal = (boolean) params[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onTaskStart() {
        if (mForceLocal) {
            getDeviceList2();
        } else {
            getDeviceList();
        }
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    private void getDeviceList() {
        // A null setup info means the list is wanted for itself, and that flag is sent to the
        // server as needNotMonopoly.
        final boolean needNotMonopoly = mSetupInfo == null;
        // Only a task still in DEFAULT moves to NONE_LIST; any other current state is left as it
        // is.
        if (getState() == TaskStateHelper.COMMON.DEFAULT) {
            updateState(TaskStateHelper.SEARCH.NONE_LIST);
        }
        LogcatUtil.d(TAG, "getDeviceList() 获取设备列表中...");
        mHttpTag = OpenAPIManager.getInstance().getDeviceController()
                .getDeviceListV3(mAccessToken, null, 1, needNotMonopoly, mForceLocal,
                        DeviceListInfo.class,
                        new JAResultListener<Integer, DeviceListInfo>() {
                            @Override
                            public void onResultBack(Integer status,
                                                     DeviceListInfo deviceListInfo, IOException e) {
                                LogcatUtil.d(TAG, "onResultBack() called with: integer = [" + status + "], deviceListInfo = [" + deviceListInfo + "]", false);
                                mHttpTag = 0;
                                if (!mIsRunning) return;

                                // Both 1 and 2 count as success. The state returns to DEFAULT and
                                // the temporary list is fetched next, and that callback reports
                                // the result.
                                if (status == 1 || status == 2) {
                                    updateState(TaskStateHelper.COMMON.DEFAULT);
                                    //temp Device
                                    getTempDeviceList(deviceListInfo);
                                } else if (status == -1) {
                                    updateState(TaskStateHelper.SEARCH.FAILED);
                                    if (e != null) {
                                        // The exception text is matched by class name, so an
                                        // unresolved host switches the state from FAILED to
                                        // NO_NETWORK before the timeout is reported.
                                        if (e.toString().contains("UnknownHostException")) {
                                            updateState(TaskStateHelper.COMMON.NO_NETWORK);
                                        }
                                        requestTimeout(e, 4000L);
                                    } else {
                                        requestTimeout(deviceListInfo, 4000L);
                                    }
                                } else {
                                    updateState(TaskStateHelper.SEARCH.ERROR);
                                    requestError(deviceListInfo);
                                }
                            }
                        });
    }

    /**
     * 获取内存中设备列表数据
     */
    private void getDeviceList2() {
        LogcatUtil.d(TAG, "getDeviceList() 获取设备列表中...");

        // Creates the manager on first use so getDefault does not return null below.
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(mContext);
        }
        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        // Unwraps each DeviceWrapper to its DeviceInfo; the count is then set from the resulting
        // list size.
        for (int i = 0; i < list.size(); i++) {
            deviceInfos.add(list.get(i).getInfo());
        }
        DeviceListInfo deviceListInfo = new DeviceListInfo();
        deviceListInfo.setList(deviceInfos);
        deviceListInfo.setCount(deviceInfos.size());
        //获取完成回调
        requestComplete(deviceListInfo, true);
    }

    /**
     * The temporary list's reply status is not checked. Any non-null list is appended and its
     * count added, so 5 server devices and 2 temporary ones give a count of 7. On an empty or
     * failed reply the server list goes on unchanged. This request's tag is not kept in mHttpTag.
     */
    private void getTempDeviceList(final DeviceListInfo tempDeviceListInfo) {
        OpenAPIManager.getInstance().getDeviceController()
                .getTempDeviceList(mAccessToken, null, DeviceListInfo.class,
                        new JAResultListener<Integer, DeviceListInfo>() {
                            @Override
                            public void onResultBack(Integer integer, DeviceListInfo deviceListInfo,
                                                     IOException e) {
                                if (!mIsRunning) return;

                                if (deviceListInfo != null && deviceListInfo.getList() != null) {
                                    tempDeviceListInfo.getList().addAll(deviceListInfo.getList());
                                    tempDeviceListInfo.setCount(
                                            deviceListInfo.getCount() + tempDeviceListInfo.getCount());
                                }

                                if (mSetupInfo != null) {
                                    searchOnServer(tempDeviceListInfo);
                                } else {
                                    requestComplete(tempDeviceListInfo, true);
                                }
                            }
                        });
    }

    /**
     * Stores the merged list in the setup info with the current time, then looks for the device by
     * eseeid. Found means FOUND and completion with the setup info. Not found means NOT_FOUND and
     * requestTimeout with 4000 ms.
     */
    private void searchOnServer(DeviceListInfo deviceListInfo) {
        DeviceTempListInfo temp = mSetupInfo.getDeviceList();
        if (temp == null) {
            temp = new DeviceTempListInfo();
        }
        temp.setGotTime(System.currentTimeMillis());
        temp.setCount(deviceListInfo.getCount());
        temp.setList(deviceListInfo.getList());
        mSetupInfo.setDeviceList(temp);

        DeviceInfo existEseeidInfo = isEseeIdExist(deviceListInfo.getList(), mSetupInfo.getEseeId());
        if (existEseeidInfo != null) {
            // A stored device password is converted by DeviceTool.calcDevicePassword with the
            // eseeid before it replaces the setup's password; an empty one leaves the setup's
            // password untouched.
            if (!TextUtils.isEmpty(existEseeidInfo.getDevice_password())) {
                String password = DeviceTool.calcDevicePassword(mSetupInfo.getEseeId(), existEseeidInfo.getDevice_password());
                mSetupInfo.setDevicePassword(password);
                LogcatUtil.d(TAG, "monopoly password updated");
            }
            updateState(TaskStateHelper.SEARCH.FOUND);
            requestComplete(mSetupInfo, true);
        } else {
            updateState(TaskStateHelper.SEARCH.NOT_FOUND);
            requestTimeout(deviceListInfo, 4000L);
        }
    }

    /**
     * Returns the first entry whose eseeid equals the given one, or null for a null list or no
     * match.
     */
    private DeviceInfo isEseeIdExist(List<DeviceInfo> list, String eseeid) {

        if (list != null) {
            for (DeviceInfo info : list) {
                if (info.getEseeid().equals(eseeid)) {
                    return info;
                }
            }
        }
        return null;
    }

}
