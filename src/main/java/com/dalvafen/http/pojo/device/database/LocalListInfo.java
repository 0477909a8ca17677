/*
 * Holds several list payloads as plain strings in one row, tagged by a token digest string. The
 * class neither encodes nor parses those strings, so whoever stores them decides the format. Any
 * field may be null when that list was never stored.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalListInfo {
    private Long _id;
    /**
     * Stored as given; this class neither computes nor checks it.
     */
    private String tokenMD5;
    //把device_list内容存储进数据库
    private String deviceList;
    //把demo_list内容存储进数据库
    private String demoList;
    //把private_store内容存储进数据库
    private String privateStore;
    //把group_list内容存储进数据库
    private String groupList;
    //把device_list3内容存储进数据库
    private String deviceListV3;

    public String getTokenMD5() {
        return tokenMD5;
    }

    public void setTokenMD5(String tokenMD5) {
        this.tokenMD5 = tokenMD5;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDemoList() {
        return demoList;
    }

    public void setDemoList(String demoList) {
        this.demoList = demoList;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public String getPrivateStore() {
        return privateStore;
    }

    public void setPrivateStore(String privateStore) {
        this.privateStore = privateStore;
    }

    public String getGroupList() {
        return groupList;
    }

    public void setGroupList(String groupList) {
        this.groupList = groupList;
    }

    public String getDeviceListV3() {
        return deviceListV3;
    }

    public void setDeviceListV3(String deviceListV3) {
        this.deviceListV3 = deviceListV3;
    }

    /**
     * Seven parameters, six of them consecutive Strings, so argument order must match the field
     * order exactly. A swapped pair such as deviceList and demoList compiles and silently stores
     * each list under the other name.
     */
    public LocalListInfo(Long _id, String tokenMD5, String deviceList,
                         String demoList, String privateStore, String groupList,
                         String deviceListV3) {
        this._id = _id;
        this.tokenMD5 = tokenMD5;
        this.deviceList = deviceList;
        this.demoList = demoList;
        this.privateStore = privateStore;
        this.groupList = groupList;
        this.deviceListV3 = deviceListV3;
    }

    /**
     * Every field starts null, including _id.
     */
    public LocalListInfo() {
    }
}
