package com.dalvafen.bussiness.thirdService;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方设备平台 (LinkVisual, third channel "2"): binds a device of the platform to the signed-in user, and
 * accepts a device the platform's share code hands over. The requests go to the platform's gateway on the
 * app's API host ({host}/third/linkvisual?method=bind|share, the user's access token in the form); the answer
 * is {"code": 200, "data": ...} or {"code": c, "message": m}. The callback hears it on the main thread.
 */
public class ThirdServiceManager {

    private static final String PATH = "/third/linkvisual";
    private static final int CODE_OK = 200;

    private static volatile ThirdServiceManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ThirdServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ThirdServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ThirdServiceManager();
                }
            }
        }
        return sInstance;
    }

    private ThirdServiceManager() {
    }

    /**
     * Binds the platform's device (its product key and name) that has the cloud id eseeId to the user.
     */
    public void bindDevice(String eseeId, String productKey, String deviceName, BindDeviceCallback callback) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("eseeid", eseeId);
        entity.put("product_key", productKey);
        entity.put("device_name", deviceName);
        request("bind", entity, callback);
    }

    /**
     * Accepts the device that a share code of the platform hands over.
     */
    public void addShareDev(String shareToken, BindDeviceCallback callback) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("token", shareToken);
        request("share", entity, callback);
    }

    private void request(String method, HashMap<String, Object> entity, final BindDeviceCallback callback) {
        HashMap<String, Object> entityForGet = new HashMap<>();
        entityForGet.put("method", method);
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(entityForGet);
        requestBuild.setEntity(entity);
        requestBuild.setUrl(VRCamOpenApi.getHostName() + PATH);
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.THIRD_PART, requestBuild.build(),
                new JAResponseListener<String>() {
                    @Override
                    public void onResponse(Call call, int httpCode, String body) {
                        int code;
                        String message;
                        String data;
                        try {
                            JSONObject reply = new JSONObject(body);
                            code = reply.getInt("code");
                            message = reply.optString("message");
                            data = reply.has("data") ? String.valueOf(reply.get("data")) : null;
                        } catch (JSONException e) {
                            deliver(callback, -1, null, null);
                            return;
                        }
                        deliver(callback, code, message, data);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(callback, -1, null, null);
                    }
                });
    }

    /**
     * Hands the answer to the callback on the main thread; code -1: the platform could not be reached.
     */
    private void deliver(final BindDeviceCallback callback, final int code, final String message, final String data) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == -1) {
                    callback.onFailure();
                } else if (code == CODE_OK) {
                    callback.onResponseSuccess(code, data);
                } else {
                    callback.onResponseFail(code, message);
                }
            }
        });
    }
}
