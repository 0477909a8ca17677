/*
 * Response that maps devices to their private push nodes, one ListBean per device.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 设备的私有推送节点
 */
public class PushNodeInfo extends BaseInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A device id paired with the push node that serves it; both are read-only here.
     */
    public static class ListBean {
        private String eseeid;
        private String pmnode;

        public String getEseeid() {
            return eseeid;
        }

        public String getPmnode() {
            return pmnode;
        }
    }
}
