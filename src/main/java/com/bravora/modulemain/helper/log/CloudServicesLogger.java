/*
 * Keeps a status and a change status for each channel of one device and writes them as JSON array
 * strings. setChannelCount must be called before either per-channel setter, because it creates
 * both arrays and fills every channel with 2. Until then the arrays are null.
 */
package com.bravora.modulemain.helper.log;

import android.util.SparseIntArray;

import com.dalvafen.http.log.CommonStsLog;

import org.json.JSONArray;

public class CloudServicesLogger extends CommonStsLog implements CloudServicesLogCollector {

    private String mDeviceId;
    private int mChannelCount;
    private SparseIntArray mChannelStatus;
    private SparseIntArray mChannelChangeStatus;

    /**
     * 派生类实现
     */
    @Override
    protected void beforeGenContent() {
        JSONArray statusArray = new JSONArray();
        JSONArray changeStatusArray = new JSONArray();
        // Only channels 0 to count-1 are written. SparseIntArray.get returns 0 for a missing key.
        // For example, count 3 with channel 1 set to 0 gives "[2,0,2]".
        for (int i = 0; i < mChannelCount; ++i) {
            statusArray.put(mChannelStatus.get(i));
            changeStatusArray.put(mChannelChangeStatus.get(i));
        }

        put("DeviceID", mDeviceId);
        put("ChannelCnt", mChannelCount);
        put("Status", statusArray.toString());
        put("ChangeStatus", changeStatusArray.toString());
    }

    @Override
    public String getSource() {
        return "CloudServices";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    @Override
    public void setChannelCount(int mChannelCount) {
        this.mChannelCount = mChannelCount;

        // Replaces both arrays, so earlier per-channel statuses are discarded.
        mChannelStatus = new SparseIntArray(mChannelCount);
        mChannelChangeStatus = new SparseIntArray(mChannelCount);
        // 每个通道的初始状态为2
        for (int i = 0; i < mChannelCount; ++i) {
            mChannelStatus.put(i, 2);
            mChannelChangeStatus.put(i, 2);
        }
    }

    @Override
    public void setChannelStatus(int channel, int status) {
        mChannelStatus.put(channel, status);
    }

    @Override
    public void setChannelChangeStatus(int channel, int status) {
        mChannelChangeStatus.put(channel, status);
    }

    /**
     * Every log of this kind passes the check.
     */
    @Override
    protected boolean verifySelf() {
        return true;
    }
}
