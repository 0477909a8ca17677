/*
 * Builds and sends HTTP requests for 4G SIM traffic, plan lists, card activation and a few other
 * app endpoints. Each method fills a JARequestBuild with a URL, a parameter map or body and
 * sometimes a header, then passes the built request, the expected result Type and the listener to
 * the inherited doCall and returns its long value. The card methods share a signing scheme: a
 * StringBuilder joins each key and its value in a fixed order, appends a fixed salt string, and
 * EncryptionUtil.encode turns the bytes of that text into the sign parameter. Every method uses
 * the COMMON client tag, and the class keeps no state between calls.
 */
package com.dalvafen.http.api.iot;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseIOTController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 易视眼IOT请求Api入口
 */
public class EseeIOTController extends BaseIOTController {

    /**
     * Used only by the log line in loginDianJiang.
     */
    private static final String TAG = "EseeIOTController";

    /**
     * 获得4g设备的流量信息
     *
     * @param iccid       sim卡号
     * @param eseeId      设备eseeId
     * @param phone       手机号
     * @param dataType    Type
     * @param listener    接口调用结果
     */
    @Override
    public <T extends BaseInfo> long getMobileTraffic(String iccid, String eseeId, String phone,
                                                      Type dataType, JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.get4GTrafficBalanceHost() + "/IotCardManage/getTrafficBalance";
        final JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);

        // The signed text is eseeid plus its value, then iccid and phone each with their value
        // only when non-empty, then the salt; for example eseeId E1, no iccid and phone 138 give
        // eseeidE1phone138 followed by the salt.
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (eseeId != null) {
            stringBuilder.
                    append("eseeid").append(eseeId);
        } else {
            // A null eseeId becomes empty, so the signed text still starts with eseeid and the map
            // below gets an empty eseeid entry instead of null.
            eseeId = "";
            stringBuilder.
                    append("eseeid").append("");
        }
        if (!TextUtils.isEmpty(iccid)) {
            stringBuilder.
                    append("iccid").append(iccid);
        }
        if (!TextUtils.isEmpty(phone)) {
            stringBuilder.
                    append("phone").append(phone);
        }

        stringBuilder.append("YOUR_SIGN_SALT");
        // The keys are appended in a fixed order, so adding, removing or reordering one changes
        // the sign; the map must be edited to match.
        String sign = EncryptionUtil.encode(stringBuilder.toString().getBytes());
        params.put("sign", sign);

