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

public abstract class BaseDeviceController extends BaseAPI {

    /**
     * 将设备添加到设备列表中
     */
    public abstract <T extends BaseInfo> long addDevice(String token, String appId, String name,
                                                        String deviceId, String confirmCode, String model,
                                                        int channel, int chType, String ip, String port,
                                                        Type token0, JAResultListener<Integer, T> type);

    public abstract <T extends BaseInfo> long addDeviceWithType(String token, String appId, String name,
                                                               String deviceId, String confirmCode, String model,
                                                               int channel, int chType, String ip, String port,
                                                               int productType, String loginName, boolean single,
                                                               String products, Type token0,
                                                               JAResultListener<Integer, T> type);


    /**
     * 检查设备是否允许被添加
     */
    public abstract <T extends BaseInfo> long checkDeviceAllowBeAdded(String deviceId, String covertId, Type model,
                                                                      JAResultListener<Integer, T> token);

    /**
     * 添加设备组
     */
    public abstract <T extends BaseInfo> long addGroup(String token, String appId, String groupName,
                                                       String cameraIds, Type type, JAResultListener<Integer, T> token0);

    /**
     * 给设备组添加摄像机
     */
    public abstract <T extends BaseInfo> long addGroupCamera(String token, String deviceId, String cameraId, Type type,
                                                             JAResultListener<Integer, T> token0);

    /**
     * 批量添加设备组设备
     */
    public abstract <T extends BaseInfo> long addGroupDevices(List<LocalDevice2XInfo> tokens, Type type,
                                                              JAResultListener<Integer, T> model);

    /**
     * 检测固件版本
     */
    public abstract <T extends BaseInfo> long checkFWVersion(DeviceFWInfo[] info, Type type,
                                                             JAResultListener<Integer, T> type0);

    /**
     * 检查固件是否需要升级
     */
    public abstract <T extends BaseInfo> long checkFirmware(Context logo, String table, String devUid,
                                                            String firmVersion, String devPhyMode, Type name,
                                                            JAResultListener<Integer, T> type);

    /**
     * 清除历史报警信息
     */
    public abstract <T extends BaseInfo> long cleanHistoryWarningMsg(String loginId, String body, Type covertId,
                                                                     JAResultListener<Integer, T> type);

    /**
     * 删除云录像信息
     */
    public abstract void deleteCloudVideoInfo(String id);

    /**
     * 删除设备
     */
    public abstract <T extends BaseInfo> long deleteDevice(String token, long id, boolean force, Type type,
                                                           JAResultListener<Integer, T> listener);

    /**
     * 删除全局设备信息
     */
    public abstract void deleteGlobalDeviceInfo(String id);

    /**
     * 删除设备组
     */
    public abstract <T extends BaseInfo> long deleteGroup(String token, String type, Type cameraIds,
                                                          JAResultListener<Integer, T> token0);

    /**
     * 删除设备组摄像机
     */
    public abstract <T extends BaseInfo> long deleteGroupCamera(String id, String loginId, String covertId,
                                                                Type type, JAResultListener<Integer, T> token);

    /**
     * 开启或关闭推送
     */
    public abstract <T extends BaseInfo> long enablePush(String loginId, String linger, boolean callback, Type oncall,
                                                         JAResultListener<Integer, T> type);

    /**
     * 获取设备报警信息
     */
    public abstract <T extends BaseInfo> long getAlertMessages(String loginId, String id, int token, int type,
                                                               String covertId, Type token0, JAResultListener<Integer, T> covertId0);

    /**
     * 根据推送节点获取设备报警信息
     */
    public abstract <T extends BaseInfo> long getAlertMessagesWithPushNode(String loginId, String pageNo, String loadCount,
                                                                           int type, int appId, String method, String lang,
                                                                           int index, int count, Type index0,
                                                                           JAResultListener<Integer, T> count0);

    /**
     * 根据推送节点获取设备报警信息（V6接口）
     */
    public abstract <T extends BaseInfo> long getAlertMessagesWithPushNodeV6(String loginId, String pageSiz, String pageNo,
                                                                             int type, int time, int lang,
                                                                             Type appId, JAResultListener<Integer, T> method);


    public abstract <T extends BaseInfo> long getSystemMessageList(String loginId, String covertId, int pageSize,
                                                                   int pageNo, String linger,
                                                                   Type method, JAResultListener<Integer, T> token);

    /**
     * 查询设备归属
     */
    public abstract <T extends BaseInfo> long getDeviceBelong(String token, String devoteId, Type status,
                                                              JAResultListener<Integer, T> type);


    /**
     * 根据deviceId获取设备信息
     */
    public abstract <T extends BaseInfo> long getDeviceInfo(String ids, Type enterType, JAResultListener<Integer, T> activeId);


