/*
 * Looks up a device's online status in two asynchronous steps. getDeviceServerOnlineStatus first
 * asks the device controller which server holds the device, then queries that server for the
 * device's status. Each path of this lookup ends in one onCommandResult call, where status -1
 * means failure, and each step retries once on result code -1 using a counter passed through the
 * recursive call. The push mapping methods send the cached access token to enable, disable or
 * query push for one UID and forward the outcome to the same listener.
 */
package com.dalvafen.modulelist.helper;

import com.dalvafen.bussiness.api.ServerAPI;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceServerInfo;
import com.dalvafen.http.pojo.device.DeviceServerListInfo;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAPIHelper implements ServerAPI {

    /**
     * ctx is the retry counter: the first call passes 0 and the retry passes 1, so a lookup
     * failing with -1 is sent at most twice before status -1 is reported.
     */
    private void getDeviceServer(String eseeId, int ctx, final CommandResultListener listener) {
        final int count = ctx;
        // The controller takes a list of ids, so the single id is wrapped in a one-element list,
        // which is also handed on to the status query.
        final List<String> list = new ArrayList<String>();
        list.add(eseeId);
        BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
        JAResultListener resultListener = new JAResultListener<Integer, DeviceServerListInfo>() {
            @Override
            public void onResultBack(Integer errorCode, DeviceServerListInfo listInfo, IOException exception) {
                List<DeviceServerInfo> servers = null;
                if (listInfo != null && (servers = listInfo.getList()) != null && !servers.isEmpty()) {
                    // Only the first server in the reply is used, and the status query starts its
                    // own retry counter at 0.
                    getOnlineStatusFromServer(list, servers.get(0).getSvr(), 0, listener);
                    return;
                }

                // 结果码为 -1 时重试一次
                if (errorCode == -1 && count == 0) {
                    getDeviceServer(eseeId, count + 1, listener);
                } else {
                    // Any failure other than a first -1 reports status -1 with the eseeId the
                    // caller gave.
                    listener.onCommandResult(eseeId, -1, 0);
                }
            }
        };
        deviceController.getDeviceListServer(list, DeviceServerListInfo.class, resultListener);
    }

    /**
     * keyList holds the one id from getDeviceServer, and the callback reads only the first device
     * returned.
     */
    private void getOnlineStatusFromServer(final List<String> keyList, String server, final int ctx, final CommandResultListener listener) {
        BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
        final int count = ctx;
        JAResultListener resultListener = new JAResultListener<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer errorCode, final DeviceListInfo deviceListInfo, IOException exception) {
                int status = -1;
                if (deviceListInfo != null) {
                    List<DeviceInfo> deviceInfoList = null;
                    if ((deviceInfoList = deviceListInfo.getList()) != null && !deviceInfoList.isEmpty()) {
                        DeviceInfo deviceInfo = deviceInfoList.get(0);
                        status = deviceInfo.getStatus();
                        // A device with status 0 and sleep_status 1 is reported as 1, while status
                        // 0 with sleep_status 0 stays 0.
                        if (deviceInfo.getSleep_status() == 1 && status == 0) {
                            status = 1;
                        }
                        // The id reported here comes from the server's reply, not from keyList.
                        listener.onCommandResult(deviceInfo.getEseeid(), status, 0);
                        return;
                    }
                }

                // 结果码为 -1 时重试一次
                if (errorCode == -1 && count == 0) {
                    getOnlineStatusFromServer(keyList, server, count + 1, listener);
                } else {
                    // On failure the requested id is reported instead, since there is no device
                    // entry to read one from.
                    listener.onCommandResult(keyList.get(0), -1, 0);
                }
            }
        };
        deviceController.getDeviceListStatus(server, keyList, DeviceListInfo.class, resultListener);
    }

    @Override
    public void getDeviceServerOnlineStatus(String ip, String eseeId, final CommandResultListener listener) {
        // Entry point of the two-step lookup; the counter starts at 0, so one retry remains.
        getDeviceServer(eseeId, 0, listener);
    }

    @Override
    public void mapping(final String UID, int payMode, final CommandResultListener listener) {
        String token = UserCache.getInstance().getAccessToken();
        OpenAPIManager.getInstance().getDeviceController().enablePush(token, UID,
                true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, BaseInfo baseInfo, IOException exception) {
                        listener.onCommandResult(UID, errorCode, 0);
                    }
                });
    }

    @Override
    public void unMapping(final String UID, final CommandResultListener listener) {
        String token = UserCache.getInstance().getAccessToken();
        OpenAPIManager.getInstance().getDeviceController().enablePush(token, UID,
                false, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, BaseInfo baseInfo, IOException exception) {
                        listener.onCommandResult(UID, errorCode, 0);
                    }
                });
    }

    @Override
    public void checkMappingStatus(final String UID, final CommandResultListener listener) {
        String token = UserCache.getInstance().getAccessToken();
        // The id is sent as a one-element JSON array string, e.g. UID abc becomes ["abc"].
        OpenAPIManager.getInstance().getDeviceController().getPushStatus(token, "[\"" + UID + "\"]",
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, BaseInfo baseInfo, IOException exception) {
                        // A result code of 1 with a body counts as success; any other code reports
                        // -1.
                        if (1 == errorCode && baseInfo != null) {
                            try {
                                // The body's text is parsed as JSON and only the first entry of
                                // its data array is read; its status field is reported as the
                                // mapping status.
                                JSONArray dataArr = new JSONObject(baseInfo.toString()).getJSONArray("data");
                                JSONObject data = dataArr.getJSONObject(0);
                                String uid = data.getString("eseeid");
                                int isMapping = data.getInt("status");
                                // The status is passed on only when that entry's eseeid equals the
                                // requested UID.
                                if (uid.equals(UID)){
                                    listener.onCommandResult(UID, isMapping, 0);
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON object, missing keys or an empty data
                                // array raise JSONException and report -1.
                                listener.onCommandResult(UID, -1, 0);
                            }
                        } else {
                            listener.onCommandResult(UID, -1, 0);
                        }
                    }
                });
    }
}
