/*
 * Implements ServerAPI for video devices. Online status goes through OneNetAPIManager, using the
 * master key found for a connect key. Push mapping calls go to the OpenAPIManager device
 * controller with the cached user access token. Every path reports through
 * CommandResultListener.onCommandResult, with param as the first argument and 0 as the third. The
 * second argument is 1 or 0 for online status, the server result code for mapping changes, and the
 * push status or -1 for mapping checks.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.api.ServerAPI;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;
import com.dalvafen.onenet.moduleonenet.connector.OneNetParamEntry;
import com.dalvafen.onenet.moduleonenet.pojo.DeviceStatusResponseBean;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class OneNetServerAPIHelper implements ServerAPI {

    private static final String TAG = "OneNetServerAPIHelper";

    @Override
    public void getDeviceServerOnlineStatus(String connectKey, String param, CommandResultListener listener) {

        // When no entry exists for connectKey, the request is still sent, with a null token.
        OneNetParamEntry entry = OneNetConnector.getInstance().getParamEntry(connectKey);
        OneNetAPIManager.getInstance().queryDeviceStatus(entry == null ? null : entry.getMasterKey(), param, new JAResponseListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported the same way as offline: status 0.
                listener.onCommandResult(param, 0, 0);
            }

            @Override
            public void onResponse(Call call, int responseCode, Object responseJson) {
                DeviceStatusResponseBean deviceStatusResponseBean;
                try {
                    // Parse errors are caught, so malformed JSON also ends as offline and is not
                    // thrown out of the callback.
                    deviceStatusResponseBean = responseJson == null ? null : JSONObject.parseObject(responseJson.toString(), DeviceStatusResponseBean.class);
                } catch (RuntimeException e) {
                    deviceStatusResponseBean = null;
                }
                // Only errno 0 counts as an answer; any other errno or a missing body reports 0.
                if (deviceStatusResponseBean != null && deviceStatusResponseBean.getErrno() == 0) {
                    List<DeviceStatusResponseBean.DeviceStatus> deviceStatusList = deviceStatusResponseBean.getResult().getDevices();
                    if (deviceStatusList == null || deviceStatusList.size() == 0) {
                        listener.onCommandResult(param, 0, 0);
                    } else {
                        // Only the first device in the list decides the result, even when param
                        // names several ids.
                        if (deviceStatusList.get(0).isOnline()) {
                            //设备在线
                            listener.onCommandResult(param, 1, 0);
                        } else {
                            //设备离线
                            listener.onCommandResult(param, 0, 0);
                        }
                    }
                } else {
                    listener.onCommandResult(param, 0, 0);
                }

            }
        });
    }

    @Override
    public void mapping(String param, int extra, CommandResultListener listener) {
        // Turns push on for the device id in param. The listener gets the controller's result code
        // unchanged, and baseInfo and the exception are ignored.
        OpenAPIManager.getInstance().getDeviceController().enablePush(UserCache.getInstance().getAccessToken(), param, true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                listener.onCommandResult(param, resultCode, 0);
            }
        });
    }

    @Override
    public void unMapping(String param, CommandResultListener listener) {
        // Same as mapping, but passes false to turn push off.
        OpenAPIManager.getInstance().getDeviceController().enablePush(UserCache.getInstance().getAccessToken(), param, false, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                listener.onCommandResult(param, resultCode, 0);
            }
        });
    }

    @Override
    public void checkMappingStatus(String param, final CommandResultListener listener) {
        // The id is wrapped as a one-element JSON array string, so ABC becomes ["ABC"].
        OpenAPIManager.getInstance().getDeviceController().getPushStatus(UserCache.getInstance().getAccessToken(),
                "[\"" + param + "\"]", BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                        // Only result code 1 with a body is parsed; any other case reports -1.
                        if (resultCode == 1 && baseInfo != null) {
                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(baseInfo.toString());

                                // Reads only the first entry of data. Its eseeid and status fields
                                // must be present, or the JSONException path reports -1.
                                org.json.JSONObject devicePushState = jsonObject.getJSONArray("data").getJSONObject(0);

                                String deviceId = devicePushState.getString("eseeid");
                                int status = devicePushState.getInt("status");
                                // When the returned id differs from param, the listener is not
                                // called at all.
                                if (deviceId.equals(param)) {
                                    listener.onCommandResult(param, status, 0);
                                }
                            } catch (JSONException je) {
                                // A missing field or malformed JSON reports -1.
                                listener.onCommandResult(param, -1, 0);

                            }
                        } else {
                            //请求失败或无数据 返回 -1
                            listener.onCommandResult(param, -1, 0);
                        }
                    }
                });
    }
}
