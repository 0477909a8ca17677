/*
 * Carries a task failure as an integer code plus a BaseInfo, both set through plain setters; code
 * is 0 and baseInfo null until set. The nested Constants class lists the codes this package uses,
 * all negative.
 */
package com.dalvafen.device.task;

import com.dalvafen.http.pojo.base.BaseInfo;

public class TaskErrorParam {
    /**
     * Defaults to 0, which matches none of the Constants values.
     */
    private int code;
    /**
     * Nothing in this class links this object to the code; each is set separately.
     */
    private BaseInfo baseInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Input, permission and connection failures take consecutive codes from -1 down to -39, while
     * DATABASE_ERROR and NETWORK_ERROR sit far below at -9999 and -9998, so a new code appended to
     * the run would be -40.
     */
    public static class Constants {
        public static final int DATABASE_ERROR = -9999;
        public static final int NETWORK_ERROR = -9998;
        public static final int NO_WIFI_PERMISSION = -1;                //无Wi-Fi权限
        public static final int NO_LOCATION_PERMISSION = -2;            //无定位权限
        public static final int GPS_DISABLED = -3;                      //定位未开启
        public static final int EMPTY_CLOUD_ID = -4;                    //空Cloud ID
        public static final int ILLEGAL_CLOUD_ID = -5;                  //非法Cloud ID
        public static final int PASSWORD_LENGTH_MORE_THAN_20 = -6;      //密码长度不能超过20
        public static final int ILLEGAL_PASSWORD = -7;                  //非法密码
        public static final int USER_LENGTH_MORE_THAN_20 = -8;          //用户名长度不能超过20
        public static final int ILLEGAL_USER = -9;                      //非法用户名
        public static final int EMPTY_IP_ADDR = -10;                    //空IP地址
        public static final int ILLEGAL_IP_ADDR = -11;                  //非法IP地址
        public static final int ILLEGAL_PORT = -12;                     //非法端口号
        public static final int IP_ADDR_EXIST = -13;                    //IP地址已存在
        public static final int ILLEGAL_DEVICE_NAME = -14;              //非法设备名称
        public static final int DEVICE_NAME_LENGTH_MORE_THAN_15 = -15; //设备名称不能超过15个字符
        public static final int DEVICE_NAME_EXIST = -16;                //设备昵称已被使用
        public static final int EMPTY_GROUP_NAME = -17;                 //空组名
        public static final int GROUP_NAME_LENGTH_MORE_THAN_15 = -18;   //组名长度超过限制
        public static final int ILLEGAL_GROUP_NAME = -19;               //非法组名
        public static final int GROUP_NAME_EXIST = -20;                 //组名已存在
        public static final int UNSUPPORTED_PASSWORD = -21;             //不支持的密码
        public static final int WIFI_DISABLED = -22;                    //Wi-Fi功能未打开
        public static final int EMPTY_PASSWORD = -23;                   //空密码
        public static final int CONNECT_PASSWORD_ERROR = -24;           //连接Wi-Fi，密码错误
        public static final int CONNECT_NO_NETWORK_FOR_LONG_TIME = -25;//连接后长时间无网络
        public static final int CONNECT_ON_DEVICE_AP = -26;             //已连接到设备Wi-Fi
        public static final int NO_WIFI_CONNECT_FOR_LONG_TIME = -27;   //长时间未连接到Wi-Fi
        public static final int REPEAT_CONNECT_DEVICE_AP = -28;         //重复连接设备Wi-Fi
        public static final int WIFI_POSSIBLY_CONNECTED = -29;          //可能已连上Wi-Fi
        public static final int CONNECTED_ON_OTHER_AP = -30;            //已连上其他Wi-Fi
        public static final int USER_REFUSE_WIFI_REQUEST = -31;         //用户拒绝Wi-Fi连接请求
        public static final int REQUEST_THIRDPARAM_EMPTY = -32;         //第三方参数为空
        /**
         * -33 and -34 are separate codes for the same described bind failure, so callers that
         * compare codes must treat both.
         */
        public static final int LINKVISUAL_BIND_FAILURE_1 = -33;        //LinkVisual绑定失败
        public static final int LINKVISUAL_BIND_FAILURE_2 = -34;        //LinkVisual绑定失败
        public static final int LINKVISUAL_UPLOAD_THIRD_FAILURE = -35; //向LinkVisual上传第三方参数失败
        public static final int LINKVISUAL_UPDATE_STATUS_FAILURE = -36;//向LinkVisual更新状态失败
        public static final int REQUEST_THIRDPARAM_OTHER_DEVICE_TYPE = -37;//第三方参数属于其他设备类型
        public static final int LINKVISUAL_BIND_OUT_OF_TIME_WINDOW = -38;//超出绑定时间窗口
        public static final int LINKVISUAL_BIND_BUT_MONOPOLIZED = -39; //设备被其他账号独占
    }
}
