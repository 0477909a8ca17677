/*
 * Builds request bodies for account actions, advert lookup, app and customer-service configuration
 * and pinned-item priorities, and passes each to the inherited post under a path and an action
 * name. Calls that need a session take the access token either from the caller or from the
 * UserCache singleton. The login, register and add-login calls also add REAL_APP_BUNDLE. The three
 * pinned-item methods branch on isTmpUser: temporary users are served from LocalDBHelper with no
 * post, and signed-in users go to "/user/setting_top".
 */
package com.dalvafen.http.api.user;

import android.text.TextUtils;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.database.LocalDBHelper;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.UserCache;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

/**
 * 易视眼用户相关的api请求入口实现类
 */
public class EseeUserController extends BaseUserController {

    @Override
    public <T extends BaseInfo> long login(String account, String password, Type type, JAResultListener<Integer, T> listener) {
        // login and register send the same three keys and differ only in the action name.
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("account", account);
        entity.put("password", password);
        entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        return post("/user/account", "login", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long logout(String token, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);
        return post("/user/account", "logout", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long register(String account, String password, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("account", account);
        entity.put("password", password);
        entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        return post("/user/account", "register", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long modifyPasswordByOld(String account, String oldPassword, String newPassword,
                                                         Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("account", account);
        entity.put("old_password", oldPassword);
        entity.put("new_password", newPassword);
        return post("/user/account", "modify_password", entity, type, listener);
    }

    /**
     * 凭证仍有效时的静默登录：带上保存的 access_token 向服务器登记本次登录，
     * 服务器发现凭证无效/过期时返回 3002/3003，由 OpenAPIManager 的 Handler 处理
     */
    @Override
    public <T extends BaseInfo> long addLoginUser(String account, String password, int loginType,
                                                  Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        // The token is read from UserCache at call time rather than passed in, so a saved session
        // must already exist.
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("account", account);
        // A null or empty password leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(password)) {
            entity.put("password", password);
        }
        entity.put("login_type", loginType);
        entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        return post("/user/account", "add_login_user", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long getAdvertisementUrl(String version, String position, Type type,
                                                         JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        entity.put("version", version);
        // A null position is sent as an empty string.
        entity.put("position", position == null ? "" : position);
        // The language comes from the device's default locale on each call, for example "zh" or
        // "en".
        entity.put("lang", Locale.getDefault().getLanguage());
        return post("/user/advert", "get", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long getExperienceModeConfig(String appBundle, Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        // Unlike the login calls, this sends the caller's bundle value rather than
        // REAL_APP_BUNDLE.
        entity.put("app_bundle", appBundle);
        return post("/app/config", "experience_mode", entity, type, listener);
    }

    @Override
    public <T extends BaseInfo> long getCustomerServiceConfig(String token, String companyId, String country,
                                                              Type type, JAResultListener<Integer, T> listener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", token);
        entity.put("company_id", companyId);
        entity.put("country", country);
        return post("/user/customer_service", "get", entity, type, listener);
    }

    /**
     * 置顶权重：临时（游客）用户保存在本地，登录用户发送到服务器保存
     */
    @Override
    public void setSettingTop(boolean isTmpUser, String userName, String key, int priority) {
        // For temporary users the priority is written to the local database under userName and
        // key, and the method returns without a network call.
        if (isTmpUser) {
            LocalDBHelper.getInstance().putSettingTop(userName, key, priority);
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("key", key);
        entity.put("priority", priority);
        // Sent with a null listener, and the value returned by post is ignored, so the caller gets
        // no result for this save.
        post("/user/setting_top", "set", entity, BaseInfo.class, null);
    }

    @Override
    public <T extends BaseInfo> long getSettingTopList(boolean isTmpUser, String userName, Type type,
                                                       JAResultListener<Integer, T> listener) {
        if (isTmpUser) {
            String json = LocalDBHelper.getInstance().getSettingTopList(userName);
            // The locally stored JSON goes to resultCallback as a successful reply with code 200,
            // so the listener is fed the same way as for a server response.
            resultCallback(true, 200, json, type, listener);
            // Returns 0 because no post was made on this path.
            return 0;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        return post("/user/setting_top", "list", entity, type, listener);
    }

    @Override
    public void cancelSettingTop(boolean isTmpUser, String userName, String key) {
        if (isTmpUser) {
            // Local removal mirrors setSettingTop: it is keyed by userName and key, with no
            // network call.
            LocalDBHelper.getInstance().deleteSettingTop(userName, key);
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("key", key);
        post("/user/setting_top", "cancel", entity, BaseInfo.class, null);
    }
}
