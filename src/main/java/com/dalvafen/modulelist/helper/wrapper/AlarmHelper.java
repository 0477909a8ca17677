package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.PushNodeInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.http.pojo.message.PushAlertMessageList;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 报警消息类
 */
public class AlarmHelper implements AlarmMessageAPI {

    /** 获取报警消息最小时间间隔 */
    private static final int MILLISECOND_INTERVAL_OF_GET_ALARM_MSG = 30 * 1000;

    /** 日期字符串，报警消息获取条件 */
    private static volatile String sAlarmDateString = null;

    /** 未读消息更新时间 */
    private long mGetMessageCountTime;
    /** 未读消息数 */
    private int mUnreadMessageCount;
    private String mUnreadMessageCountString;

    /** 私有推送 */
    private String mPMNode;
    /** 私有推送当前值更新时间戳 */
    private long mPMTimestamp;
    /** 设备 */
    private DeviceWrapper mWrapper;

    public AlarmHelper(DeviceWrapper wrapper) {
        this.mWrapper = wrapper;
    }

    private static synchronized void initDateStr() {
        if (sAlarmDateString != null) {
            return;
        }

        // 日期加当前时区偏移（小时）
        Calendar calendar = GregorianCalendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sAlarmDateString = sdf.format(date) + " " + (calendar.getTimeZone().getOffset(calendar.getTimeInMillis()) / 3600000);

        Log.d("V21", "initDateStr: " + sAlarmDateString);
    }

    private String getDateStr() {
        if (sAlarmDateString == null) {
            initDateStr();
        }
        return sAlarmDateString;
    }

    @Override
    public boolean isSupport() {
        // 判断设备是否为共享，是，则判断是否有查看报警消息权限
        if (mWrapper.isFromShare()) {
            return mWrapper.getShare().isAllow(16);
        }

        // 临时，IPDDNS 局域网，TUTK 不支持
        return !(mWrapper.isTemporaryDev() || mWrapper.isIPDDNSDev() || mWrapper.isTutkDev());
    }

    @Override
    public String getPMNode() {
        return mPMNode;
    }

    @Override
    public void setPMNode(String pmNode) {
        mPMNode = pmNode;
    }

    @Override
    public void setPMTimestamp(long timestamp) {
        mPMTimestamp = timestamp;
    }

    /** 私有推送更新时间是否已经超过一天，true 为超过一天，需更新，false 没有超过 */
    private boolean isPMGotMoreThanOneDay() {
        return (mPMTimestamp == 0) || TextUtils.isEmpty(mPMNode) || (System.currentTimeMillis() - mPMTimestamp > 24 * 60 * 60 * 1000);
    }

    @Override
    public void updatePMNodeIfNeed() {
        if (!isPMGotMoreThanOneDay()) {
            // 同步后值不为0，并且时间没有超过一天，不更新
            return;
        }

        // 去服务器获取私有节点信息
        String[] eseeIds = new String[] { mWrapper.getUID() };
        String device = "02:00:00:00:00:00";
        BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        controller.getPushNodeServer(eseeIds, device, PushNodeInfo.class, new JAResultListener<Integer, PushNodeInfo>() {

            @Override
            public void onResultBack(Integer errorCode, PushNodeInfo nodeInfo, IOException e) {
                if (errorCode != 1) {
                    return;
                }
                List<PushNodeInfo.ListBean> beanList = nodeInfo.getList();
                if (beanList == null) {
                    return;
                }

                for (PushNodeInfo.ListBean dev : beanList) {
                    if (dev.getEseeid().equals(mWrapper.getUID())) {
                        mPMNode = dev.getPmnode();
                        mPMTimestamp = System.currentTimeMillis();
                        OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(dev.getEseeid(), null, null, null, 0, dev.getPmnode());
                        return;
                    }
                }
                mPMNode = "";
                mPMTimestamp = System.currentTimeMillis();
                OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(mWrapper.getUID(), null, null, null, 0, "");
            }
        });
    }

    @Override
    public int getUnreadCount() {
        return mUnreadMessageCount;
    }

    @Override
    public String getUnreadCountString() {
        return mUnreadMessageCountString;
    }

    @Override
    public void updateUnreadCount() {
        OpenAPIManager.getInstance().getDeviceController().updateMessageReadCount(mWrapper.getInfo().getEseeid(), getDateStr(), mUnreadMessageCount, false, null, null);
        mUnreadMessageCount = 0;
    }

    @Override
    public void checkUnreadCount(final CommandResultListener listener) {
        long intervalTime = System.currentTimeMillis() - mGetMessageCountTime;
        if (intervalTime > MILLISECOND_INTERVAL_OF_GET_ALARM_MSG) {
            final String eseeId = mWrapper.getInfo().getEseeid();
            final String dateStr = getDateStr();
            if (!TextUtils.isEmpty(mPMNode)) {
                OpenAPIManager.getInstance().getDeviceController().getAlertMessagesWithPushNode(mPMNode, eseeId, "02:00:00:00:00:00", 0, 1, dateStr, "", 0, 0, PushAlertMessageList.class, new JAResultListener<Integer, PushAlertMessageList>() {
                    @Override
                    public void onResultBack(Integer resultCode, PushAlertMessageList alertMessageList, IOException e) {
                        if (alertMessageList != null && alertMessageList.getCount() > 0) {
                            calcUnreadMessageCount(eseeId, dateStr, alertMessageList.getCount(), listener);
                        }
                    }
                });
            } else {
                String accessToken = UserCache.getInstance().getAccessToken();
                OpenAPIManager.getInstance().getDeviceController().getAlertMessages(accessToken, eseeId, 0, 1, dateStr, AlertMessageList.class, new JAResultListener<Integer, AlertMessageList>() {
                    @Override
                    public void onResultBack(Integer resultCode, AlertMessageList alertMessageList, IOException e) {
                        if (alertMessageList != null && alertMessageList.getCount() > 0) {
                            calcUnreadMessageCount(eseeId, dateStr, alertMessageList.getCount(), listener);
                        }
                    }
                });
            }
        } else if (listener != null) {
            listener.onCommandResult(mWrapper.getInfo().getEseeid(), mUnreadMessageCount, 0);
        }
    }

    private void calcUnreadMessageCount(final String eseeId, final String dateStr, final int serverMsgCount, final CommandResultListener listener) {
        OpenAPIManager.getInstance().getDeviceController().getMessageReadCount(eseeId, dateStr, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                // 服务端记录已读数
                int readCount = 0;
                if (resultCode == 1 && baseInfo != null) {
                    String countStr = baseInfo.toString();
                    try {
                        // 转换为整数
                        readCount = Integer.parseInt(countStr);
                    } catch (NumberFormatException exp) {
                        // 错误转换为数，取默认值为0
                        readCount = 0;
                    }
                }

                // 服务器端消息总条数-已读数量=未读数量
                mGetMessageCountTime = System.currentTimeMillis();
                mUnreadMessageCount = serverMsgCount - readCount;
                if (mUnreadMessageCount > 99) {
                    mUnreadMessageCountString = "99+";
                } else {
                    mUnreadMessageCountString = "" + mUnreadMessageCount;
                }
                if (listener != null) {
                    listener.onCommandResult(eseeId, mUnreadMessageCount, 0);
                }
            }
        });
    }
}
