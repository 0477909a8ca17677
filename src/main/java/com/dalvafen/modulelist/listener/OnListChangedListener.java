package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * <p>说明：设备列表数据修改监听器</p>
 */
public interface OnListChangedListener {
    /**
     * 设备被删除
     *
     * @param removed 被删除的设备
     */
    void onDeviceRemoved(DeviceWrapper removed);

    /**
     * 设备被添加
     *
     * @param added 被添加的设备
     */
    void onDeviceAdded(DeviceWrapper added);

    /**
     * 设备信息被修改
     *
     * @param changed 信息被修改的设备
     */
    void onDeviceInfoChanged(DeviceWrapper changed);

    /**
     * 设备下的通道数量被改变
     *
     * @param groupDevice 被修改的设备
     */
    void onCameraCountChanged(DeviceWrapper groupDevice, int oldCount, int newCount);

    /**
     * 指令操作结果
     *
     * @param commandResultCode 结果码
     */
    void onCommandResult(int commandResultCode);

    /**
     * 列表刷新结束
     */
    void onRefreshCompleted(int resultCode, boolean isCache);
}
