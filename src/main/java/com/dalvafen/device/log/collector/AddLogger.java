/*
 * Collects one add attempt as key/value pairs through CommonStsLog.put and get. Each new instance
 * takes the static mLastCollector slot, so later pages reach the same record through restore.
 * verifySelf counts it valid once a Type value is stored. afterUpload sets mUploaded and frees the
 * slot only if this instance still holds it.
 */
package com.dalvafen.device.log.collector;

import com.dalvafen.http.log.CommonStsLog;

import org.json.JSONArray;

public class AddLogger extends CommonStsLog implements AddLogCollector {
    protected static AddLogger mLastCollector;

    private static final String LOG_MODULE_ADD = "Add";         // 模块名称
    private static final String ADD_DEVICE_ID = "DeviceID";     // 设备ID
    private static final String ADD_TYPE = "Type";              // 添加方式
    private static final String ADD_DEVICE_TYPE = "DeviceType"; // 设备类型
    private static final String ADD_RESULT = "Result";          // 添加结果
    private static final String ADD_PWD = "PWD";                // 设置密码
    private static final String ADD_CONNECT = "Connect";        // 连接设备

    private boolean mUploaded;

    public static AddLogger restore() {
        return mLastCollector;
    }

    public static void clean() {
        mLastCollector = null;
    }

    public AddLogger() {
        mLastCollector = this;
    }

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        // Validity is read back from the stored values, so it holds once type has been called.
        return get(ADD_TYPE) != null;
    }

    @Override
    protected void afterUpload() {
        mUploaded = true;
        // Comparing identity keeps a collector made after this one in the slot.
        if (mLastCollector == this) {
            mLastCollector = null;
        }
    }

    @Override
    public void deviceId(String deviceId) {
        put(ADD_DEVICE_ID, deviceId);
    }

    @Override
    public void type(int type) {
        put(ADD_TYPE, type);
    }

    @Override
    public void deviceType(int deviceType) {
        put(ADD_DEVICE_TYPE, deviceType);
    }

    @Override
    public void result(Object result) {
        put(ADD_RESULT, result);
    }

    @Override
    public Object getResult() {
        // Returns whatever result stored under "Result", whatever its form.
        return get(ADD_RESULT);
    }

    @Override
    public void setPWDInfo(JSONArray pwdInfo) {
        put(ADD_PWD, pwdInfo);
    }

    @Override
    public void setConnectInfo(JSONArray connectInfo) {
        put(ADD_CONNECT, connectInfo);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_ADD;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }
}
