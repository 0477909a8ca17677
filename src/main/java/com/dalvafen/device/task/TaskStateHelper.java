package com.dalvafen.device.task;

/**
 * The states a step of the add-device flow can be left in, by area. A task keeps its latest
 * state ({@link com.dalvafen.device.task.base.BaseTask#getState()}) so that the screen and the
 * add log can tell why it ended.
 */
public final class TaskStateHelper {

    private TaskStateHelper() {
    }

    public enum COMMON {
        DEFAULT,        //初始状态
        NO_NETWORK,     //无网络
        SKIP            //跳过
    }

    /**
     * Wi-Fi connection states. The entries after CONNECTED follow the failure codes 1..n of
     * {@code NetworkUtil.connectWifi} (a task maps code c to {@code values()[c + 1]}).
     */
    public enum WIFI {
        CONNECTED,                  //已连接
        DISABLED,                   //Wi-Fi未打开
        DEVICE_AP,                  //连接在设备热点上
        OTHER_WIFI,                 //连接在其他Wi-Fi上
        POSSIBLY_CONNECTED,         //可能已连接
        TRANSPORT_FAILED,           //无法使用Wi-Fi传输
        USER_REFUSE_WIFI_REQUEST    //用户拒绝Wi-Fi连接请求
    }

    public enum SEARCH {
        NONE_LIST,  //尚未取得列表
        FOUND,      //找到
        NOT_FOUND,  //未找到
        FAILED,     //请求失败
        ERROR       //出错
    }

    public enum SEVER {
        REQUEST_OK_BUT_GOT,     //请求成功且已存在
        REQUEST_OK_BUT_NONE,    //请求成功但不存在
        REQUEST_FAILED,         //请求失败
        REQUEST_ERROR           //请求出错
    }

    public enum VCON {
        GOT,            //已获取
        AUTH_FAILED     //认证失败
    }

    public enum BLUETOOTH {
        DISABLED,               //蓝牙未打开
        CONNECTED,              //已连接
        SERVICES_FOUND,         //发现服务
        SERVICES_NOT_FOUND,     //未发现服务
        SEND_FAILED,            //发送失败
        RECEIVED,               //已收到回复
        RECEIVE_ERROR,          //回复出错
        NO_RESPONSE,            //无回复
        INTERRUPT               //连接中断
    }
}
