/*
 * Loads the account's device group list from the server and hands the whole DeviceGroupListInfo to
 * requestComplete. onTaskInit reads the token, onTaskStart sends a single getGroupList call and
 * keeps its tag, and onTaskStop cancels that call if it is still pending.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

import java.io.IOException;

/**===========================================================
 * <p/>描        述：获取视频巡视列表（多个设备列表）
 * ===========================================================
 */
public class TaskGetGroupList extends BaseTask {
    private long mHttpTag;
    private String mAccessToken;
    private boolean mForceLocal;

    public TaskGetGroupList(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Params are [token, Boolean]. Init never fails here, so a missing token still starts the
        // request. A null second element throws while unboxing and is caught after the token is
        // set.
        try {
            if (params != null) {
                mAccessToken = (String)params[0];
                mForceLocal = (Boolean)params[1];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onTaskStart() {
        getGroupList();
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0){
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    private void getGroupList() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getGroupList(
                mAccessToken, false, false, DeviceGroupListInfo.class, new JAResultListener<Integer, DeviceGroupListInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceGroupListInfo result, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning){
                            return;
                        }
                        // Codes 1 and 2 both count as success. For -1, requestTimeout gets 4 *
                        // 1000 as its second argument, with the exception when present and
                        // otherwise the body; other codes go to requestError.
                        if (responseCode == 1 || responseCode == 2) {
                            requestComplete(result, true);
                        } else if (responseCode == -1) {
                            if (e != null) {
                                requestTimeout(e, 4 * 1000);
                            } else {
                                requestTimeout(result, 4 * 1000);
                            }
                        } else {
                            requestError(result);
                        }
                    }
                });
    }

}
