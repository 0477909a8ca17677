package com.dalvafen.device.pojo;

import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A group of cameras being added or edited: its name and id, its cameras (a JSON list of camera
 * ids), the cameras taken out of it, and the account's groups to check the name against.
 */
public class GroupSetupInfo implements Serializable {

    private long groupId;
    private String groupName;
    private String cameraIdJson;
    private List<Long> removeIdList;
    private DeviceGroupListInfo groupListInfo;

    /**
     * Whether the groups are kept on this phone only (guest mode) instead of on the server.
     */
    public static boolean isLocalAPI() {
        return BaseAPI.isLocalAPI();
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCameraIdJson() {
        return cameraIdJson;
    }

    public void setCameraIdJson(String cameraIdJson) {
        this.cameraIdJson = cameraIdJson;
    }

    public List<Long> getRemoveIdList() {
        return removeIdList;
    }

    public void setRemoveIdList(List<Long> removeIdList) {
        this.removeIdList = removeIdList;
    }

    public DeviceGroupListInfo getGroupListInfo() {
        return groupListInfo;
    }

    public void setGroupListInfo(DeviceGroupListInfo groupListInfo) {
        this.groupListInfo = groupListInfo;
    }
}
