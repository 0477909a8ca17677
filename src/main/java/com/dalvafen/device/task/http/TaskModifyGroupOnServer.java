/*
 * Updates a group on the server. When the group's camera list was sent, it then deletes each
 * camera listed for removal, finishing only after every delete has answered with success. The
 * access token and GroupSetupInfo come from the init params. Every request tag is kept in one
 * list, so a stop can cancel the modify call and all pending deletes together. Failures from
 * either stage go through one helper that splits timeouts from errors.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskModifyGroupOnServer extends BaseTask {

    private String mAccessToken;
    private GroupSetupInfo mSetupInfo;
    /**
     * Tags of the requests issued by this run; cleared on init and on stop.
     */
    private List<Long> mHttpTags;

    /**
     * Removal counters: mNeedRemoveCount is the number of deletes sent, mRemoveCount the successes
     * so far, and mRemoveFailed stops all counting after the first failure.
     */
    private int mNeedRemoveCount;
    private int mRemoveCount;
    private boolean mRemoveFailed;

    public TaskModifyGroupOnServer(Context context, DeviceSetupTag tag, int priority) {
        super(context, tag, priority);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        boolean result = true;
        // Resets the count and the tag list so a reused task does not cancel or count calls from
        // its previous run.
        mRemoveCount = 0;
        if (mHttpTags == null) {
            mHttpTags = new ArrayList<>();
        } else {
            mHttpTags.clear();
        }
        try {
            if (params != null) {
                mAccessToken = (String) params[0];
                mSetupInfo = (GroupSetupInfo) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = !(mSetupInfo == null);
        return result;
    }

    @Override
    protected void onTaskStart() {
        modifyGroupOnServer();
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTags != null && mHttpTags.size() > 0) {
            for (Long tag : mHttpTags) {
                if (tag > 0) {
                    JAHttpManager.getInstance().removeCall(tag);
                }
            }
            mHttpTags.clear();
        }
    }

    private void modifyGroupOnServer() {
        String groupName = mSetupInfo.getGroupName();
        // The camera id JSON is sent only when the group name is null, so a rename and a camera
        // change never go in the same request. Whether cameras is null also decides later whether
        // deletes follow.
        final String cameras = groupName == null ? mSetupInfo.getCameraIdJson() : null;
        long modifyGroup = OpenAPIManager.getInstance().getDeviceController()
                .modifyGroup(mAccessToken, "" + mSetupInfo.getGroupId(), groupName, groupName,
                        cameras, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                if (!mIsRunning) return;

                                if (integer == 1) {
                                    // When removeGroupCameraOnServer returns true it has taken
                                    // over and reports the result itself, so completion here
                                    // happens only when no deletes were started.
                                    if (GroupSetupInfo.isLocalAPI() //本地API不必需要删除设备列表
                                            || cameras == null //带设备的情况下才进行删除
                                            || !removeGroupCameraOnServer()) {
                                        requestComplete(baseInfo, true);
                                    }
                                } else {
                                    requestFailed(integer, baseInfo, e);
                                }
                            }
                        });
        mHttpTags.add(modifyGroup);
    }

    /** Reports a failed answer: a timeout (-1) as one that may pass, run again after 4 s; any other as an error. */
    private void requestFailed(int code, BaseInfo baseInfo, IOException e) {
        if (code == -1) {
            if (e != null) {
                requestTimeout(e, 4000L);
            } else {
                requestTimeout(baseInfo, 4000L);
            }
        } else {
            requestError(baseInfo);
        }
    }

    /**
     * Sends one delete per id in the remove list and returns true if any were sent; a null or
     * empty list returns false so the caller completes at once. Example: three ids give
     * mNeedRemoveCount 3, and the third success calls requestComplete. If instead the second reply
     * fails, mRemoveFailed is set, that failure is reported, and the third reply is ignored.
     */
    private boolean removeGroupCameraOnServer() {
        List<Long> removeIdList = mSetupInfo.getRemoveIdList();
        if (removeIdList != null && removeIdList.size() > 0) {
            mNeedRemoveCount = removeIdList.size();
            mRemoveCount = 0;
            mRemoveFailed = false;
            for (Long id : removeIdList) {

                long deleteGroupCamera = OpenAPIManager.getInstance().getDeviceController()
                        .deleteGroupCamera(mAccessToken, "" + mSetupInfo.getGroupId(), "" + id,
                                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                        // Once one delete has failed, later replies neither count
                                        // nor report again.
                                        if (mRemoveFailed) return;
                                        if (integer != 1) {
                                            mRemoveFailed = true;
                                            requestFailed(integer, baseInfo, e);
                                            return;
                                        }
                                        mRemoveCount++;
                                        if (mRemoveCount == mNeedRemoveCount) {
                                            requestComplete(baseInfo, true);
                                        }
                                    }
                                });
                mHttpTags.add(deleteGroupCamera);
            }
            return true;
        }
        return false;
    }
}
