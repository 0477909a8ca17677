/*
 * Builds and sends the device-sharing requests, all against the host name plus "/share/device".
 * Each method fills up to two maps: one passed to setEntityForGET, usually carrying "method", and
 * a body map carrying the access token and other fields. The method sets both maps and the URL on
 * a JARequestBuild, then passes the built request to the inherited doCall with the ESEE client tag
 * and returns doCall's long unchanged. The endpoint is picked by "method", which is placed
 * differently per call: in the GET map for most calls, in the URL query for the device list, and
 * in the body for the newer QR code request.
 */
package com.dalvafen.http.api.share;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseShareController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EseeShareController extends BaseShareController {

    /**
     * Every method in this class passes this tag to doCall, so all share requests use the ESEE
     * client tag.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.ESEE;

    /**
     * 获取分享二维码
     *
     * @param token           JAT
     * @param eseeId          设备Id
     * @param permission      权限
     * @param life            有效时间，大于0时才传递
     * @param type            返回值泛型类型实例
     * @param listener        结果接收监听
     * @param <T>             返回值泛型
     * @return                jaToken
     */
    @Override
    public <T extends BaseInfo> long getQRCode(String token, String eseeId, int permission,
                                               int life, Type type, JAResultListener<Integer, T> listener) {

        String url = VRCamOpenApi.getHostName() + "/share/device";

        // The endpoint selector goes in the GET map while the credentials go in the body map, so
        // both setters must be called before build().
        HashMap<String, Object> entityForGet = new HashMap<>();
        entityForGet.put("method", "get_qrcode");

        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);
        entity.put("eseeid", eseeId);
        entity.put("share_permission", permission);
        // Life is sent only when positive; for example, life = 0 or -5 leaves the "life" key out
        // of the request entirely.
        if (life > 0) {
            entity.put("life", life);
        }

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(entityForGet);
        requestBuild.setEntity(entity);
        requestBuild.setUrl(url);

        // The result comes straight from doCall; the response is delivered later through the
        // listener, parsed as the given type.
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * 使用二维码绑定分享设备
     *
     * @param token       JAT
     * @param code        分享二维码
     * @param type        返回值泛型类型实例
     * @param listener    结果接收监听
     * @param <T>         返回值泛型
     * @return            jaToken
     */
    @Override
    public <T extends BaseInfo> long useQRCode(String token, String code, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/share/device";

        HashMap<String, Object> entityForGet = new HashMap<>();
        entityForGet.put("method", "use_qrcode");
        // The share code goes into the GET map under the key "token", while the account's access
        // token travels in the body as "access_token"; the two must not be swapped.
        entityForGet.put("token", code);

        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(entityForGet);
        requestBuild.setEntity(entity);
        requestBuild.setUrl(url);

        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * 获取分享设备列表
     *
     * @param token       JAT
     * @param type        返回值泛型类型实例
     * @param listener    结果接收监听
     * @param <T>         返回值泛型
     * @return            jaToken
     */
    @Override
    public <T extends BaseInfo> long getDeviceList(String token, Type type, JAResultListener<Integer, T> listener) {
        // The method selector is appended to the URL as a query string instead of going through a
        // GET map, so no setEntityForGET call is made here.
        String url = VRCamOpenApi.getHostName()
                + "/share/device"
                + "?method=list";

        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);
        // The body always sends type 1; this method offers no parameter to change it.
        entity.put("type", 1);

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(entity);
        requestBuild.setUrl(url);

        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * 删除分享设备
     *
     * @param token       JAT
     * @param targetIds   要删除的设备列表[shareId1, shareId2],参考{@link #getDeviceList(String, Type, JAResultListener)}
     * @param type        类型
     * @param tClass      返回值泛型类型实例
     * @param listener    结果接收监听
     * @param <T>         返回值泛型
     * @return            jaToken
     */
    @Override
    public <T extends BaseInfo> long deleteDevice(String token, String targetIds, int type, Type tClass, JAResultListener<Integer, T> listener) {
        // Normalises the ids into bracketed form: "12,34" becomes "[12,34]", while "[12,34]" is
        // left as is. Only the leading character is checked, and targetIds must not be null
        // because startsWith is called on it.
        if (!targetIds.startsWith("[")) {
            targetIds = "[" + targetIds + "]";
        }

        String url = VRCamOpenApi.getHostName() + "/share/device";

        HashMap<String, Object> entityForGet = new HashMap<>();
        entityForGet.put("method", "delete");

        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);
        // share_id is sent as the bracketed string itself, not as a list object.
        entity.put("share_id", targetIds);
        // The int parameter type becomes a body field; the response type is tClass, which is
        // passed to doCall.
        entity.put("type", type);

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(entityForGet);
        requestBuild.setEntity(entity);
        requestBuild.setUrl(url);

        return doCall(CLIENT_TAG, requestBuild.build(), tClass, listener);
    }

    /**
     * 获取分享二维码（新接口，附带 real_bound）
     *
     * @param token           JAT
     * @param eseeId          设备Id
     * @param permission      权限
     * @param life            有效时间，大于0时才传递
     * @param shareLife       分享有效时间，大于0时才传递
     * @param type            类型
     * @param listener        监听
     * @param <T>             返回值泛型
     * @return                jaToken
     */
    @Override
    public <T extends BaseInfo> long getQRCode(String token, String eseeId, int permission,
                                               long life, long shareLife, Type type, JAResultListener<Integer, T> listener) {

        String url = VRCamOpenApi.getHostName() + "/share/device";

        HashMap<String, Object> entity = new HashMap<>();
        // Unlike the older getQRCode, "method" goes into the body map here and no GET map is set,
        // so every field travels in one entity.
        entity.put("method", "new_get_qrcode");
        entity.put("access_token", token);
        entity.put("eseeid", eseeId);
        entity.put("share_permission", permission);
        // Both lifetimes are longs and each is included only when greater than zero, so either one
        // can be omitted independently.
        if (life > 0) {
            entity.put("life", life);
        }
        if (shareLife > 0) {
            entity.put("share_life", shareLife);
        }
        // real_bound is always sent, taken from VRCamOpenApi.REAL_APP_BUNDLE.
        entity.put("real_bound", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(entity);
        requestBuild.setUrl(url);

        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * 使用二维码绑定分享设备（新接口，附带 real_bound）
     *
     * @param code        分享二维码
     * @param token       JAT
     * @param type        返回值泛型类型实例
     * @param listener    结果接收监听
     * @param <T>         返回值泛型
     * @return            jaToken
     */
    @Override
    public <T extends BaseInfo> long useQRCodeNew(String code, String token, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/share/device";

        HashMap<String, Object> entityForGet = new HashMap<>();
        // Here real_bound travels in the GET map alongside the method and the code, whereas the
        // new getQRCode puts it in the body. Note that the parameter order is (code, token), the
        // reverse of useQRCode.
        entityForGet.put("method", "new_use_qrcode");
        entityForGet.put("token", code);
        entityForGet.put("real_bound", VRCamOpenApi.REAL_APP_BUNDLE);
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(entityForGet);
        requestBuild.setEntity(entity);
        requestBuild.setUrl(url);

        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

}
