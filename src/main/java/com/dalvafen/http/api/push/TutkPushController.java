/*
 * Sends push-service commands as GET requests. Each public method starts from clientParams, which
 * fills in the command name and the shared os, appid and udid values, then adds its own fields. It
 * hands the map to tpns, which puts it in the query string of the push host followed by the TPNS
 * path. register is the only method that writes shared state: it stores the chosen os in
 * TutkOpenAPpi.os so later commands report the same platform. Until register runs, or while that
 * value is empty, OS_GOOGLE is sent.
 */
package com.dalvafen.http.api.push;

import android.text.TextUtils;

import com.dalvafen.http.api.TutkOpenAPpi;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BasePushController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * TUTK 推送（TPNS）：注册手机客户端，绑定/解绑设备与手机的推送关系
 * <p>
 * 推送服务器地址取 {@link VRCamOpenApi#getPushHost()}，客户端标识取 {@link TutkOpenAPpi#udid}。
 */
public class TutkPushController extends BasePushController {

    /**
     * Shared by every tpns call, so all push commands go to doCall under the same client tag.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.THIRD_PART;

    /**
     * 绑定设备推送
     *
     * @param uid      设备ID
     * @param interval 推送间隔（秒）
     */
    @Override
    public <T extends BaseInfo> long mapping(String uid, int interval, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> params = clientParams("mapping");
        params.put("uid", uid);
        params.put("interval", interval);
        return tpns(params, type, listener);
    }

    /**
     * 批量绑定设备推送（同步绑定列表）
     */
    @Override
    public <T extends BaseInfo> long mapping(List<String> uids, int interval, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> params = clientParams("mapsync");
        // The list is sent as one comma-joined uid value, for example ["A1","B2"] becomes "A1,B2";
        // an empty list sends an empty string.
        params.put("uid", TextUtils.join(",", uids));
        params.put("interval", interval);
        return tpns(params, type, listener);
    }

    /**
     * 注册手机客户端
     *
     * @param os    推送平台，{@link TutkOpenAPpi#OS_GOOGLE} 或 {@link TutkOpenAPpi#OS_JIGUANG}
     * @param token 推送平台下发的手机标识
     * @param dev   1 为测试环境
     */
    @Override
    public <T extends BaseInfo> long register(String os, String token, int dev, Type type, JAResultListener<Integer, T> listener) {
        // Stored before clientParams runs, so this request and every later command carry the new
        // os.
        TutkOpenAPpi.os = os;
        HashMap<String, Object> params = clientParams("client");
        params.put("token", token);
        params.put("dev", dev);
        return tpns(params, type, listener);
    }

    /**
     * 解绑设备推送
     */
    @Override
    public <T extends BaseInfo> long unMapping(String uid, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> params = clientParams("rm_mapping");
        params.put("uid", uid);
        return tpns(params, type, listener);
    }

    /**
     * 批量解绑设备推送
     */
    @Override
    public <T extends BaseInfo> long unMappings(List<String> uids, int interval, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> params = clientParams("rm_mapping");
        params.put("uid", TextUtils.join(",", uids));
        params.put("interval", interval);
        return tpns(params, type, listener);
    }

    /**
     * 注销手机客户端
     */
    @Override
    public <T extends BaseInfo> long unrgister(String os, String token, int dev, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> params = clientParams("unreg_client");
        // Replaces the os that clientParams filled from the stored value, so the client is removed
        // under the platform the caller names rather than the last registered one.
        params.put("os", os);
        params.put("token", token);
        params.put("dev", dev);
        return tpns(params, type, listener);
    }

    private HashMap<String, Object> clientParams(String cmd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", cmd);
        params.put("os", TextUtils.isEmpty(TutkOpenAPpi.os) ? TutkOpenAPpi.OS_GOOGLE : TutkOpenAPpi.os);
        params.put("appid", TutkOpenAPpi.appid);
        // A null udid is replaced by an empty string, so the udid key is always present.
        params.put("udid", TutkOpenAPpi.udid == null ? "" : TutkOpenAPpi.udid);
        return params;
    }

    private <T extends BaseInfo> long tpns(HashMap<String, Object> params, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(params);
        requestBuild.setGet();
        // The host is read from VRCamOpenApi on every call, so a change to it applies to the next
        // command.
        requestBuild.setUrl(VRCamOpenApi.getPushHost() + TutkOpenAPpi.TPNS);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }
}
