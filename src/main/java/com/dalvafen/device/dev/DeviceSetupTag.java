package com.dalvafen.device.dev;

/**
 * 添加设备流程中的步骤. {@link com.dalvafen.device.task.TaskCollections} puts them in order per
 * {@link DeviceSetupType}; {@link com.dalvafen.device.task.DeviceTaskManager} runs the task of
 * each.
 */
public enum DeviceSetupTag {
    CHECK_ID_FORMAT,                //判定ID格式
    CHECK_IP_FORMAT,                //判定IP格式
    CHECK_IP_EXIST,                 //判定IP是否存在
    CHECK_NICK_EXIST,               //判定昵称是否存在
    CHECK_GP_NAME_EXIST,            //判定组名是否存在
    GET_DEVICE_LIST,                //获取设备列表
    GET_TEMP_DEVICE_LIST,           //获取临时设备列表
    GET_GROUP_LIST,                 //获取组列表
    GET_PRIVATE_INFO,               //查询本地设备信息
    SET_PRIVATE_INFO,               //设置本地设备信息
    GET_DEVICE_INFO,                //查询设备信息
    GET_TUTK_BOND,                  //获取TUTK绑定
    THIRD_DEVICE_PARAMS,            //请求第三方参数
    CONNECT_DEVICE_AP,              //连接到设备wifi
    CONNECT_USER_WIFI,              //连接到用户WiFi
    CONNECT_WIFI_Q,                 //Wi-Fi连接 (Android Q+)
    SHOW_CONNECT_WIFI,              //切换到用户WiFi
    WAIT_FOR_CONNECT_WIFI_AUTO,     //等待设备连接WiFi
    SEND_WIFI_INFO_TO_DEVICE,       //发送wifi信息给设备
    SET_WIFI_TO_DEVICE,             //设置设备的WiFi
    SCAN_BT_DEVICE,                 //扫描蓝牙设备
    CONNECT_BLUETOOTH,              //连接设备蓝牙
    SEND_WIFI_INFO_TO_DEVICE_BY_BT, //蓝牙发送WiFi信息到设备
    SEARCH_DEVICE_1,                //搜索设备 (一台, 按ID)
    SEARCH_DEVICE_2,                //搜索设备 (局域网内全部)
    SEARCH_DEVICE_ON_SERVER,        //到服务器查询设备信息
    SEARCH_DEVICE_ON_SERVER_2,      //服务器查询设备信息 (扫码配对)
    CONNECT_DEVICE_1,               //连接设备 (设备热点)
    CONNECT_DEVICE_2,               //连接到设备
    GET_DEVICE_SETUP_INFO,          //获取设备信息
    SHOW_PASSWORD_INPUT,            //显示输入设备密码弹窗
    SET_TIMEZONE_FOR_DEVICE,        //设置设备时区
    GENERATE_DEVICE_DETAIL_INFO,    //生成设备登录信息
    REMOVE_SHARE_DEVICE,            //删除分享设备
    ADD_TO_SERVER,                  //添加到服务器
    MODIFY_ON_SERVER,               //修改服务器信息
    DELETE_TEMP_DEVICE,             //删除临时设备
    ADD_GP_TO_SERVER,               //添加组到服务器
    MODIFY_GP_ON_SERVER,            //修改组的服务器信息
    DEVICE_CLOUD_PROMOTION          //设备云推广
}
