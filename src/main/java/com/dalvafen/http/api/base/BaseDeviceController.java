/*
 * Declares device-related operations as abstract methods that a concrete subclass of BaseAPI must
 * implement. They cover adding, listing, changing and deleting devices, groups and cameras, alert
 * and system messages, firmware checks, push settings, thumbnails, logs, and saved global device
 * and cloud video info. Most methods are generic in T extends BaseInfo and take a
 * JAResultListener<Integer, T>. Most of these also take a reflective Type, which gives the
 * implementation the runtime form of T, since Java erases it from the generic signature. Most
 * return long, some return void while still taking a listener, and saveCloudVideoInfo,
 * deleteCloudVideoInfo, saveGlobalDeviceInfo and deleteGlobalDeviceInfo take no listener at all.
 */
package com.dalvafen.http.api.base;

import android.content.Context;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Every declared method is abstract, so a concrete subclass must supply all of them before it can
 * be instantiated. Generic methods bind T per call, with T extends BaseInfo, so one
 * JAResultListener type can carry a different result class for each request.
 */
public abstract class BaseDeviceController extends BaseAPI {

    /**
     * 将设备添加到设备列表中
     */
    public abstract <T extends BaseInfo> long addDevice(String token, String eseeId, String verify,
                                                        String deviceUser, String devicePassword, String nickname,
                                                        int deviceType, int channelCount, String detail, String serialId,
                                                        Type type, JAResultListener<Integer, T> listener);

    /**
     * Takes the same leading arguments as addDevice in the same order, then adds realType, tutkId,
     * monopoly and account before type and listener. A caller switching from addDevice must insert
     * these four after serialId. deviceType and realType are both int, so if the arguments are
     * misplaced and the swapped values share a type, the call still compiles.
     */
    public abstract <T extends BaseInfo> long addDeviceWithType(String token, String eseeId, String verify,
                                                               String deviceUser, String devicePassword, String nickname,
                                                               int deviceType, int channelCount, String detail, String serialId,
                                                               int realType, String tutkId, boolean monopoly,
                                                               String account, Type type,
                                                               JAResultListener<Integer, T> listener);


    /**
     * 检查设备是否允许被添加
     */
    public abstract <T extends BaseInfo> long checkDeviceAllowBeAdded(String token, String eseeId, Type type,
                                                                      JAResultListener<Integer, T> listener);

    /**
     * 添加设备组
     */
    public abstract <T extends BaseInfo> long addGroup(String token, String groupName, String nickname,
                                                       String cameraIds, Type type, JAResultListener<Integer, T> listener);

    /**
     * 给设备组添加摄像机
     */
    public abstract <T extends BaseInfo> long addGroupCamera(String token, String groupId, String cameraId, Type type,
                                                             JAResultListener<Integer, T> listener);

    /**
     * 批量添加设备组设备
     */
    public abstract <T extends BaseInfo> long addGroupDevices(List<LocalDevice2XInfo> devices, Type type,
                                                              JAResultListener<Integer, T> listener);

    /**
     * 检测固件版本
     */
    public abstract <T extends BaseInfo> long checkFWVersion(DeviceFWInfo[] infos, Type type,
                                                             JAResultListener<Integer, T> listener);

    /**
     * 检查固件是否需要升级
     */
    public abstract <T extends BaseInfo> long checkFirmware(Context context, String token, String eseeId,
                                                            String firmVersion, String devPhyMode, Type type,
                                                            JAResultListener<Integer, T> listener);

    /**
     * 清除历史报警信息
     */
    public abstract <T extends BaseInfo> long cleanHistoryWarningMsg(String token, String body, Type type,
                                                                     JAResultListener<Integer, T> listener);

    /**
     * 删除云录像信息
     */
    public abstract void deleteCloudVideoInfo(String path);

    /**
     * 删除设备
     */
    public abstract <T extends BaseInfo> long deleteDevice(String token, long deviceId, boolean force, Type type,
                                                           JAResultListener<Integer, T> listener);

    /**
     * 删除全局设备信息
     */
    public abstract void deleteGlobalDeviceInfo(String connectKey);

    /**
     * 删除设备组
     */
    public abstract <T extends BaseInfo> long deleteGroup(String token, String groupId, Type type,
                                                          JAResultListener<Integer, T> listener);

    /**
     * 删除设备组摄像机
     */
    public abstract <T extends BaseInfo> long deleteGroupCamera(String token, String groupId, String cameraId,
                                                                Type type, JAResultListener<Integer, T> listener);

