/*
 * Decides whether the device being set up should be offered cloud storage, and fills
 * DeviceSetupInfo with what that needs. The steps chain through callbacks: fetch the account's
 * device list, find the entry whose esee id matches, derive its cloud flags from capabilities, and
 * then, if cloud record or card is enabled, ask for per-channel cloud status. When no channel is
 * free, it also fetches a promotion image URL. Every branch of that chain ends in requestComplete
 * with the setup info and true, so a failed request only means fewer fields are set. No call tag
 * is kept, so onTaskStop has nothing to cancel.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**===========================================================
 * <p/>描        述：判断是否需要开通云存储
 * ===========================================================
 */
public class TaskCanBuyCloud extends BaseTask {
    private static final String TAG = "MyTaskCanBuyCloud";
    private DeviceSetupInfo mSetupInfo;

    public TaskCanBuyCloud(Context context, DeviceSetupTag taskTag, int requestId) {
        super(context, taskTag, requestId);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        if (params != null) {
            mSetupInfo = (DeviceSetupInfo) params[0];
        }
        // The esee id is the key searched for in the device list, so init fails when it is empty.
        if (mSetupInfo == null || TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onTaskStart() {
        findDeviceFromList(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStop() {

    }

    private void findDeviceFromList(final String findDeviceId) {
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(UserCache.getInstance().getAccessToken(),
                "", 1, true, false, DeviceListInfo.class,
                new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceListInfo result, IOException e) {
                        List<DeviceInfo> showList = new ArrayList<>();
                        // Any positive code counts as success. The list is converted to the
                        // commonutils DeviceInfo type by a JSON round trip through JAGson, so the
                        // flags set later change these copies and not the objects in the response.
                        if (responseCode > 0 && result != null && result.getList() != null) {
                            String origin = JAGson.getInstance().toJson(result.getList());
                            showList = JAGson.getInstance().fromJson(origin, new TypeToken<List<DeviceInfo>>() {
                            }.getType());
                        }
                        // If the request failed, the list is empty and the loop falls through to
                        // completing with the setup info unchanged; the same happens when no entry
                        // matches.
                        for (DeviceInfo info : showList) {
                            if (TextUtils.isEmpty(info.getDeviceEseeId())) continue;
                            if (info.getDeviceEseeId().equals(findDeviceId)) { // 在列表里面能搜索到设备，则需要判断开通云存状态
                                handleCloudStore(info);
                                if (info.isEnableCloudRecord() || info.isEnableCloudCard()) {
                                    // 需要获取到空闲的通道号码
                                    checkCloudStatus(info);
                                } else {
                                    requestComplete(mSetupInfo, true);
                                }
                                // Only the first matching entry is handled.
                                return;
                            }
                        }
                        requestComplete(mSetupInfo, true);
                    }
                });
    }

    private void handleCloudStore(com.bravora.commonutils.pojo.DeviceInfo deviceInfo) {
        // Nothing changes when HabitCache.enableCloudStore() is false, and any exception inside is
        // dropped with the flags left as they were.
        if (HabitCache.enableCloudStore()) {
            try {
                if (deviceInfo.getCapabilities() != null) {
                    List<Integer> list = deviceInfo.getCapabilities();
                    // The record flag follows the entries up to the first 5, 8 or 9. For example,
                    // [3, 8] sets false, then true, and stops; [3, 4] ends false; and an empty
                    // list leaves the flag untouched.
                    for (int capacity : list) { // 有云盘条目
                        if (capacity == 5 || capacity == 8 || capacity == 9) {
                            deviceInfo.setEnableCloudRecord(true);
                            break;
                        } else {
                            deviceInfo.setEnableCloudRecord(false);
                        }
                    }
                    list = deviceInfo.getCapabilities(); // 重新建立一个游标
                    // The card flag is only ever set to true here, so a list without 11 keeps
                    // whatever value the entry already had.
                    for (int capacity : list) { // 有云卡条目
                        if (capacity == 11) {
                            deviceInfo.setEnableCloudCard(true);
                        }
                    }
                } else {
                    deviceInfo.setEnableCloudRecord(false);
                }
            } catch (Exception e) {

            }
        }
    }

    // 获取云存的状态，得到空余的通道
    private void checkCloudStatus(final com.bravora.commonutils.pojo.DeviceInfo deviceInfo) {
        OpenAPIManager.getInstance().getCloudController().getCloudStatus(UserCache.getInstance().getAccessToken(),
                deviceInfo.getDeviceEseeId(), ChannelStatusInfoList.class,
                new JAResultListener<Integer, ChannelStatusInfoList>() {
                    @Override
                    public void onResultBack(Integer responseCode, ChannelStatusInfoList result, IOException e) {
                        if (responseCode == 1 && result.getList() != null) {
                            boolean showPay = true;
                            // The first channel with status 0 is stored by its index: statuses [1,
                            // 0, 0] set cloud channel 1. When none is 0, showPay stays true, and
                            // the trial status and a promotion URL are collected instead.
                            for (int i = 0; i < result.getList().size(); i++) {
                                if (result.getList().get(i).getStatus() == 0) {
                                    showPay = false;
                                    mSetupInfo.setCloudChannel(i);
                                    break;
                                }
                            }
                            if (showPay) {
                                mSetupInfo.setCloudTrialStatus(deviceInfo.getTrial_status());
                                getCloudPromotionUrl();
                            } else {
                                requestComplete(mSetupInfo, true);
                            }
                        } else {
                            requestComplete(mSetupInfo, true);
                        }
                    }
                });
    }

    private void getCloudPromotionUrl() {
        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(AppVersionUtil.getAppVersionName(mContext),
                "addDevice", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, LoginUserInfo result, IOException e) {
                        // Only the first advertisement's image URL is used. With no result or an
                        // empty list, the URL is set to an empty string, and the task completes
                        // either way.
                        if (result != null && result.getList() != null && result.getList().size() >= 1) {
                            mSetupInfo.setCloudUrl(result.getList().get(0).getImg_loadurl());
                            requestComplete(mSetupInfo, true);
                        } else {
                            mSetupInfo.setCloudUrl("");
                            requestComplete(mSetupInfo, true);
                        }
                    }
                });
    }
}
