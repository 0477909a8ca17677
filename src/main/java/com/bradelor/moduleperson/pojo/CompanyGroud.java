package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.List;

/**
 * One vendor group in the support centre list: its display name, how many cameras belong to it,
 * the cameras as shown (chlidList) and the server records behind them (companyList).
 */
public class CompanyGroud {

    private String companyName;

    private int deviceNum;

    private List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList;

    private List<DeviceChild> chlidList;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList) {
        this.companyList = companyList;
    }

    public List<DeviceChild> getChlidList() {
        return chlidList;
    }

    public void setChlidList(List<DeviceChild> chlidList) {
        this.chlidList = chlidList;
    }
}
