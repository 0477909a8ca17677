/*
 * Holds the string fields of a device push message and derives a channel number from the first two
 * characters of MSG.
 */
package com.calrilin.modulepush.pojo;

public class IOTPushInfo {

    /**
     * alert : 设备001-AW_pre_motion
     * dev_type : 11
     * event_time : 2017-11-14 18:53:42
     * event_type : 00
     * MSG : 03_AW_pre_motion
     * uid : XXXXXXXXXXXXX
     */

    private String alert;
    /**
     * Every field is kept as a String, numeric-looking ones included, so values such as "00" keep
     * their leading zeros.
     */
    private String dev_type;
    private String event_time;
    private String event_type;
    private String MSG;
    private String uid;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the two-character prefix parsed as an integer plus one, or 0 when MSG is null,
     * shorter than two characters, or starts with a prefix that is not an integer. Examples:
     * "03_..." gives 4, "ab..." gives 0, and "-1..." parses as -1 and also gives 0.
     */
    public int getChannel() {
        if (MSG != null && MSG.length() > 1) {
            String s = MSG.substring(0, 2);
            int channel = 0;
            try {
                channel = Integer.parseInt(s);
                channel = channel + 1;
            } catch (NumberFormatException e) {
                // 前两位不是数字时按0处理
            }
            return channel;
        } else {
            return 0;
        }

    }
}
