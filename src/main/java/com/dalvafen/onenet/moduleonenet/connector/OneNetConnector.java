/*
 * Tracks the connection state of OneNet devices, each keyed by a header string, and answers the
 * shared Connector contract for them. register must come first: it stores a ConnectInfo holding
 * the event entries, the param entry and a per-index status. connect reads the master key and
 * device id from that param entry and marks the header as connecting. It then queries device
 * status through OneNetAPIManager, and every callback path ends in doOnlineResult. doOnlineResult
 * clears the flag, records the status and pushes it to active event entries through
 * onConnectStatus. Setting, getting and record-search calls hand a JAResponseListener straight to
 * the API, while many streaming, playback and audio methods return constants.
 */
package com.dalvafen.onenet.moduleonenet.connector;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.ConnectInfo;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.dalvafen.onenet.moduleonenet.pojo.DeviceStatusResponseBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * OneNet的连接管理器
 */
public class OneNetConnector implements Connector {
    private static final String TAG = "OneNetConnector";

    /**
     * Shared by all callers and not thread-safe on its own, so searchRecordPage locks on it and
     * sets GMT before each use.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Volatile so the double-checked locking in initialize publishes a fully built instance to
     * other threads.
     */
    private static volatile OneNetConnector sOneNetConnector = null;

    /**
     * Window in milliseconds (60,000) after the last online report during which isConnected still
     * answers true.
     */
    private static final int QUERY_TIME_INTERVAL = 60 * 1000;


    /**
     * One ConnectInfo per header, created by register; unregister empties it but never removes it.
     */
    private ConcurrentHashMap<String, ConnectInfo> mConnectMap = new ConcurrentHashMap<>();

    /**
     * 记录设备最近一次查询到在线的时间，用来判断最近1分钟是否在线。
     */
    private ConcurrentHashMap<String, Long> mConnectTimeMap = new ConcurrentHashMap<>();

    //记录当前是否正在查询设备的状态
    private ConcurrentHashMap<String, Boolean> mConnectFlagMap = new ConcurrentHashMap<>();

    /**
     * 初始化
     */
    public static void initialize() {
        // Double-checked locking: only the first call creates the instance, and later calls do
        // nothing.
        if (sOneNetConnector == null) {
            synchronized (OneNetConnector.class) {
                if (sOneNetConnector == null) {
                    sOneNetConnector = new OneNetConnector();
                }
            }
        }
    }

    /**
     * Returns null until initialize has run once.
     */
    public static OneNetConnector getInstance() {
        return sOneNetConnector;
    }