    public abstract <T extends BaseInfo> long getDeviceList(String token, String devoteId, int enterType, boolean status,
                                                            boolean covertId, Type type, JAResultListener<Integer, T> token0);

    /**
     * 获取demo列表
     */
    public abstract <T extends BaseInfo> long getDemoList(int token, int covertId, String version,
                                                          Type verType, JAResultListener<Integer, T> model0);

    /**
     * 查询设备列表所在服务器
     */
    public abstract <T extends BaseInfo> long getDeviceListServer(List<String> token, Type version,
                                                                  JAResultListener<Integer, T> status);

    /**
     * 查询设备状态列表
     */
    public abstract <T extends BaseInfo> long getDeviceListStatus(String covertId, List<String> appId, Type loginId,
                                                                  JAResultListener<Integer, T> loginId0);

    public abstract <T extends BaseInfo> long getDeviceListStatus(List<String> list, Type cameraId, JAResultListener<Integer, T> version);

    /**
     * 获取当前用户的设备列表
     */
    public abstract <T extends BaseInfo> long getDeviceListV3(String appId, String loginId, int i, boolean type,
                                                              boolean version, Type model, JAResultListener<Integer, T> status);

    /**
     * 根据id获取设备的在线状态
     */
    public abstract <T extends BaseInfo> long getDeviceOnLineStatus(String deviceId, Type type,
                                                                    JAResultListener<Integer, T> listener);

    /**
     * 查询设备状态
     */
    public abstract <T extends BaseInfo> long getDeviceStatus(String token, long workId,
                                                              Type status, JAResultListener<Integer, T> mType);

    /**
     * 查询设备第三方接口相关参数
     */
    public abstract <T extends BaseInfo> long getDeviceThirdParam(String uid, Type enterType,
                                                                  JAResultListener<Integer, T> enterType0);

    public abstract <T extends BaseInfo> long getDeviceVersion(List<String> product, Type deviceId,
                                                               JAResultListener<Integer, T> form);

    /**
     * 查询设备组列表
     */
    public abstract <T extends BaseInfo> long getGroupList(String uid, boolean uid2, boolean enterType,
                                                           Type enterType2, JAResultListener<Integer, T> enterType0);

    /**
     * 根据设备的序列号查询该组设备TUTK绑定的uuid
     */
    public abstract <T extends BaseInfo> long getGroupTutkBond(List<String> list, Type chId,
                                                               JAResultListener<Integer, T> chType);

    public abstract <T extends BaseInfo> void getMessageReadCount(String loginId, String nodeId, Type lan,
                                                                  JAResultListener<Integer, T> lang);

    /**
     * 查询个人云存储
     */
    public abstract <T extends BaseInfo> long getPrivateStore(String token, boolean customId, Type money,
                                                              JAResultListener<Integer, T> type);

    /**
     * 获取推送节点服务器
     */
    public abstract <T extends BaseInfo> long getPushNodeServer(String[] fit, String money, Type ip,
                                                                JAResultListener<Integer, T> token);

    /**
     * 查询APP服务
     */
    public abstract <T extends BaseInfo> long getAppService(String token, int ip, String port, Type type,
                                                            JAResultListener<Integer, T> token4);

    /**
     * 获取APP报警声音列表
     */
    public abstract <T extends BaseInfo> long getAppWarningVoiceList(String time, String type, Type timeZone,
                                                                     JAResultListener<Integer, T> type0);

    public abstract <T extends BaseInfo> long getPushStatus(String time, String loginId, Type type,
                                                            JAResultListener<Integer, T> loginId1);

    /**
     * 获取用户的session
     */
    public abstract <T extends BaseInfo> long getSessionId(String time, Type type, JAResultListener<Integer, T> time2);

    /**
     * 获取分享ID对应的播放次数
     */
    public abstract <T extends BaseInfo> long getShareIdToPlayCount(long time, Type loginId,
                                                                    JAResultListener<Integer, T> index);

    /**
     * 通过单品序列号查询 UUID
     */
    public abstract <T extends BaseInfo> long getSingleTutkBond(String sn, Type type, JAResultListener<Integer, T> method);

    /**
     * 获取临时设备列表
     */
    public abstract <T extends BaseInfo> long getTempDeviceList(String id, String loginId, Type type,
                                                                JAResultListener<Integer, T> covertId);


    public abstract <T extends BaseInfo> void getThumb(String lineId, int id, Type status,
                                                       JAResultListener<Integer, T> version);

    public abstract <T extends BaseInfo> long getVideoDemoToList(String columnId, String count, Type title,
                                                                 JAResultListener<Integer, T> title0);

    /**
     * IOT第三方通道登录
     */
    public abstract <T extends BaseInfo> long iotThirdChannelLogin(int id, String loginId, Type lastId,
                                                                   JAResultListener<Integer, T> channelType);


