/*
 * Maps each device, group, alarm, push, firmware, TUTK, third-party, store and demo operation to a
 * form POST: call packs alternating name/value arguments into a map for the inherited post. In
 * local API mode, device add, delete and modify are kept as JSON rows in LocalDBHelper, and some
 * list reads are answered by local with fixed or stored JSON. cached sits in front of the device
 * list, group list and private store requests: it stores each successful body under a per-user key
 * and replays it when forceLocal is set. All database jobs, local replies and cache writes run in
 * order on one worker thread.
 */
package com.dalvafen.http.api.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.database.LocalDBHelper;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.http.response.JAResultStatus;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备相关接口：请求开放接口服务器，并在本地数据库中保存设备列表缓存、统计日志、
 * 缩略图、鱼眼参数、云录像缓存信息与设备全局信息。
 * <p>
 * 本地模式（{@link BaseAPI#isLocalAPI()}，游客模式）下，设备的添加、删除、修改与列表
 * 只在本机保存；设备列表、设备组列表与私有存储在 forceLocal 时读取上次的服务器结果。
 * 本地结果的状态为 {@link JAResultStatus#LOCAL_RESULT_SUCCESS}，数据库读写（含本地设备的添加、
 * 删除、修改）的状态为 {@link JAResultStatus#RESULT_SUCCESS}，都在工作线程中回调。
 */
public class LocalDeviceController extends BaseDeviceController {

    /**
     * Endpoint paths passed to post; each server call pairs one of these with a method name such
     * as "add" or "list".
     */
    private static final String PATH_DEVICE = "/device/manage";
    private static final String PATH_GROUP = "/device/group";
    private static final String PATH_ALARM = "/device/alarm";
    private static final String PATH_PUSH = "/device/push";
    private static final String PATH_FIRMWARE = "/device/firmware";
    private static final String PATH_TUTK = "/device/tutk";
    private static final String PATH_STORE = "/device/store";
    private static final String PATH_DEMO = "/device/demo";
    private static final String PATH_MESSAGE = "/device/message";
    private static final String PATH_SERVER = "/device/server";
    private static final String PATH_THIRD = "/device/third";

    /**
     * Cache names; cacheKey appends the current user name, so each account keeps its own cached
     * device list, group list and private store.
     */
    private static final String CACHE_DEVICE_LIST = "device_list";
    private static final String CACHE_GROUP_LIST = "group_list";
    private static final String CACHE_PRIVATE_STORE = "private_store";

    /**
     * Single worker thread: every db, local and cache-write job runs here one at a time in
     * submission order, so a save queued before a read has finished before that read runs. Jobs
     * handed straight to execute have no listener, so their outcome is not reported.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared Gson used from both the caller thread and the worker thread; Gson instances are
     * thread-safe.
     */
    private final Gson mGson = new Gson();

    // ---------------------------  设备  ---------------------------

    @Override
    public <T extends BaseInfo> long addDevice(String token, String eseeId, String verify, String deviceUser,
                                               String devicePassword, String nickname, int deviceType, int channelCount,
                                               String detail, String serialId, Type type, JAResultListener<Integer, T> listener) {
        // Delegates with realType 0, no TUTK id, monopoly off and no account, so both add paths
        // share one implementation.
        return addDeviceWithType(token, eseeId, verify, deviceUser, devicePassword, nickname, deviceType, channelCount,
                detail, serialId, 0, null, false, null, type, listener);
    }

    @Override
    public <T extends BaseInfo> long addDeviceWithType(String token, String eseeId, String verify, String deviceUser,
                                                       String devicePassword, String nickname, int deviceType,
                                                       int channelCount, String detail, String serialId, int realType,
                                                       String tutkId, boolean monopoly, String account, Type type,
                                                       JAResultListener<Integer, T> listener) {
        // In local mode the token, monopoly flag and account are not stored; only the device
        // fields set below end up in the row.
        if (isLocalAPI()) {
            DeviceInfo info = new DeviceInfo();
            info.setEseeid(eseeId);
            info.setVerify(verify);
            info.setDevice_user(deviceUser);
            info.setDevice_password(devicePassword);
            info.setNickname(nickname);
            info.setDevicetype(deviceType);
            info.setChannel_count(channelCount);
            info.setDetail(detail);
            info.setSerial_id(serialId);
            info.setReal_type(realType);
            info.setTutkid(tutkId);
            // The row is first inserted with a placeholder "{}" because the database id is only
            // known after the insert. The id is then written into the DeviceInfo and the row is
            // rewritten with the full JSON, which is also the reply body.
            db(type, listener, () -> {
                long id = LocalDBHelper.getInstance().addLocalDevice(eseeId, "{}");
                info.setDevice_id(id);
                String json = mGson.toJson(info);
                LocalDBHelper.getInstance().updateLocalDevice(id, json);
                return json;
            });
            // Returns 0 because no network request is made; the result arrives later through the
            // listener on the worker thread.
            return 0;
        }
        // Booleans go to the server as 1 or 0, e.g. monopoly true becomes "monopoly"=1.
        return call(PATH_DEVICE, "add", type, listener, "access_token", token, "eseeid", eseeId, "verify", verify,
                "device_user", deviceUser, "device_password", devicePassword, "nickname", nickname,
                "devicetype", deviceType, "channel_count", channelCount, "detail", detail, "serial_id", serialId,
                "real_type", realType, "tutkid", tutkId, "monopoly", monopoly ? 1 : 0, "account", account);
    }

    @Override
    public <T extends BaseInfo> long checkDeviceAllowBeAdded(String token, String eseeId, Type type,
                                                             JAResultListener<Integer, T> listener) {
        return call(PATH_DEVICE, "check_allow_add", type, listener, "access_token", token, "eseeid", eseeId);
    }

    @Override
    public <T extends BaseInfo> long deleteDevice(String token, long deviceId, boolean force, Type type,
                                                  JAResultListener<Integer, T> listener) {
        if (isLocalAPI()) {
            // A missing row is reported only in the body as {"error":404}. The status is still
            // RESULT_SUCCESS, because db treats any job that returns without throwing as a
            // success. The force flag only matters for the server path.
            db(type, listener, () -> LocalDBHelper.getInstance().deleteLocalDevice(deviceId)
                    ? "{}" : "{\"error\":404}");
            return 0;
        }
        return call(PATH_DEVICE, "delete", type, listener, "access_token", token, "device_id", deviceId,
                "force", force ? 1 : 0);
    }

    @Override
    public <T extends BaseInfo> long modifyDevice(String token, long deviceId, String verify, String deviceUser,
                                                  String devicePassword, String nickname, int deviceType,
                                                  int channelCount, String serialId, boolean monopoly, Type type,
                                                  JAResultListener<Integer, T> listener) {
        // The local edit reads the stored JSON, overlays the changes and writes it back inside one
        // job, so no other queued database work can run between the read and the write.
        if (isLocalAPI()) {
            db(type, listener, () -> {
                String json = LocalDBHelper.getInstance().readLocalDevice(deviceId);
                // Unknown id: the same in-body 404 as deleteDevice, with a success status.
                if (json == null) {
                    return "{\"error\":404}";
                }
                // The stored JSON is parsed back into DeviceInfo, so fields written at add time,
                // including device_id, are carried over into the rewritten row.
                DeviceInfo info = mGson.fromJson(json, DeviceInfo.class);
                // A null string argument keeps the stored value, e.g. passing only a new nickname
                // leaves verify and the credentials unchanged.
                if (verify != null) info.setVerify(verify);
                if (deviceUser != null) info.setDevice_user(deviceUser);
                if (devicePassword != null) info.setDevice_password(devicePassword);
                if (nickname != null) info.setNickname(nickname);
                if (serialId != null) info.setSerial_id(serialId);
                // deviceType and channelCount are primitives with no "unchanged" value, so they
                // always overwrite the stored ones; callers must pass the current values to keep
                // them.
                info.setDevicetype(deviceType);
                info.setChannel_count(channelCount);
                json = mGson.toJson(info);
                LocalDBHelper.getInstance().updateLocalDevice(deviceId, json);
                return json;
            });
            return 0;
        }
        return call(PATH_DEVICE, "modify", type, listener, "access_token", token, "device_id", deviceId,
                "verify", verify, "device_user", deviceUser, "device_password", devicePassword,
                "nickname", nickname, "devicetype", deviceType, "channel_count", channelCount,
                "serial_id", serialId, "monopoly", monopoly ? 1 : 0);
    }

    @Override
    public <T extends BaseInfo> long getDeviceList(String token, String eseeId, int listType, boolean notMonopoly,
                                                   boolean forceLocal, Type type, JAResultListener<Integer, T> listener) {
        // Both list methods share the V3 implementation.
        return getDeviceListV3(token, eseeId, listType, notMonopoly, forceLocal, type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceListV3(String token, String eseeId, int listType, boolean notMonopoly,
                                                     boolean forceLocal, Type type, JAResultListener<Integer, T> listener) {
        // Local mode ignores forceLocal and always reads the device rows, wrapping them in a
        // count/list object.
        if (isLocalAPI()) {
            return local(type, listener, () -> {
                List<String> devices = LocalDBHelper.getInstance().readLocalDevices(eseeId);
                // Rows are already JSON, so they are joined as raw text: two rows A and B give
                // {"count":2,"list":[A,B]}, and no rows give {"count":0,"list":[]}.
                return "{\"count\":" + devices.size() + ",\"list\":[" + TextUtils.join(",", devices) + "]}";
            });
        }
        // Server mode goes through cached, so with forceLocal the last stored body for this user
        // is returned instead of making a request.
        return cached(CACHE_DEVICE_LIST, forceLocal, PATH_DEVICE, "list", type, listener, "access_token", token,
                "eseeid", eseeId, "type", listType, "not_monopoly", notMonopoly ? 1 : 0);
    }

    @Override
    public <T extends BaseInfo> long getTempDeviceList(String token, String eseeId, Type type,
                                                       JAResultListener<Integer, T> listener) {
        if (isLocalAPI()) {
            // Local mode answers with a fixed empty list.
            return local(type, listener, () -> "{\"count\":0,\"list\":[]}");
        }
        return call(PATH_DEVICE, "temp_list", type, listener, "access_token", token, "eseeid", eseeId);
    }

    @Override
    public <T extends BaseInfo> long getDeviceInfo(String eseeId, Type type, JAResultListener<Integer, T> listener) {
        // Sends no access token; the request carries only the device id.
        return call(PATH_DEVICE, "info", type, listener, "eseeid", eseeId);
    }

    @Override
    public <T extends BaseInfo> long getDeviceBelong(String token, String eseeIds, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEVICE, "belong", type, listener, "access_token", token, "eseeids", eseeIds);
    }

    @Override
    public <T extends BaseInfo> long getDeviceOnLineStatus(String eseeId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEVICE, "online_status", type, listener, "eseeid", eseeId);
    }

    @Override
    public <T extends BaseInfo> long getDeviceStatus(String token, long deviceId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEVICE, "status", type, listener, "access_token", token, "device_id", deviceId);
    }

    @Override
    public <T extends BaseInfo> long getDeviceListStatus(String server, List<String> eseeIds, Type type,
                                                         JAResultListener<Integer, T> listener) {
        // The id list is serialised to a JSON array string and sent as one form field, e.g.
        // ["A","B"] for two ids.
        return call(PATH_SERVER, "list_status", type, listener, "server", server, "eseeids", mGson.toJson(eseeIds));
    }

    @Override
    public <T extends BaseInfo> long getDeviceListStatus(List<String> eseeIds, Type type, JAResultListener<Integer, T> listener) {
        // Same request as the overload above, but without the server field.
        return call(PATH_SERVER, "list_status", type, listener, "eseeids", mGson.toJson(eseeIds));
    }

    @Override
    public <T extends BaseInfo> long getDeviceListServer(List<String> eseeIds, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_SERVER, "list_server", type, listener, "eseeids", mGson.toJson(eseeIds));
    }

    @Override
    public <T extends BaseInfo> long queryQrDevice(String token, String code, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEVICE, "query_qrcode", type, listener, "access_token", token, "code", code);
    }

    @Override
    public <T extends BaseInfo> long uploadModel(String values, String token, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEVICE, "upload_model", type, listener, "models", values, "access_token", token);
    }

    @Override
    public <T extends BaseInfo> long getDeviceVersion(List<String> eseeIds, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_FIRMWARE, "device_version", type, listener, "eseeids", mGson.toJson(eseeIds));
    }

    // ---------------------------  设备组  ---------------------------

    @Override
    public <T extends BaseInfo> long addGroup(String token, String groupName, String nickname, String cameraIds,
                                              Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_GROUP, "add", type, listener, "access_token", token, "group_name", groupName,
                "nickname", nickname, "camera_ids", cameraIds);
    }

    @Override
    public <T extends BaseInfo> long addGroupCamera(String token, String groupId, String cameraId, Type type,
                                                    JAResultListener<Integer, T> listener) {
        return call(PATH_GROUP, "add_camera", type, listener, "access_token", token, "group_id", groupId,
                "camera_id", cameraId);
    }

    @Override
    public <T extends BaseInfo> long addGroupDevices(List<LocalDevice2XInfo> devices, Type type,
                                                     JAResultListener<Integer, T> listener) {
        // Takes the access token from UserCache at call time instead of from a parameter, so it
        // uses whichever user is logged in when the call is made.
        return call(PATH_GROUP, "add_devices", type, listener, "access_token", UserCache.getInstance().getAccessToken(),
                "devices", mGson.toJson(devices));
    }

    @Override
    public <T extends BaseInfo> long deleteGroup(String token, String groupId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_GROUP, "delete", type, listener, "access_token", token, "group_id", groupId);
    }

    @Override
    public <T extends BaseInfo> long deleteGroupCamera(String token, String groupId, String cameraId, Type type,
                                                       JAResultListener<Integer, T> listener) {
        return call(PATH_GROUP, "delete_camera", type, listener, "access_token", token, "group_id", groupId,
                "camera_id", cameraId);
    }

    @Override
    public <T extends BaseInfo> long getGroupList(String token, boolean withCameras, boolean forceLocal, Type type,
                                                  JAResultListener<Integer, T> listener) {
        if (isLocalAPI()) {
            // Local mode always answers with an empty group list and ignores forceLocal.
            return local(type, listener, () -> "{\"count\":0,\"list\":[]}");
        }
        // with_cameras is sent as 1 or 0, and successful results are cached per user under the
        // group list key.
        return cached(CACHE_GROUP_LIST, forceLocal, PATH_GROUP, "list", type, listener, "access_token", token,
                "with_cameras", withCameras ? 1 : 0);
    }

    @Override
    public <T extends BaseInfo> long modifyCamera(String token, int channel, String name, String cameraId, Type type,
                                                  JAResultListener<Integer, T> listener) {
        return call(PATH_GROUP, "modify_camera", type, listener, "access_token", token, "channel", channel,
                "name", name, "camera_id", cameraId);
    }

    @Override
    public <T extends BaseInfo> long modifyGroup(String token, String groupId, String groupName, String nickname,
                                                 String cameras, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_GROUP, "modify", type, listener, "access_token", token, "group_id", groupId,
                "group_name", groupName, "nickname", nickname, "cameras", cameras);
    }

    // ---------------------------  报警与消息  ---------------------------

    @Override
    public <T extends BaseInfo> long cleanHistoryWarningMsg(String token, String body, Type type,
                                                            JAResultListener<Integer, T> listener) {
        return call(PATH_ALARM, "clean", type, listener, "access_token", token, "body", body);
    }

    @Override
    public <T extends BaseInfo> long getAlertMessages(String token, String eseeId, int pageNo, int count, String date,
                                                      Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_ALARM, "list", type, listener, "access_token", token, "eseeid", eseeId, "page", pageNo,
                "count", count, "date", date);
    }

    @Override
    public <T extends BaseInfo> long getAlertMessagesWithPushNode(String pushNode, String eseeId, String phoneId,
                                                                  int pageNo, int count, String date, String lang,
                                                                  int startTime, int endTime, Type type,
                                                                  JAResultListener<Integer, T> listener) {
        // Identifies the caller by push node and phone id instead of an access token; the start
        // and end times are sent as the given ints.
        return call(PATH_ALARM, "list_by_node", type, listener, "push_node", pushNode, "eseeid", eseeId,
                "phone_id", phoneId, "page", pageNo, "count", count, "date", date, "lang", lang,
                "start_time", startTime, "end_time", endTime);
    }

    @Override
    public <T extends BaseInfo> long getAlertMessagesWithPushNodeV6(String pushNode, String eseeId, String phoneId,
                                                                    int pageNo, int count, int lastId, Type type,
                                                                    JAResultListener<Integer, T> listener) {
        // Same push-node query as list_by_node, but paged with lastId instead of a date and a time
        // range.
        return call(PATH_ALARM, "list_by_node_v6", type, listener, "push_node", pushNode, "eseeid", eseeId,
                "phone_id", phoneId, "page", pageNo, "count", count, "last_id", lastId);
    }

    @Override
    public <T extends BaseInfo> long getSystemMessageList(String token, String lang, int pageSize, int pageNo,
                                                          String lastId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_MESSAGE, "system_list", type, listener, "access_token", token, "lang", lang,
                "page_size", pageSize, "page", pageNo, "last_id", lastId);
    }

    @Override
    public <T extends BaseInfo> void getMessageReadCount(String eseeId, String date, Type type,
                                                         JAResultListener<Integer, T> listener) {
        // The request id from call is discarded because the method returns nothing; the result
        // only reaches the listener.
        call(PATH_MESSAGE, "read_count", type, listener, "access_token", UserCache.getInstance().getAccessToken(),
                "eseeid", eseeId, "date", date);
    }

    @Override
    public <T extends BaseInfo> void updateMessageReadCount(String eseeId, String date, int count, boolean reset,
                                                            Type type, JAResultListener<Integer, T> listener) {
        // Uses the token from UserCache at call time; reset is sent as 1 or 0.
        call(PATH_MESSAGE, "update_read_count", type, listener, "access_token", UserCache.getInstance().getAccessToken(),
                "eseeid", eseeId, "date", date, "count", count, "reset", reset ? 1 : 0);
    }

    @Override
    public <T extends BaseInfo> long getAppWarningVoiceList(String token, String lang, Type type,
                                                            JAResultListener<Integer, T> listener) {
        return call(PATH_ALARM, "voice_list", type, listener, "access_token", token, "lang", lang);
    }

    // ---------------------------  推送  ---------------------------

    @Override
    public <T extends BaseInfo> long enablePush(String token, String eseeId, boolean enable, Type type,
                                                JAResultListener<Integer, T> listener) {
        // The flag picks the method name, "enable" or "disable", instead of being sent as a field.
        return call(PATH_PUSH, enable ? "enable" : "disable", type, listener, "access_token", token, "eseeid", eseeId);
    }

    @Override
    public <T extends BaseInfo> long getPushStatus(String token, String eseeIds, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_PUSH, "status", type, listener, "access_token", token, "eseeids", eseeIds);
    }

    @Override
    public <T extends BaseInfo> long getPushNodeServer(String[] eseeIds, String token, Type type,
                                                       JAResultListener<Integer, T> listener) {
        // The id array is sent as one JSON array string.
        return call(PATH_PUSH, "node_server", type, listener, "eseeids", mGson.toJson(eseeIds), "access_token", token);
    }

    // ---------------------------  固件  ---------------------------

    @Override
    public <T extends BaseInfo> long checkFWVersion(DeviceFWInfo[] infos, Type type, JAResultListener<Integer, T> listener) {
        // Always sends the fixed REAL_APP_BUNDLE, not a bundle chosen by the caller.
        return call(PATH_FIRMWARE, "check_version", type, listener, "devices", mGson.toJson(infos),
                "app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
    }

    @Override
    public <T extends BaseInfo> long checkFirmware(Context context, String token, String eseeId, String firmVersion,
                                                   String devPhyMode, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_FIRMWARE, "check", type, listener, "access_token", token, "eseeid", eseeId,
                "version", firmVersion, "model", devPhyMode);
    }

    @Override
    public <T extends BaseInfo> long requestFixNvr(String[] eseeIds, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_FIRMWARE, "fix_nvr", type, listener, "eseeids", mGson.toJson(eseeIds));
    }

    @Override
    public <T extends BaseInfo> long checkNvrFwShouldFix(String[] eseeIds, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_FIRMWARE, "check_fix_nvr", type, listener, "eseeids", mGson.toJson(eseeIds));
    }

    // ---------------------------  TUTK  ---------------------------

    @Override
    public <T extends BaseInfo> long getGroupTutkBond(List<String> serials, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_TUTK, "group_bond", type, listener, "serials", mGson.toJson(serials));
    }

    @Override
    public <T extends BaseInfo> long getSingleTutkBond(String serial, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_TUTK, "single_bond", type, listener, "serial", serial);
    }

    @Override
    public <T extends BaseInfo> long updateGroupTutkBond(List<DeviceInfo> devices, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_TUTK, "update_group_bond", type, listener, "devices", mGson.toJson(devices));
    }

    // ---------------------------  第三方  ---------------------------

    @Override
    public <T extends BaseInfo> long getDeviceThirdParam(String eseeId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_THIRD, "param", type, listener, "eseeid", eseeId);
    }

    @Override
    public <T extends BaseInfo> long iotThirdChannelLogin(int channelType, String token, Type type,
                                                          JAResultListener<Integer, T> listener) {
        return call(PATH_THIRD, "login", type, listener, "channel_type", channelType, "access_token", token);
    }

    @Override
    public <T extends BaseInfo> long updateThirdBindStatus(String eseeId, boolean bind, Type type,
                                                           JAResultListener<Integer, T> listener) {
        // bind is sent as 1 or 0.
        return call(PATH_THIRD, "bind_status", type, listener, "eseeid", eseeId, "bind", bind ? 1 : 0);
    }

    @Override
    public <T extends BaseInfo> long uploadDeviceThirdId(String eseeId, String thirdId, Type type,
                                                         JAResultListener<Integer, T> listener) {
        return call(PATH_THIRD, "upload_id", type, listener, "eseeid", eseeId, "third_id", thirdId);
    }

    // ---------------------------  私有存储、演示与服务  ---------------------------

    @Override
    public <T extends BaseInfo> long getPrivateStore(String token, boolean forceLocal, Type type,
                                                     JAResultListener<Integer, T> listener) {
        // Local mode reads the same per-user key that setPrivateStore writes, so a set followed by
        // a get returns the stored data; a missing entry yields {}. forceLocal has no effect here.
        if (isLocalAPI()) {
            return local(type, listener, () -> {
                String json = LocalDBHelper.getInstance().readListCache(cacheKey(CACHE_PRIVATE_STORE));
                return json == null ? "{}" : json;
            });
        }
        // In server mode the reply is stored under the same key that local mode reads, so the
        // local store starts from the last server result.
        return cached(CACHE_PRIVATE_STORE, forceLocal, PATH_STORE, "get", type, listener, "access_token", token);
    }

    @Override
    public <T extends BaseInfo> long setPrivateStore(String token, String data, Type type, JAResultListener<Integer, T> listener) {
        if (isLocalAPI()) {
            // Stores the data under the per-user key and echoes it back as the reply body; nothing
            // is sent to the server.
            return local(type, listener, () -> {
                LocalDBHelper.getInstance().saveListCache(cacheKey(CACHE_PRIVATE_STORE), data);
                return data;
            });
        }
        return call(PATH_STORE, "set", type, listener, "access_token", token, "data", data);
    }

    @Override
    public <T extends BaseInfo> long getDemoList(int pageNo, int pageSize, String version, Type type,
                                                 JAResultListener<Integer, T> listener) {
        return call(PATH_DEMO, "list", type, listener, "page", pageNo, "page_size", pageSize, "version", version);
    }

    @Override
    public <T extends BaseInfo> long updateDemoList(long demoId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEMO, "update", type, listener, "demo_id", demoId);
    }

    @Override
    public <T extends BaseInfo> long getVideoDemoToList(String version, String lang, Type type,
                                                        JAResultListener<Integer, T> listener) {
        return call(PATH_DEMO, "video_list", type, listener, "version", version, "lang", lang);
    }

    @Override
    public <T extends BaseInfo> long getShareIdToPlayCount(long shareId, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_DEMO, "play_count", type, listener, "share_id", shareId);
    }

    @Override
    public <T extends BaseInfo> long getAppService(String token, int companyId, String area, Type type,
                                                   JAResultListener<Integer, T> listener) {
        return call(PATH_SERVER, "app_service", type, listener, "access_token", token, "company_id", companyId,
                "area", area);
    }

    @Override
    public <T extends BaseInfo> long getSessionId(String token, Type type, JAResultListener<Integer, T> listener) {
        return call(PATH_SERVER, "session", type, listener, "access_token", token);
    }

    // ---------------------------  本地数据库  ---------------------------

    @Override
    public <T extends BaseInfo> void saveLog(int tag, String topic, String module, String content, int timestamp,
                                             Type type, JAResultListener<Integer, T> listener) {
        // Logging goes through db, so it is ordered with other database work and reports {} on
        // success.
        db(type, listener, () -> {
            LocalDBHelper.getInstance().saveLog(tag, topic, module, content, timestamp);
            return "{}";
        });
    }

    @Override
    public <T extends BaseInfo> void readLog(Type type, JAResultListener<Integer, T> listener) {
        db(type, listener, () -> LocalDBHelper.getInstance().readLogs());
    }

    @Override
    public <T extends BaseInfo> void removeLog(int tag, Type type, JAResultListener<Integer, T> listener) {
        // The reply body wraps the value returned by removeLog, e.g. a return of 3 gives
        // {"count":3}.
        db(type, listener, () -> "{\"count\":" + LocalDBHelper.getInstance().removeLog(tag) + "}");
    }

    @Override
    public void saveCloudVideoInfo(CloudVideoInfo info) {
        // No listener is given, so a failure is not reported; because the job is queued on the
        // worker thread, a later readCloudVideoInfo for the same path runs after this save.
        mExecutor.execute(() -> LocalDBHelper.getInstance().saveCloudVideo(info));
    }

    @Override
    public <T extends BaseInfo> void readCloudVideoInfo(String path, JAResultListener<Integer, T> listener) {
        // No type parameter is taken, so the reply is parsed as BaseInfo; an unknown path gives
        // {}.
        db(BaseInfo.class, listener, () -> {
            String json = LocalDBHelper.getInstance().readCloudVideo(path);
            return json == null ? "{}" : json;
        });
    }

    @Override
    public void deleteCloudVideoInfo(String path) {
        // No listener is given; the delete is ordered after any save or read already queued for
        // the same path.
        mExecutor.execute(() -> LocalDBHelper.getInstance().deleteCloudVideo(path));
    }

    @Override
    public void saveGlobalDeviceInfo(String connectKey, String serialId, String deviceType, String fwVersion,
                                     int channelCount, String pushNode) {
        // Queued on the same thread as the reads, so a readGlobalDeviceInfo issued after this call
        // runs after the save.
        mExecutor.execute(() -> LocalDBHelper.getInstance().saveGlobalDevice(connectKey, serialId, deviceType,
                fwVersion, channelCount, pushNode));
    }

    @Override
    public <T extends BaseInfo> void readGlobalDeviceInfo(String connectKey, Type type, JAResultListener<Integer, T> listener) {
        db(type, listener, () -> {
            List<GlobalDeviceInfo> list = LocalDBHelper.getInstance().readGlobalDevices(connectKey);
            // Only the first match is returned; with no match the body is {}.
            return list.isEmpty() ? "{}" : mGson.toJson(list.get(0));
        });
    }

    @Override
    public <T extends BaseInfo> void readAllGlobalDeviceInfo(JAResultListener<Integer, T> listener) {
        // Passes null as the key and returns the whole list as a JSON array; the reply is parsed
        // as BaseInfo.
        db(BaseInfo.class, listener, () -> mGson.toJson(LocalDBHelper.getInstance().readGlobalDevices(null)));
    }

    @Override
    public void deleteGlobalDeviceInfo(String connectKey) {
        // No listener is given, so a failed delete is not reported.
        mExecutor.execute(() -> LocalDBHelper.getInstance().deleteGlobalDevice(connectKey));
    }

    @Override
    public <T extends BaseInfo> void getThumb(String key, int channel, Type type, JAResultListener<Integer, T> listener) {
        db(type, listener, () -> LocalDBHelper.getInstance().getThumbs(key, channel));
    }

    @Override
    public <T extends BaseInfo> void updateThumb(String key, int channel, String path, long time, boolean panoramaPreload,
                                                 int sourceWidth, int sourceHeight, Type type,
                                                 JAResultListener<Integer, T> listener) {
        // The ThumbInfo is built on the caller thread from the arguments; the job only stores it.
        ThumbInfo info = new ThumbInfo();
        info.setKey(key);
        info.setChannel(channel);
        info.setPath(path);
        info.setTime(time);
        info.setPanoramaPreload(panoramaPreload);
        info.setSourceWidth(sourceWidth);
        info.setSourceHeight(sourceHeight);
        db(type, listener, () -> {
            LocalDBHelper.getInstance().putThumb(info);
            return "{}";
        });
    }

    @Override
    public <T extends BaseInfo> void updateThumbs(ThumbListInfo thumbs, Type type, JAResultListener<Integer, T> listener) {
        db(type, listener, () -> {
            // A null holder or a null list is treated as empty and still reports {}.
            if (thumbs != null && thumbs.getList() != null) {
                // Thumbs are put one at a time; an exception part way stops the loop and the reply
                // becomes RESULT_FAILURE.
                for (ThumbInfo info : thumbs.getList()) {
                    LocalDBHelper.getInstance().putThumb(info);
                }
            }
            return "{}";
        });
    }

    @Override
    public <T extends BaseInfo> void putFishParam(String key, int channel, float centerX, float centerY, float radius,
                                                  float angleX, float angleY, float angleZ, byte[] angleData,
                                                  int width, int height, Type type, JAResultListener<Integer, T> listener) {
        db(type, listener, () -> {
            // All fisheye values, including the angleData array, are passed straight to the
            // database; the reply body is {}.
            LocalDBHelper.getInstance().putFishParam(key, channel, centerX, centerY, radius, angleX, angleY, angleZ,
                    angleData, width, height);
            return "{}";
        });
    }

    // ---------------------------  辅助  ---------------------------

    private interface Job {
        /**
         * Produces the reply body as JSON text on the worker thread. It declares no checked
         * exceptions, so only a RuntimeException can escape, and local and db turn that into
         * RESULT_FAILURE.
         */
        String run();
    }

    /**
     * 服务器表单请求，keyValues 为参数名与参数值交替排列
     */
    private <T extends BaseInfo> long call(String path, String method, Type type, JAResultListener<Integer, T> listener,
                                           Object... keyValues) {
        // Arguments are read two at a time, e.g. five arguments give two entries and the fifth is
        // ignored. Each name must be a String or the cast throws ClassCastException, and a
        // repeated name keeps the later value.
        HashMap<String, Object> entity = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            entity.put((String) keyValues[i], keyValues[i + 1]);
        }
        return post(path, method, entity, type, listener);
    }

    /**
     * 可读取本地缓存的服务器请求：forceLocal 时返回上次成功的服务器结果，否则请求服务器并缓存结果
     */
    private <T extends BaseInfo> long cached(String cacheName, boolean forceLocal, String path, String method, Type type,
                                             JAResultListener<Integer, T> listener, Object... keyValues) {
        // The key is fixed before the request, so the reply is stored under the user logged in at
        // call time, even if the user changes while the request is in flight.
        final String cacheKey = cacheKey(cacheName);
        if (forceLocal) {
            // Replay path: no network request is made, and a missing cache entry yields {}.
            return local(type, listener, () -> {
                String json = LocalDBHelper.getInstance().readListCache(cacheKey);
                return json == null ? "{}" : json;
            });
        }
        // Wraps the caller's listener: a successful non-null result is queued for storage first,
        // then the caller gets the same status, result and exception unchanged.
        return call(path, method, type, new JAResultListener<Integer, T>() {
            @Override
            public void onResultBack(Integer status, T result, IOException e) {
                if (status == JAResultStatus.RESULT_SUCCESS && result != null) {
                    // The stored body is result.toString(), taken on the callback thread; the
                    // forceLocal path later returns that text as the reply body.
                    final String body = result.toString();
                    // The write runs on the worker thread, so it happens before any forceLocal
                    // read of the same key that is queued after it.
                    mExecutor.execute(() -> LocalDBHelper.getInstance().saveListCache(cacheKey, body));
                }
                // A null listener is allowed; the cache is still updated.
                if (listener != null) {
                    listener.onResultBack(status, result, e);
                }
            }
        }, keyValues);
    }

    private String cacheKey(String cacheName) {
        String user = UserCache.getInstance().getUserName();
        // e.g. device_list with user user1 gives "device_list:user1"; with no user name it gives
        // "device_list:", one entry shared by every session that has no user name.
        return cacheName + ":" + (user == null ? "" : user);
    }

    /**
     * 本地（游客模式/缓存）结果，状态为 LOCAL_RESULT_SUCCESS
     */
    private <T extends BaseInfo> long local(Type type, JAResultListener<Integer, T> listener, Job job) {
        // Returns 0 at once; both the job and the callback run on the worker thread.
        mExecutor.execute(() -> {
            String json;
            try {
                json = job.run();
            } catch (RuntimeException e) {
                // A job that throws reports RESULT_FAILURE with the exception text as the message.
                resultCallback(JAResultStatus.RESULT_FAILURE, e.toString(), type, listener);
                return;
            }
            // Success uses a different resultCallback overload than db, one that takes a flag and
            // the code 200 along with the JSON.
            resultCallback(true, 200, json, type, listener);
        });
        return 0;
    }

    /**
     * 数据库读写，成功状态为 RESULT_SUCCESS
     */
    private <T extends BaseInfo> void db(Type type, JAResultListener<Integer, T> listener, Job job) {
        // Same threading as local, but the method returns nothing, and the callback is made inside
        // the try, so a RuntimeException thrown by the success callback is also reported as
        // RESULT_FAILURE.
        mExecutor.execute(() -> {
            try {
                String json = job.run();
                // A null type is replaced by BaseInfo.class on the success path only.
                resultCallback(JAResultStatus.RESULT_SUCCESS, json, type == null ? BaseInfo.class : type, listener);
            } catch (RuntimeException e) {
                resultCallback(JAResultStatus.RESULT_FAILURE, e.toString(), type, listener);
            }
        });
    }
}