    /**
     * Returns null when the header was never registered or unregister has cleared its param entry;
     * the cast requires the registered param entry to be a OneNetParamEntry.
     */
    public OneNetParamEntry getParamEntry(String header) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null || connectInfo.mParamEntry == null) {
            return null;
        }
        return (OneNetParamEntry) connectInfo.mParamEntry;
    }


    @Override
    public void register(String header, DeviceEventDispatchEntry eventEntry, IParamEntry paramEntry) {
        // The first registration creates the ConnectInfo. Each call adds its event entry, and the
        // param entry is replaced by the latest one passed.
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            connectInfo = new ConnectInfo();
            mConnectMap.put(header, connectInfo);
        }
        connectInfo.addEventEntry(eventEntry);
        connectInfo.mParamEntry = paramEntry;
    }

    @Override
    public void unregister(String header, DeviceEventDispatchEntry eventEntry, IParamEntry paramEntry) {
        // Removes only this event entry but always clears the shared param entry, so a later
        // connect for the header returns -5009 even if other event entries remain.
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            return;
        }
        connectInfo.removeEventEntry(eventEntry);
        connectInfo.mParamEntry = null;
    }

    @Override
    public boolean isConnected(String header, int index) {

        // Index is ignored. Example: last online report at 1,000,000 ms gives true at 1,059,999
        // and false from 1,060,000.
        Long time = mConnectTimeMap.get(header);
        if(time==null){
            return false;
        }
        return System.currentTimeMillis() - time < QUERY_TIME_INTERVAL;

    }

    @Override
    public boolean isConnecting(String header, int index) {
        // A missing flag counts as false; the flag is true only between connect and its
        // doOnlineResult.
        return mConnectFlagMap.get(header) == null ? false : mConnectFlagMap.get(header);
    }

    /**
     * 该接口通知主逻辑层，当前是否为断开状态，也就是说，已经调用了disconnect接口。
     */
    @Override
    public boolean isDisconnected(String header, int index) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        // An unknown header counts as disconnected. An index with no recorded status reads as -1,
        // so only an index set to 8 by disconnect gives true.
        return connectInfo == null || connectInfo.status.get(index, -1) == 8;
    }

    @Override
    public int connect(String header, String verify, int port, final int index, final CommandResultListener listener) {
        // Returns -5009 when the header or its param entry is missing, otherwise 0 at once. The
        // outcome arrives later through onConnectStatus, and the listener argument is not used.
        final ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            return -5009;
        }
        OneNetParamEntry entry = getParamEntry(header);
        if (entry == null) {
            return -5009;
        }
        // Set before the request so isConnecting is true while it is in flight; doOnlineResult
        // resets it on every path.
        mConnectFlagMap.put(header, true);


        // A network failure, an unparsable body, a non-zero errno, a missing result, an empty
        // device list or an offline first device each report failure. Only an online first device
        // refreshes the timestamp and reports success.
        OneNetAPIManager.getInstance().queryDeviceStatus(entry.getMasterKey(), entry.getOneNetId(), new JAResponseListener() {
            @Override
            public void onFailure(Call call, IOException e) {

                doOnlineResult(false, header, connectInfo, index);
            }

            @Override
            public void onResponse(Call call, int code, Object data) {
                DeviceStatusResponseBean deviceStatusResponseBean;
                try {
                    // A parse exception is folded into null so it takes the same failure path as
                    // an empty body.
                    deviceStatusResponseBean = data == null ? null : JSONObject.parseObject(data.toString(), DeviceStatusResponseBean.class);
                } catch (RuntimeException e) {
                    deviceStatusResponseBean = null;
                }
                if (deviceStatusResponseBean == null || deviceStatusResponseBean.getErrno() != 0) {
                    doOnlineResult(false, header, connectInfo, index);

                } else {
                    DeviceStatusResponseBean.ResultBean result = deviceStatusResponseBean.getResult();
                    if (result == null) {
                        doOnlineResult(false, header, connectInfo, index);
                    } else {
                        List<DeviceStatusResponseBean.DeviceStatus> devices = result.getDevices();
                        if (devices == null || devices.size() == 0) {
                            doOnlineResult(false, header, connectInfo, index);
                            return;
                        }
                        // Only the first device in the list decides the outcome.
                        DeviceStatusResponseBean.DeviceStatus deviceStatus = devices.get(0);
                        if (deviceStatus.isOnline()) {
                            // Stamped before dispatch so listeners that call isConnected during
                            // the event already see true.
                            mConnectTimeMap.put(header, System.currentTimeMillis());
                            doOnlineResult(true, header, connectInfo, index);
                        } else {
                            doOnlineResult(false, header, connectInfo, index);
                        }

                    }

                }


            }
        });

        return 0;
    }


    /**
     * Clears the connecting flag before dispatch, so listeners see the attempt as finished. It
     * stores the status under this index and passes error 0.
     */
    private void doOnlineResult(boolean online, String header, ConnectInfo connectInfo, int index) {
        mConnectFlagMap.put(header, false);
        // 6: 已连接，2: 连接失败
        connectInfo.status.put(index, online ? 6 : 2);
        onConnectStatus(header, connectInfo.status.get(index), 0, index);

    }


    @Override
    public void disconnect(String header, int index, CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            return;
        }
        // No network call is made; marking the index 8 is what makes isDisconnected true, and
        // listeners are notified synchronously.
        connectInfo.status.put(index, 8);
        //设备已经断开
        onConnectStatus(header, connectInfo.status.get(index), 0, index);
    }

    @Override
    public int openStream(String header, int streamType, int index, int mode, CommandResultListener listener) {

        return 0;
    }

    @Override
    public int closeStream(String header, int index, int streamType,CommandResultListener listener) {

        return 0;
    }

    @Override
    public void bindPlayer(APlay player) {

    }

    @Override
    public boolean unbindPlayer(APlay player) {

        return false;
    }

    @Override
    public int sendData(String header, int[] iDatas, byte[] data, int index, Object result) {

        return 0;
    }

    @Override
    public int sendSettingData(String header, String command, int index, Object result, CommandResultListener listener) {
        // The result object must be a JAResponseListener, otherwise -5012. The reply goes to that
        // listener, not to the CommandResultListener.
        if (!(result instanceof JAResponseListener)) {
            return -5012;
        }
        JAResponseListener responseListener = (JAResponseListener) result;
        // Requires the header to be registered with a param entry, since its master key and id are
        // read without a null check.
        OneNetParamEntry oneNetParamEntry = getParamEntry(header);

        OneNetAPIManager.getInstance().sendSettingCommand(oneNetParamEntry.getMasterKey(), oneNetParamEntry.getOneNetId(), command, responseListener);
        return 0;
    }

    @Override
    public int sendGettingData(String header, String command, int index, Object result, CommandResultListener listener) {
        // Same type check, lookup and API request as sendSettingData.
        if (!(result instanceof JAResponseListener)) {
            return -5012;
        }
        JAResponseListener responseListener = (JAResponseListener) result;
        OneNetParamEntry oneNetParamEntry = getParamEntry(header);

        OneNetAPIManager.getInstance().sendSettingCommand(oneNetParamEntry.getMasterKey(), oneNetParamEntry.getOneNetId(), command, responseListener);
        return 0;
    }


    @Override
    public int startCaptureImage(String header, String path, int index, int width, int height) {

        return 0;
    }


    @Override
    public int cancelCaptureImage(String header, int index, int captureId) {

        return 0;
    }

    @Override
    public int startRecord(String header, String path, int index) {

        return 0;
    }

    @Override
    public int stopRecord(String header, int index) {

        return 0;
    }

    @Override
    public int startPlayback(String header, int index, int startTime, int endTime, CommandResultListener listener) {


        return 0;
    }

    @Override
    public int stopPlayback(String header, int index, CommandResultListener listener) {

        return 0;
    }

    @Override
    public int pausePlayback(String header, int index, CommandResultListener listener) {
        //回放暂停
        return 0;
    }

    @Override
    public int resumePlayback(String header, int index, CommandResultListener listener) {
        //恢复重放
        return 0;
    }

    @Override
    public int searchRecord(String header, int startTime, int endTime, int index, int recordType, Object result, CommandResultListener listener) {
        return 0;
    }


    @Override
    public int searchRecordPage(String header, int startTime,
                                int endTime, int index, int pageNum, int pageSize, int recordType, Object result) {

        // As in sendSettingData, a result that is not a JAResponseListener returns -5012.
        if (!(result instanceof JAResponseListener)) {
            return -5012;
        }

        JAResponseListener responseListener = (JAResponseListener) result;

        //查询录像的时间必须是GMT时间

        String timeStart;
        String timeEnd;
        // Seconds are widened with 1000L before multiplying; in int, any value above 2,147,483 s
        // would overflow. Example: startTime 0 formats as "1970-01-01 00:00:00" in GMT. The lock
        // covers both setTimeZone and format, because both touch the shared formatter.
        synchronized (simpleDateFormat) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            timeStart = simpleDateFormat.format(startTime * 1000L);
            timeEnd = simpleDateFormat.format(endTime * 1000L);
        }
        OneNetParamEntry oneNetParamEntry = getParamEntry(header);
        // Also requires a registered param entry. The camera index, GMT strings and paging values
        // are passed through unchanged.
        OneNetAPIManager.getInstance().getVideoList(oneNetParamEntry.getMasterKey(), oneNetParamEntry.getOneNetId(), index, timeStart, timeEnd, pageNum, pageSize, responseListener);

        return 0;
    }


    @Override
    public int ptzControl(String header, int index, int command, int action, int channel, int extra) {
        //云台控制，暂时不支持

        return 0;
    }

    @Override
    public int startBackup(String header, int index, int backupId, String path, int start, int end) {
        return 0;
    }

    @Override
    public int stopBackup(String header, int index, int backupId) {
        return 0;
    }

    @Override
    public int getConnectCount(String header) {
        //获取当前连接的数量
        return 0;
    }

    @Override
    public int getTutkOnlineStatus(String header, int index, CommandResultListener listener) {
        //tutk特有的接口，这里不实现

        return 0;
    }

    @Override
    public long getConnectionContext(String header, int index) {
        //获取连接的句柄上下文
        return 0;
    }

    /**
     * An unknown header is ignored and inactive entries are skipped. The error argument is not
     * forwarded to the entries.
     */
    public final void onConnectStatus(String header, int status, int error, int index) {
        ConnectInfo connectInfo = mConnectMap.get(header);
        if (connectInfo == null) {
            return;
        }
        for (DeviceEventDispatchEntry entry : connectInfo.getEventEntries()) {
            if (entry.isActive()) {
                entry.dispatchConnectEvent(header, status, index);
            }
        }
    }

    @Override
    public int getStreamSpeed(String header, int index) {
        //获取当前整个连接流的速度
        return 0;
    }

    @Override
    public int getAllStreamSpeed(String header) {
        return 0;
    }

    @Override
    public void setPlayAudioIndex(int audioIndex) {

    }

    @Override
    public int sendAudioPacket(String header, byte[] data, int length, long timestamp, String codeName, int samplerate, int samplesize, int channel, float speed, int index) {
        return 0;
    }

    @Override
    public int hangup(String header, int index) {

        return 0;
    }

    @Override
    public int call(String header, int index) {

        return 0;
    }

    @Override
    public int setTimezone(String header, int timezone, int index) {
        return 0;
    }

    @Override
    public int setOSDFormat(String header, int index, int format) {
        return 0;
    }

    @Override
    public boolean enableHardwareDecoder(String connectInfo, boolean enable, int index, int apiVersion, int type) {
        return false;
    }

    @Override
    public int enableDecodeIFrameOnly(String connectInfo, boolean enable, int index) {
        return 0;
    }


    @Override
    public boolean isAuthFailed(String header, int index) {
        return false;
    }

    @Override
    public boolean isOffline(String header, int index) {
        return false;
    }

    @Override
    public int setPlayMode(String header, int iMode) {
        return 0;
    }

    @Override
    public void unregisterVcon(String header, Object objResult) {

    }

    public static native byte[] nativeGetAudioHeadFrame(int frameFlag, long timestamp, String codecTag, int bitRate, int width, int height, float speed);
}