    /**
     * 开启或关闭推送
     */
    public abstract <T extends BaseInfo> long enablePush(String token, String eseeId, boolean enable, Type type,
                                                         JAResultListener<Integer, T> listener);

    /**
     * 获取设备报警信息
     */
    public abstract <T extends BaseInfo> long getAlertMessages(String token, String eseeId, int pageNo, int count,
                                                               String date, Type type, JAResultListener<Integer, T> listener);

    /**
     * 根据推送节点获取设备报警信息
     */
    public abstract <T extends BaseInfo> long getAlertMessagesWithPushNode(String pushNode, String eseeId, String phoneId,
                                                                           int pageNo, int count, String date, String lang,
                                                                           int startTime, int endTime, Type type,
                                                                           JAResultListener<Integer, T> listener);

    /**
     * 根据推送节点获取设备报警信息（V6接口）
     */
    public abstract <T extends BaseInfo> long getAlertMessagesWithPushNodeV6(String pushNode, String eseeId, String phoneId,
                                                                             int pageNo, int count, int lastId,
                                                                             Type type, JAResultListener<Integer, T> listener);


    /**
     * Takes pageSize before pageNo, the reverse of getDemoList, which takes pageNo then pageSize.
     * Both are int, so a swapped call compiles and asks for the wrong page: to get page 2 with 20
     * items a caller must pass (20, 2) here, while passing (2, 20) gives pageSize 2 and pageNo 20.
     * lastId is a String here, while getAlertMessagesWithPushNodeV6 takes an int lastId.
     */
    public abstract <T extends BaseInfo> long getSystemMessageList(String token, String lang, int pageSize,
                                                                   int pageNo, String lastId,
                                                                   Type type, JAResultListener<Integer, T> listener);

    /**
     * 查询设备归属
     */
    public abstract <T extends BaseInfo> long getDeviceBelong(String token, String eseeIds, Type type,
                                                              JAResultListener<Integer, T> listener);


    /**
     * 根据deviceId获取设备信息
     */
    public abstract <T extends BaseInfo> long getDeviceInfo(String eseeId, Type type, JAResultListener<Integer, T> listener);


