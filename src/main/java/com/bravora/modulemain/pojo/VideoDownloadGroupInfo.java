/*
 * Pairs a group time label with the list of RecordItemInfoV3 records shown under it in a
 * time-grouped playback list. The list reference is stored and returned as is, with no null check.
 */
package com.bravora.modulemain.pojo;

import java.util.List;

/**
 *按照时间分组的V3版本设备视频记录回放列表展示的实体类信息
 */
public class VideoDownloadGroupInfo {

    /*当前的时间信息*/
    private String groupTime;

    /*当前的录像记录信息*/
    private List<RecordItemInfoV3> listInfo;

    public String getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    public List<RecordItemInfoV3> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<RecordItemInfoV3> listInfo) {
        this.listInfo = listInfo;
    }
}
