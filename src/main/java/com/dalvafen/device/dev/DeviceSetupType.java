package com.dalvafen.device.dev;

/**
 * 添加设备的方式; each has its own list of steps in
 * {@link com.dalvafen.device.task.TaskCollections}.
 */
public enum DeviceSetupType {
    COMMON,     //热点配网
    BLUETOOTH,  //蓝牙配网
    MONOPOLY,   //独占设备
    GATEWAY,    //网关/NVR
    TABLENVR,   //一体机NVR
    WIRED,      //有线设备
    GEN_NICK,   //生成默认昵称
    SERVER,     //添加到服务器
    ID,         //ID添加
    LAN,        //局域网添加
    IP,         //IP/域名添加
    SHAKE,      //设备热点直连
    GROUP,      //添加组
    SYNC_TEMP,  //同步临时设备
    QR          //扫码配对
}
