package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Holds the single int wechat_alarmswitch, which defaults to 0.
 */
public class WeChatAlarmStatusInfo extends BaseInfo {
    private int wechat_alarmswitch;

    public int getWechat_alarmswitch() {
        return wechat_alarmswitch;
    }

    public void setWechat_alarmswitch(int wechat_alarmswitch) {
        this.wechat_alarmswitch = wechat_alarmswitch;
    }
}
