/*
 * Collects one add attempt as key/value pairs through CommonStsLog.put. Each new instance takes
 * the static mLastCollector slot, so a later page can fetch the same record with restore.
 * verifySelf reports it valid only after type has been called. afterUpload marks it uploaded and
 * frees the slot if this instance still holds it.
 */
package com.dalvafen.device.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class AddDeviceLog extends CommonStsLog implements AddDeviceLogCollector {
    /**
     * The newest instance built, replaced by each constructor call and emptied by clean.
     */
    protected static AddDeviceLog mLastCollector;

    private static final String LOG_MODULE_ADD_DEVICE = "AddDevice";    // 模块名称
    private static final String ADD_TYPE = "Type";                      // 添加方式
    private static final String ADD_DEVICE_ID = "DeviceID";             // 设备ID
    private static final String ADD_RESULT = "Result";                  // 添加结果

    private boolean mTypeSet;
    private boolean mUploaded;

    public static AddDeviceLog restore() {
        return mLastCollector;
    }

    public static void clean() {
        mLastCollector = null;
    }

    public AddDeviceLog() {
        mLastCollector = this;
    }

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        return mTypeSet;
    }

    @Override
    protected void afterUpload() {
        mUploaded = true;
        // The identity check keeps a newer collector, made while this one was uploading, from
        // being dropped.
        if (mLastCollector == this) {
            mLastCollector = null;
        }
    }

    @Override
    public void type(int type) {
        mTypeSet = true;
        put(ADD_TYPE, type);
    }

    @Override
    public void deviceId(String deviceId) {
        put(ADD_DEVICE_ID, deviceId);
    }

    @Override
    public void result(int result) {
        put(ADD_RESULT, result);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_ADD_DEVICE;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }
}
