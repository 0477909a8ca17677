/*
 * Sends cloud service requests. Each method puts its arguments into a HashMap keyed by the
 * server's field names and hands it to the inherited post, together with a path and a method name,
 * returning whatever post returns. customApp and getStsToken send the bundle the caller passes,
 * while ratioControlAd and getCloudStatus always send VRCamOpenApi.REAL_APP_BUNDLE. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.dalvafen.http.api.cloud;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 易视眼云服务相关的api请求入口实现类
 */
public class EseeCloudController extends BaseCloudController {

    @Override
    public <T extends BaseInfo> long customApp(String appBundle, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("app_bundle", appBundle);
        return post("/cloud/custom", "custom_app", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long ratioControlAd(String position, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        entity.put("position", position);
        return post("/cloud/advert", "ratio", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long getCloudStatus(String token, String eseeId, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);
        entity.put("eseeid", eseeId);
        entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        return post("/cloud/service", "status", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long getStsToken(String appBundle, String token, String eseeId, String channel,
                                                 Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("app_bundle", appBundle);
        entity.put("access_token", token);
        entity.put("eseeid", eseeId);
        // channel is sent as the caller gives it, as list text such as "[2]", not as a number.
        entity.put("channel", channel);
        return post("/cloud/sts", "get_token", entity, type, listener);
    }
}