    /**
     * Declares the same parameter list and return type as getDeviceListV3, so the two can be told
     * apart only by name and a caller must pick one explicitly. The forceLocal flag also appears
     * on getGroupList and getPrivateStore.
     */
    public abstract <T extends BaseInfo> long getDeviceList(String token, String eseeId, int listType, boolean notMonopoly,
                                                            boolean forceLocal, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取demo列表
     */
    public abstract <T extends BaseInfo> long getDemoList(int pageNo, int pageSize, String version,
                                                          Type type, JAResultListener<Integer, T> listener);

    /**
     * 查询设备列表所在服务器
     */
    public abstract <T extends BaseInfo> long getDeviceListServer(List<String> eseeIds, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * 查询设备状态列表
     */
    public abstract <T extends BaseInfo> long getDeviceListStatus(String server, List<String> eseeIds, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * Overload of the getDeviceListStatus above without the leading server argument. Java picks
     * this one for a (List, Type, listener) call and the other for a (String, List, Type,
     * listener) call. getDeviceListServer takes the same List<String> of ids.
     */
    public abstract <T extends BaseInfo> long getDeviceListStatus(List<String> eseeIds, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取当前用户的设备列表
     */
    public abstract <T extends BaseInfo> long getDeviceListV3(String token, String eseeId, int listType, boolean notMonopoly,
                                                              boolean forceLocal, Type type, JAResultListener<Integer, T> listener);

    /**
     * 根据id获取设备的在线状态
     */
    public abstract <T extends BaseInfo> long getDeviceOnLineStatus(String eseeId, Type type,
                                                                    JAResultListener<Integer, T> listener);

    /**
     * 查询设备状态
     */
    public abstract <T extends BaseInfo> long getDeviceStatus(String token, long deviceId,
                                                              Type type, JAResultListener<Integer, T> listener);

    /**
     * 查询设备第三方接口相关参数
     */
    public abstract <T extends BaseInfo> long getDeviceThirdParam(String eseeId, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * Batch query by a List<String> of eseeIds. Unlike checkFWVersion, which takes DeviceFWInfo[]
     * entries, it passes only ids and no version values from the caller.
     */
    public abstract <T extends BaseInfo> long getDeviceVersion(List<String> eseeIds, Type type,
                                                               JAResultListener<Integer, T> listener);

    /**
     * 查询设备组列表
     */
    public abstract <T extends BaseInfo> long getGroupList(String token, boolean withCameras, boolean forceLocal,
                                                           Type type, JAResultListener<Integer, T> listener);

    /**
     * 根据设备的序列号查询该组设备TUTK绑定的uuid
     */
    public abstract <T extends BaseInfo> long getGroupTutkBond(List<String> serials, Type type,
                                                               JAResultListener<Integer, T> listener);

    /**
     * Returns void although it takes a listener, so the caller gets no long back for this request,
     * unlike most query methods here. It pairs by eseeId and date with updateMessageReadCount,
     * which additionally takes a count and a reset flag.
     */
    public abstract <T extends BaseInfo> void getMessageReadCount(String eseeId, String date, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * 查询个人云存储
     */
    public abstract <T extends BaseInfo> long getPrivateStore(String token, boolean forceLocal, Type type,
                                                              JAResultListener<Integer, T> listener);

    /**
     * 获取推送节点服务器
     */
    public abstract <T extends BaseInfo> long getPushNodeServer(String[] eseeIds, String token, Type type,
                                                                JAResultListener<Integer, T> listener);

    /**
     * 查询APP服务
     */
    public abstract <T extends BaseInfo> long getAppService(String token, int companyId, String area, Type type,
                                                            JAResultListener<Integer, T> listener);

    /**
     * 获取APP报警声音列表
     */
    public abstract <T extends BaseInfo> long getAppWarningVoiceList(String token, String lang, Type type,
                                                                     JAResultListener<Integer, T> listener);

    /**
     * Takes its ids as one String eseeIds, as getDeviceBelong does. By contrast, getPushNodeServer
     * takes a String[] and getDeviceListServer a List<String>, so callers holding a collection
     * must build the single-string form themselves.
     */
    public abstract <T extends BaseInfo> long getPushStatus(String token, String eseeIds, Type type,
                                                            JAResultListener<Integer, T> listener);

    /**
     * 获取用户的session
     */
    public abstract <T extends BaseInfo> long getSessionId(String token, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取分享ID对应的播放次数
     */
    public abstract <T extends BaseInfo> long getShareIdToPlayCount(long shareId, Type type,
                                                                    JAResultListener<Integer, T> listener);

    /**
     * 通过单品序列号查询 UUID
     */
    public abstract <T extends BaseInfo> long getSingleTutkBond(String serial, Type type, JAResultListener<Integer, T> listener);

    /**
     * 获取临时设备列表
     */
    public abstract <T extends BaseInfo> long getTempDeviceList(String token, String eseeId, Type type,
                                                                JAResultListener<Integer, T> listener);


    /**
     * Void with a listener, and keyed by key plus channel, the same pair that updateThumb writes
     * and putFishParam uses. A device with four channels needs four calls, since reading has no
     * batch form like updateThumbs.
     */
    public abstract <T extends BaseInfo> void getThumb(String key, int channel, Type type,
                                                       JAResultListener<Integer, T> listener);

    /**
     * Takes no paging values, only version and lang, unlike getDemoList, which is paged with
     * pageNo and pageSize.
     */
    public abstract <T extends BaseInfo> long getVideoDemoToList(String version, String lang, Type type,
                                                                 JAResultListener<Integer, T> listener);

    /**
     * IOT第三方通道登录
     */
    public abstract <T extends BaseInfo> long iotThirdChannelLogin(int channelType, String token, Type type,
                                                                   JAResultListener<Integer, T> listener);


    /**
     * 修改摄像机信息
     */
    public abstract <T extends BaseInfo> long modifyCamera(String token, int channel, String name, String cameraId, Type type,
                                                           JAResultListener<Integer, T> listener);

    /**
     * 修改设备信息
     */
    public abstract <T extends BaseInfo> long modifyDevice(String token, long deviceId, String verify, String deviceUser, String devicePassword,
                                                           String nickname, int deviceType, int channelCount, String serialId, boolean monopoly,
                                                           Type type, JAResultListener<Integer, T> listener);

    /**
     * 修改设备组
     */
    public abstract <T extends BaseInfo> long modifyGroup(String token, String groupId, String groupName, String nickname,
                                                          String cameras, Type type, JAResultListener<Integer, T> listener);

    /**
     * Stores parameters for the same key and channel pair as getThumb. These are a centre
     * (centerX, centerY), a radius, three float angles, a raw angleData byte array, and an int
     * width and height. It returns void, so completion can only be seen through the listener.
     */
    public abstract <T extends BaseInfo> void putFishParam(String key, int channel, float centerX, float centerY,
                                                           float radius, float angleX, float angleY, float angleZ,
                                                           byte[] angleData, int width, int height, Type type,
                                                           JAResultListener<Integer, T> listener);

    /**
     * 查询二维码设备
     */
    public abstract <T extends BaseInfo> long queryQrDevice(String token, String code, Type type, JAResultListener<Integer, T> listener);

    /**
     * Takes neither a connectKey nor a Type, only the listener, so the implementation gets no
     * runtime form of T from the caller. saveGlobalDeviceInfo, readGlobalDeviceInfo and
     * deleteGlobalDeviceInfo all key their calls by connectKey, but this method takes no key.
     */
    public abstract <T extends BaseInfo> void readAllGlobalDeviceInfo(JAResultListener<Integer, T> listener);

    /**
     * 读取云录像信息
     */
    public abstract <T extends BaseInfo> void readCloudVideoInfo(String path, JAResultListener<Integer, T> listener);

    /**
     * Reads by the same connectKey that saveGlobalDeviceInfo and deleteGlobalDeviceInfo take.
     * saveGlobalDeviceInfo takes deviceType as a String, while addDevice and modifyDevice take it
     * as an int, so a value may need converting between the two forms.
     */
    public abstract <T extends BaseInfo> void readGlobalDeviceInfo(String connectKey, Type type,
                                                                   JAResultListener<Integer, T> listener);

    /**
     * 读取日志
     */
    public abstract <T extends BaseInfo> void readLog(Type type, JAResultListener<Integer, T> listener);

    /**
     * 删除日志
     */
    public abstract <T extends BaseInfo> void removeLog(int tag, Type type, JAResultListener<Integer, T> listener);

    /**
     * 向服务器请求修复nvr
     */
    public abstract <T extends BaseInfo> long requestFixNvr(String[] eseeIds, Type type, JAResultListener<Integer, T> listener);

    /**
     * 检查nvr固件是否需要修复
     */
    public abstract <T extends BaseInfo> long checkNvrFwShouldFix(String[] eseeIds, Type type, JAResultListener<Integer, T> listener);

    /**
     * 保存云录像信息
     */
    public abstract void saveCloudVideoInfo(CloudVideoInfo info);

    /**
     * 保存全局设备信息
     */
    public abstract void saveGlobalDeviceInfo(String connectKey, String serialId, String deviceType, String fwVersion, int channelCount, String pushNode);

    /**
     * 保存日志
     */
    public abstract <T extends BaseInfo> void saveLog(int tag, String topic, String module, String content,
                                                      int timestamp, Type type, JAResultListener<Integer, T> listener);


    /**
     * 设置个人云存储
     */
    public abstract <T extends BaseInfo> long setPrivateStore(String token, String data, Type type, JAResultListener<Integer, T> listener);

    /**
     * 更新demo列表
     */
    public abstract <T extends BaseInfo> long updateDemoList(long demoId, Type type, JAResultListener<Integer, T> listener);

    /**
     * 批量更新设备TUTK绑定的UUID
     */
    public abstract <T extends BaseInfo> long updateGroupTutkBond(List<DeviceInfo> devices, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * 更新用户的消息读取个数统计
     */
    public abstract <T extends BaseInfo> void updateMessageReadCount(String eseeId, String date, int count, boolean reset, Type type,
                                                                     JAResultListener<Integer, T> listener);

    /**
     * 更新第三方绑定状态
     */
    public abstract <T extends BaseInfo> long updateThirdBindStatus(String eseeId, boolean bind, Type type,
                                                                    JAResultListener<Integer, T> listener);


    /**
     * Writes, for one key and channel, a path, a long time, a panoramaPreload flag and the source
     * width and height; getThumb uses the same key and channel. sourceWidth and sourceHeight are
     * separate ints from the width and height that putFishParam takes.
     */
    public abstract <T extends BaseInfo> void updateThumb(String key, int channel, String path, long time,
                                                          boolean panoramaPreload, int sourceWidth, int sourceHeight, Type type,
                                                          JAResultListener<Integer, T> listener);

    /**
     * Batch form of updateThumb, taking one ThumbListInfo instead of one call per key and channel.
     * Like updateThumb it returns void and reports through the listener.
     */
    public abstract <T extends BaseInfo> void updateThumbs(ThumbListInfo thumbs, Type type,
                                                           JAResultListener<Integer, T> listener);

    /**
     * 上传第三方设备标识
     */
    public abstract <T extends BaseInfo> long uploadDeviceThirdId(String eseeId, String thirdId, Type type,
                                                                  JAResultListener<Integer, T> listener);

    /**
     * 上传设备型号
     */
    public abstract <T extends BaseInfo> long uploadModel(String values, String token, Type type,
                                                          JAResultListener<Integer, T> listener);
}