        // iccid and phone go into the map under the same non-empty test used for the sign, so the
        // sent keys match the signed ones.
        if (!TextUtils.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }
        params.put("eseeid", eseeId);

        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }

        requestBuild.setEntity(params);

        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), dataType, listener);
    }

    /**
     * 获取sim卡可选的流量卡套餐列表
     *
     * @param eseeId      设备eseeId
     * @param dataType    Type
     * @param listener    接口调用结果
     */
    @Override
    public <T extends BaseInfo> long getSelfcardAllow(String eseeId,
                                                      Type dataType, JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.get4GTrafficBalanceHost() + "/IotCardManage/getSelfcardAllow";
        final JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // The sign covers appBound and then eseeid, and the same REAL_APP_BUNDLE constant is also
        // sent as appBound, so the signed and sent values match.
        params.put("sign", EncryptionUtil.encode((stringBuilder.
                append("appBound").append(VRCamOpenApi.REAL_APP_BUNDLE).
                append("eseeid").append(eseeId).append("YOUR_SIGN_SALT").toString()).getBytes()));
        params.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("eseeid", eseeId);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), dataType,
                listener);
    }

    /**
     * 获取流量卡已购套餐列表
     *
     * @param iccid       sim卡号
     * @param eseeId      设备eseeId
     * @param dataType    Type
     * @param listener    接口调用结果
     */
    @Override
    public <T extends BaseInfo> long getPackageList(String iccid, String eseeId, Type dataType, JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.get4GTrafficBalanceHost() + "/IotCardManage/getCardBoughtPackageList";
        final JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // Both ids default to empty instead of being skipped, so the signed text always has the
        // form eseeid, value, iccid, value, salt, and both keys are always sent, even when empty.
        if (null == iccid) {
            iccid = "";
        }
        if (null == eseeId) {
            eseeId = "";
        }
        String sign = EncryptionUtil.encode(builder.append("eseeid").append(eseeId).append("iccid")
                .append(iccid).append("YOUR_SIGN_SALT").toString().getBytes());
        params.put("sign", sign);
        params.put("iccid", iccid);
        params.put("eseeid", eseeId);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(),
                dataType, listener);
    }

    /**
     * 获取小厂商的图片
     *
     * @param method      图片类型
     * @param app_bound   应用标识
     * @param dataType    Type
     * @param listener    接口调用结果
     */
    @Override
    public <T extends BaseInfo> long getOtherCardImg(String method, String app_bound, Type dataType, JAResultListener<Integer, T> listener) {
        // Unlike the card calls, this goes to the general host, has no sign and puts method and
        // app_bound into the map exactly as given.
        String httpUrl = VRCamOpenApi.getHostName() + "/app_adv/shopimg";
        final JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("app_bound", app_bound);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), dataType, listener);
    }

    /**
     * 解锁对应的物联网卡的服务
     *
     * @param iccid       sim 号码
     * @param eseeId      iccid对应的eseeId
     * @param dataType    返回值类型
     * @param listener    成功或失败的回调
     */
    @Override
    public <T extends BaseInfo> long unLockCard(String iccid, String eseeId,
                                                Type dataType, JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.get4GTrafficBalanceHost() + "/IotCardManage/setToActive";
        final JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Nulls become empty strings before signing, so the sign and the map always hold all three
        // keys.
        if (null == iccid) {
            iccid = "";
        }
        if (null == eseeId) {
            eseeId = "";
        }
        // The signed text order is appBound, eseeid, iccid, then the salt; with eseeId E1 and
        // iccid C9 it is appBound followed by the bundle, then eseeidE1iccidC9, then the salt.
        params.put("sign", EncryptionUtil.encode(
                stringBuilder.append("appBound").append(VRCamOpenApi.REAL_APP_BUNDLE).
                        append("eseeid").append(eseeId).append("iccid").append(iccid).append("YOUR_SIGN_SALT").toString().getBytes()));
        params.put("iccid", iccid);
        params.put("eseeid", eseeId);
        params.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON,
                requestBuild.build(), dataType, listener);
    }

    /**
     * Sends a request described entirely by requestInfo, using its URL and its Authorization
     * header. The method argument and isImage together choose how the body is built.
     */
    @Override
    public <T extends BaseInfo> long sendRequest(HelpRequestInfo requestInfo, String file, boolean isImage,
                                                 String method, byte[] bytes, Type dataType,
                                                 JAResultListener<Integer, T> listener) {
        String httpUrl = requestInfo.getUrl();
        JARequestBuild requestBuild = new JARequestBuild();
        // equals is case-sensitive, so only lowercase post and get match. An image post appends
        // file to the URL and sends the raw bytes. A non-image post sends requiredParams as JSON.
        // Any get is sent without a body. Every other value, including put, sends the JSON through
        // setEntityForPut. A null method throws NullPointerException here.
        if (isImage && method.equals("post")) {
            httpUrl += file;
            requestBuild.setImageEntity(bytes);
        } else if (!isImage && method.equals("post")) {
            Object params = requestInfo.getRequiredParams();
            Gson gson = new Gson();
            String json = gson.toJson(params);
            requestBuild.setEntity(json);
        } else if (method.equals("get")) {
            requestBuild.setGet();
        } else {
            Object params = requestInfo.getRequiredParams();
            Gson gson = new Gson();
            String json = gson.toJson(params);
            requestBuild.setEntityForPut(json);
        }
        // The URL is set after the branch so that the file suffix added for image posts is part of
        // it.
        requestBuild.setUrl(httpUrl);
        // Every branch gets the same Authorization header from requestInfo.getHeaders().
        requestBuild.setHeader("Authorization", requestInfo.getHeaders().getAuthorization());
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), dataType, listener);
    }

    /**
     * Posts the access token, the app bundle constant, companyId boxed to Integer and area to the
     * app-service endpoint on the general host, with no sign.
     */
    @Override
    public <T extends BaseInfo> long getAppServices(String token, int companyId,
                                                    String area, Type dataType,
                                                    JAResultListener<Integer, T> listener) {
        String httpUrl = VRCamOpenApi.getHostName() + "/NewAppApi/SaasApi/getAppService";
        JARequestBuild requestBuild = new JARequestBuild();

        requestBuild.setUrl(httpUrl);

        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("companyId", companyId);
        params.put("area", area);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), dataType, listener);
    }

    @Override
    public <T extends BaseInfo> long loginDianJiang(String baseUrl, String token, String type,
                                                    String typeString, String password, Type dataType,
                                                    JAResultListener<Integer, T> listener) {
        // baseUrl is supplied by the caller instead of VRCamOpenApi, and the token travels in an
        // Access-Token header rather than in the map.
        String httpUrl = baseUrl + "/openapi/2020-07/login_or_register";
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(httpUrl);
        requestBuild.setHeader("Access-Token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put("contact_type", type);
        // Only the exact text email puts typeString under email; any other type sends it under
        // phone, while contact_type carries type itself. A null type throws NullPointerException.
        if (type.equals("email")) {
            params.put("email", typeString);
        } else {
            params.put("phone", typeString);
        }
        requestBuild.setEntity(params);
        Log.e(TAG, "loginDianJiang: ----------------------");
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), dataType, listener);
    }
}
