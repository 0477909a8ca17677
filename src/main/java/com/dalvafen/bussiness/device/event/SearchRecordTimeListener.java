package com.dalvafen.bussiness.device.event;

/**
 * @Description: 描述录像查找时，回调时间的段信息
 */
public interface SearchRecordTimeListener {
    /**
     * 录像查找成功时，回调的时间段（时间可能不连续）
     *
     * @param startTime 录像时间段的起始时间
     * @param endTime 录像时间段的结束时间
     * @param recordType 录像的类型
     * @param subType 预留字段 录像子类型
     * @param over 是否结束
     */
    void onSearchRecordTimeCallBack(int startTime, int endTime, int recordType, int subType, int over);
}
