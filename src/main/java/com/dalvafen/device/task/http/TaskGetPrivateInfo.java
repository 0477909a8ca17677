/*
 * Fetches the account's private storage information and stores it in the DeviceSetupInfo, which is
 * then returned through requestComplete. onTaskInit reads the token, the setup info and a
 * force-local flag, and the flag is forwarded to getPrivateStore. The pending call's tag lets
 * onTaskStop cancel it; the callback clears the tag and drops answers that come after the task
 * stopped.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.IOException;
import java.util.ArrayList;

/**===========================================================
 * <p/>描        述：获取私有存储信息
 * ===========================================================
 */
public class TaskGetPrivateInfo extends BaseTask {
    private static final String TAG = "MyTaskGetPrivateInfo";
    private DeviceSetupInfo mSetupInfo;
    private String mAccessToken;
    private long mHttpTag;
    private boolean mForceLocal;

    public TaskGetPrivateInfo(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Params are [token, setup info, Boolean]. A null third element throws on unboxing after
        // the setup info is set, so init still succeeds with mForceLocal false.
        try {
            if (params != null) {
                mAccessToken = (String)params[0];
                mSetupInfo = (DeviceSetupInfo)params[1];
                mForceLocal = (Boolean)params[2];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mSetupInfo == null){
            return false;
        }
        return true;
    }

    @Override
    protected void onTaskStart() {
        getPrivateInfo();
    }

    @Override
    protected void onTaskStop() {
        // Cancels on any non-zero tag, not only positive ones.
        if (mHttpTag != 0){
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    private void getPrivateInfo() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getPrivateStore(mAccessToken, mForceLocal,
                PrivateStoreInfo.class, new JAResultListener<Integer, PrivateStoreInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, PrivateStoreInfo result, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning){
                            return;
                        }
                        // On code 1 or 2, the setup info always gets a non-null PrivateStoreInfo
                        // with a non-null ip list: a null result becomes a new object and a null
                        // list becomes an empty one, so later readers need not null-check either.
                        if (responseCode == 1 || responseCode == 2) {
                            if (result != null && result.getIpList() != null) {
                                mSetupInfo.setPrivateInfo(result);
                            } else {
                                if (result == null) {
                                    result = new PrivateStoreInfo();
                                }
                                if (result.getIpList() == null) {
                                    result.setIpList(new ArrayList<>());
                                }
                                mSetupInfo.setPrivateInfo(result);
                            }
                            requestComplete(mSetupInfo, true);
                        } else if (responseCode == -1) {
                            if (e != null) {
                                requestTimeout(e, false);
                            } else {
                                requestTimeout(result, false);
                            }
                        } else {
                            requestError(result);
                        }
                    }
                });
    }

}
