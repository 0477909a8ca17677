/*
 * Records device list statistics for the CommonStsLog base. beforeGenContent always writes the
 * device id and writes each other field only when it holds a meaningful value. startConnect counts
 * an attempt and stamps the time. connectSuccess stores the time elapsed since the most recent
 * stamp.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

public class DeviceListLogger extends CommonStsLog implements DeviceListLogCollector {

    private int mDeviceCount;
    private String mId;
    private String mModel;
    private int mChannelCount;
    private int mConnectCount;
    private long mConnectDuration;
    public static final String LOG_DEVICE_LIST = "DeviceList";
    public static final String LOG_KEY_DEVICE_COUNT = "DeviceCnt";
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";
    public static final String LOG_KEY_DEVICE_MODEL = "Model";
    public static final String LOG_KEY_DEVICE_CHANNEL_COUNT = "ChannelCnt";
    public static final String LOG_KEY_CONNECT_DURATION = "ConnectDur";
    public static final String LOG_KEY_CONNECT_CNT = "ConnectCnt";

    private long mStartConnectTime;

    /**
     * 派生类实现
     */
    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_DEVICE_ID, mId);
        // The count defaults to 0, so DeviceCnt is written unless a negative count was set.
        if (mDeviceCount >= 0) {
            put(LOG_KEY_DEVICE_COUNT, mDeviceCount);
        }
        if (mModel != null) {
            put(LOG_KEY_DEVICE_MODEL, mModel);
        }
        // Zero channel count, duration or connect count is left out of the log.
        if (mChannelCount > 0) {
            put(LOG_KEY_DEVICE_CHANNEL_COUNT, mChannelCount);
        }
        if (mConnectDuration > 0) {
            put(LOG_KEY_CONNECT_DURATION, mConnectDuration);
        }
        if (mConnectCount > 0) {
            put(LOG_KEY_CONNECT_CNT, mConnectCount);
        }
    }

    @Override
    public String getSource() {
        return LOG_DEVICE_LIST;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void deviceCnt(int count) {
        this.mDeviceCount = count;
    }

    @Override
    public void id(String id) {
        this.mId = id;
    }

    @Override
    public void model(String model) {
        this.mModel = model;
    }

    @Override
    public void channelCount(int count) {
        this.mChannelCount = count;
    }

    @Override
    public void startConnect() {
        // Every attempt is counted, retries included, while the start time is reset each time.
        ++this.mConnectCount;
        mStartConnectTime = System.currentTimeMillis();
    }

    @Override
    public void connectSuccess() {
        // Only the latest attempt's duration is kept. For example, a start at 2000 ms and success
        // at 2600 ms store 600.
        this.mConnectDuration = (System.currentTimeMillis() - mStartConnectTime);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
