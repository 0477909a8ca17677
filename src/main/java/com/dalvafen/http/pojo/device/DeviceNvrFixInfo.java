package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The NVR firmware-fix state of devices: for each device id its status, as text: "-1" unknown, "0"
 * a fix is waiting, "1" fixing, "2" fixed, "3" failed (the states of {@link DeviceNvrUpdateInfo}).
 */
public class DeviceNvrFixInfo extends BaseInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String eseeid;
        private String status;

        public String getEseeid() {
            return eseeid;
        }

        public String getStatus() {
            return status;
        }
    }
}
