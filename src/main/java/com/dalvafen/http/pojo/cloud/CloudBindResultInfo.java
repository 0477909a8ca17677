/*
 * Adds to BaseInfo the outcome of a bind or unbind request: two integer status codes, plus two
 * lists that separate orders whose unbind succeeded from those whose unbind failed. Each list
 * stays null until its setter is called, so callers must check it before iterating.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudBindResultInfo extends BaseInfo {

    private int bind_status;// 绑定状态
    private int unbind_status;// 解绑状态

    private List<UnBindSuccess> unBindSuccess;// 解绑成功后的订单id和订单到期时间
    private List<Integer> unBindFail;// 解绑失败的订单id

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getUnbind_status() {
        return unbind_status;
    }

    public void setUnbind_status(int unbind_status) {
        this.unbind_status = unbind_status;
    }

    public List<UnBindSuccess> getUnBindSuccess() {
        return unBindSuccess;
    }

    public void setUnBindSuccess(List<UnBindSuccess> unBindSuccess) {
        this.unBindSuccess = unBindSuccess;
    }

    public List<Integer> getUnBindFail() {
        return unBindFail;
    }

    public void setUnBindFail(List<Integer> unBindFail) {
        this.unBindFail = unBindFail;
    }

    /**
     * As a non-static inner class, an instance can be created only against an enclosing
     * CloudBindResultInfo. Its fields are package-private, and starttime and endtime are long,
     * unlike the int times in CloudServiceInfo.
     */
    public class UnBindSuccess {
        int cloud_id;
        long starttime;
        long endtime;

        public int getCloud_id() {
            return cloud_id;
        }

        public void setCloud_id(int cloud_id) {
            this.cloud_id = cloud_id;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }
    }
}