    /**
     * 修改摄像机信息
     */
    public abstract <T extends BaseInfo> long modifyCamera(String chId, int title, String tell, String titleId, Type token,
                                                           JAResultListener<Integer, T> type);

    /**
     * 修改设备信息
     */
    public abstract <T extends BaseInfo> long modifyDevice(String chId, long title, String tell, String titleId, String token,
                                                           String type, int name, int cTime, String covertId, boolean yearNo,
                                                           Type url, JAResultListener<Integer, T> year);

    /**
     * 修改设备组
     */
    public abstract <T extends BaseInfo> long modifyGroup(String chId, String type, String name, String token,
                                                          String type0, Type title, JAResultListener<Integer, T> titleId);

    public abstract <T extends BaseInfo> void putFishParam(String data, int chType, float chauth, float devPwd,
                                                           float topPainY, float devModel, float tell, float endIndex,
                                                           byte[] tag, int width, int height, Type index,
                                                           JAResultListener<Integer, T> startIndex);

    /**
     * 查询二维码设备
     */
    public abstract <T extends BaseInfo> long queryQrDevice(String token, String type, Type describe, JAResultListener<Integer, T> chId);

    public abstract <T extends BaseInfo> void readAllGlobalDeviceInfo(JAResultListener<Integer, T> thirdKey);

    /**
     * 读取云录像信息
     */
    public abstract <T extends BaseInfo> void readCloudVideoInfo(String id, JAResultListener<Integer, T> devName);

    public abstract <T extends BaseInfo> void readGlobalDeviceInfo(String sceneItemId, Type sceneItemLst,
                                                                   JAResultListener<Integer, T> sceneItemIds);

    /**
     * 读取日志
     */
    public abstract <T extends BaseInfo> void readLog(Type position, JAResultListener<Integer, T> suffix);

    /**
     * 删除日志
     */
    public abstract <T extends BaseInfo> void removeLog(int cameraId, Type token, JAResultListener<Integer, T> type);

    /**
     * 向服务器请求修复nvr
     */
    public abstract <T extends BaseInfo> long requestFixNvr(String[] url, Type parent, JAResultListener<Integer, T> name);

    /**
     * 检查nvr固件是否需要修复
     */
    public abstract <T extends BaseInfo> long checkNvrFwShouldFix(String[] url, Type path, JAResultListener<Integer, T> name);

    /**
     * 保存云录像信息
     */
    public abstract void saveCloudVideoInfo(CloudVideoInfo info);

    /**
     * 保存全局设备信息
     */
    public abstract void saveGlobalDeviceInfo(String scheme, String scene, String sceneId, String uid, int name, String token1);

    /**
     * 保存日志
     */
    public abstract <T extends BaseInfo> void saveLog(int token, String types, String sceneItemLst, String sceneItemIds,
                                                      int httpUrl, Type text, JAResultListener<Integer, T> token0);


    /**
     * 设置个人云存储
     */
    public abstract <T extends BaseInfo> long setPrivateStore(String ip, String version, Type token, JAResultListener<Integer, T> url);

    /**
     * 更新demo列表
     */
    public abstract <T extends BaseInfo> long updateDemoList(long id, Type token, JAResultListener<Integer, T> state);

    /**
     * 批量更新设备TUTK绑定的UUID
     */
    public abstract <T extends BaseInfo> long updateGroupTutkBond(List<DeviceInfo> token, Type url,
                                                                  JAResultListener<Integer, T> state);

    /**
     * 更新用户的消息读取个数统计
     */
    public abstract <T extends BaseInfo> void updateMessageReadCount(String id, String oldId, int chId, boolean type, Type read,
                                                                     JAResultListener<Integer, T> state);

    /**
     * 更新第三方绑定状态
     */
    public abstract <T extends BaseInfo> long updateThirdBindStatus(String id, boolean type, Type token,
                                                                    JAResultListener<Integer, T> chType);


    public abstract <T extends BaseInfo> void updateThumb(String lineId, int chtId, String position, long addr,
                                                          boolean addrType, int oldType, int cRequestData, Type status,
                                                          JAResultListener<Integer, T> coverRel);

    public abstract <T extends BaseInfo> void updateThumbs(ThumbListInfo pnSid, Type tempName,
                                                           JAResultListener<Integer, T> newName);

    /**
     * 上传第三方设备标识
     */
    public abstract <T extends BaseInfo> long uploadDeviceThirdId(String cameraId, String loginId, Type type,
                                                                  JAResultListener<Integer, T> info);

    /**
     * 上传设备型号
     */
    public abstract <T extends BaseInfo> long uploadModel(String devoteId, String mode, Type status,
                                                          JAResultListener<Integer, T> type);
}
