/*
 * Holds the fixed, ordered step lists for each device setup flow and returns one entry at a time
 * through getStep, so a caller walks a flow by raising the row index. The COMMON, MONOPOLY,
 * BLUETOOTH, GATEWAY, WIRED and QR tables have two-column rows pairing a DeviceSetupTag with an
 * integer; in each of them the integer never decreases down the table and ends at 100. The other
 * flows are plain DeviceSetupTag arrays with no number. getStep picks the table from the
 * DeviceSetupType, and some types share a table. An index outside a table gives null rather than
 * an exception.
 */
package com.dalvafen.device.task;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;

public final class TaskCollections {
    /**
     * Column 0 of each row is the DeviceSetupTag and column 1 its integer; getStep(COMMON, 3, 1)
     * yields 35 and getStep(COMMON, 3, 0) yields SEND_WIFI_INFO_TO_DEVICE.
     */
    private static final Object[][] COMMON_SETUP_STEPS = new Object[][] {
            {DeviceSetupTag.GET_DEVICE_LIST, 0},            //获取设备列表
            {DeviceSetupTag.CONNECT_DEVICE_AP, 12},         //连接到设备wifi
            {DeviceSetupTag.SEARCH_DEVICE_1, 18},           //搜索设备
            {DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 35},  //发送wifi信息给设备
            {DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 38},//等待设备连接WiFi
            {DeviceSetupTag.SHOW_CONNECT_WIFI, 40},         //切换到用户WiFi
            {DeviceSetupTag.CONNECT_USER_WIFI, 45},         //连接到用户WiFi
            {DeviceSetupTag.THIRD_DEVICE_PARAMS, 52},       //请求第三方参数
            {DeviceSetupTag.GET_TUTK_BOND, 54},             //获取TUTK绑定
            {DeviceSetupTag.CONNECT_DEVICE_2, 62},          //连接到设备
            {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 65},     //获取设备信息
            {DeviceSetupTag.SHOW_PASSWORD_INPUT, 66},       //显示输入设备密码弹窗
            {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 70},   //设置设备时区
            {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100}//生成设备登录信息
    };

    /**
     * Compared with COMMON, this flow adds CHECK_NICK_EXIST after the search, queries the server
     * instead of GET_TUTK_BOND, and has no SHOW_PASSWORD_INPUT; its last three steps before 100
     * all carry 60, so the number does not move across them.
     */
    private static final Object[][] MONOPOLY_SETUP_STEPS = new Object[][] {
            {DeviceSetupTag.GET_DEVICE_LIST, 0},            //获取设备列表
            {DeviceSetupTag.CONNECT_DEVICE_AP, 12},         //连接到设备wifi
            {DeviceSetupTag.SEARCH_DEVICE_1, 18},           //搜索设备
            {DeviceSetupTag.CHECK_NICK_EXIST, 35},          //判定昵称是否存在
            {DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 40},  //发送wifi信息
            {DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 45},//等待设备连接WiFi
            {DeviceSetupTag.SHOW_CONNECT_WIFI, 48},         //切换到用户WiFi
            {DeviceSetupTag.CONNECT_USER_WIFI, 51},         //连接到用户WiFi
            {DeviceSetupTag.THIRD_DEVICE_PARAMS, 53},       //请求第三方参数
            {DeviceSetupTag.SEARCH_DEVICE_ON_SERVER, 55},   //到服务器查询设备信息
            {DeviceSetupTag.CONNECT_DEVICE_2, 60},          //连接到设备
            {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 60},     //获取设备信息
            {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 60},   //设置设备时区
            {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100}//生成设备登录信息
    };

    /**
     * Wi-Fi details reach the device over Bluetooth rather than through its access point, and the
     * device is then found with SEARCH_DEVICE_2; GET_DEVICE_SETUP_INFO and SHOW_PASSWORD_INPUT
     * share 55.
     */
    private static final Object[][] BLUETOOTH_SETUP_STEPS = new Object[][] {
            {DeviceSetupTag.SCAN_BT_DEVICE, 0},             //扫描蓝牙设备
            {DeviceSetupTag.CONNECT_BLUETOOTH, 10},         //连接设备蓝牙
            {DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT, 18}, //发送WiFi信息到设备
            {DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 24},//等待设备连接WiFi
            {DeviceSetupTag.SEARCH_DEVICE_2, 36},           //搜索设备
            {DeviceSetupTag.CONNECT_DEVICE_2, 49},          //连接设备
            {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 55},     //获取设备信息
            {DeviceSetupTag.SHOW_PASSWORD_INPUT, 55},       //显示输入密码弹窗
            {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 85},   //设置时区
            {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100} //生成设备登录信息
    };

    /**
     * getStep also serves TABLENVR from this table; the trailing comma after the last row is legal
     * Java and adds no row, so it has six rows.
     */
    private static final Object[][] GATEWAY_SETUP_STEPS = new Object[][] {
            {DeviceSetupTag.THIRD_DEVICE_PARAMS, 0},        //请求第三方参数
            {DeviceSetupTag.CONNECT_DEVICE_2, 10},          //连接到设备
            {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 40},     //获取设备信息
            {DeviceSetupTag.SHOW_PASSWORD_INPUT, 40},       //显示输入密码弹窗
            {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 60},   //设置设备时区
            {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100},//生成设备登录信息
    };

    /**
     * Starts directly at SEND_WIFI_INFO_TO_DEVICE with no device access point connection or AP
     * search before it.
     */
    private static final Object[][] WIRED_SETUP_STEPS = new Object[][] {
            {DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 0},   //发送wifi信息给设备
            {DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 10},//等待设备连接WiFi
            {DeviceSetupTag.SHOW_CONNECT_WIFI, 15},         //切换到用户WiFi
            {DeviceSetupTag.CONNECT_USER_WIFI, 20},         //连接到用户WiFi
            {DeviceSetupTag.THIRD_DEVICE_PARAMS, 30},       //请求第三方参数
            {DeviceSetupTag.GET_TUTK_BOND, 39},             //获取TUTK绑定
            {DeviceSetupTag.SEARCH_DEVICE_2, 45},           //搜索设备
            {DeviceSetupTag.CONNECT_DEVICE_2, 55},          //连接到设备
            {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 65},     //获取设备信息
            {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 70},   //设置设备时区
            {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100}//生成设备登录信息
    };

    /**
     * Only two rows, and the first starts at 90 rather than 0.
     */
    private static final Object[][] QR_SETUP_STEPS = new Object[][] {
            {DeviceSetupTag.SEARCH_DEVICE_ON_SERVER_2, 90}, //服务器查询设备信息
            {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100} //生成设备登录信息
    };

    /**
     * Single-column flows: getStep ignores its column argument for these and returns the tag
     * itself.
     */
    private static final DeviceSetupTag[] GEN_NICK_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.GET_DEVICE_LIST,             //获取设备列表
            DeviceSetupTag.GET_PRIVATE_INFO,            //查询本地设备信息
            DeviceSetupTag.CHECK_NICK_EXIST             //判定昵称是否存在
    };

    /**
     * Begins with the same three steps as GEN_NICK, then adds four server-side steps.
     */
    private static final DeviceSetupTag[] SERVER_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.GET_DEVICE_LIST,             //获取设备列表
            DeviceSetupTag.GET_PRIVATE_INFO,            //查询本地设备信息
            DeviceSetupTag.CHECK_NICK_EXIST,            //判定昵称是否存在
            DeviceSetupTag.REMOVE_SHARE_DEVICE,         //删除分享设备
            DeviceSetupTag.ADD_TO_SERVER,               //添加到服务器
            DeviceSetupTag.MODIFY_ON_SERVER,            //修改服务器信息
            DeviceSetupTag.DEVICE_CLOUD_PROMOTION       //设备云推广
    };

    /**
     * Used for both ID and LAN types; the ID format check comes before any list lookup.
     */
    private static final DeviceSetupTag[] ID_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.CHECK_ID_FORMAT,             //判定ID格式
            DeviceSetupTag.GET_DEVICE_LIST,             //获取设备列表
            DeviceSetupTag.GET_PRIVATE_INFO,            //查询本地设备信息
            DeviceSetupTag.CHECK_NICK_EXIST,            //判定昵称是否存在
            DeviceSetupTag.GET_DEVICE_INFO,             //查询设备信息
            DeviceSetupTag.THIRD_DEVICE_PARAMS,         //请求第三方参数
            DeviceSetupTag.REMOVE_SHARE_DEVICE,         //删除分享设备
            DeviceSetupTag.ADD_TO_SERVER,               //添加到服务器
            DeviceSetupTag.MODIFY_ON_SERVER,            //修改服务器信息
            DeviceSetupTag.DEVICE_CLOUD_PROMOTION       //设备云推广
    };

    /**
     * Ends by storing local device info instead of going through the server steps that SERVER and
     * ID use.
     */
    private static final DeviceSetupTag[] IP_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.CHECK_IP_FORMAT,             //判定IP格式
            DeviceSetupTag.GET_DEVICE_LIST,             //获取设备列表
            DeviceSetupTag.GET_PRIVATE_INFO,            //查询本地设备信息
            DeviceSetupTag.CHECK_IP_EXIST,              //判定IP是否存在
            DeviceSetupTag.CHECK_NICK_EXIST,            //判定昵称是否存在
            DeviceSetupTag.SET_PRIVATE_INFO             //设置本地设备信息
    };

    /**
     * Unlike the other AP flows it uses CONNECT_WIFI_Q and CONNECT_DEVICE_1.
     */
    private static final DeviceSetupTag[] SHAKE_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.CONNECT_DEVICE_AP,           //连接设备热点
            DeviceSetupTag.CONNECT_WIFI_Q,              //Wi-Fi连接
            DeviceSetupTag.SEARCH_DEVICE_1,             //搜索设备
            DeviceSetupTag.CONNECT_DEVICE_1,            //连接设备
            DeviceSetupTag.GET_DEVICE_SETUP_INFO,       //获取设备信息
            DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO  //生成设备登录信息
    };

    private static final DeviceSetupTag[] GROUP_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.GET_GROUP_LIST,              //获取组列表
            DeviceSetupTag.CHECK_GP_NAME_EXIST,         //判定组名是否存在
            DeviceSetupTag.ADD_GP_TO_SERVER,            //添加到服务器
            DeviceSetupTag.MODIFY_GP_ON_SERVER          //修改服务器信息
    };

    private static final DeviceSetupTag[] SYNC_TEMP_SETUP_STEPS = new DeviceSetupTag[] {
            DeviceSetupTag.GET_TEMP_DEVICE_LIST,        //获取临时设备列表
            DeviceSetupTag.ADD_TO_SERVER,               //添加到服务器
            DeviceSetupTag.DELETE_TEMP_DEVICE           //删除临时设备
    };

    /**
     * Returns a DeviceSetupTag or, for column 1 of a two-column table, an autoboxed Integer, so
     * callers must cast by column. Any row or column outside the chosen table, negative ones
     * included, ends as null: getStep(QR, 2, 0) throws ArrayIndexOutOfBoundsException, which is
     * caught below.
     */
    public static Object getStep(DeviceSetupType type, int row, int column) {
        Object step = null;
        try {
            // Switching on a null type throws NullPointerException, which the catch below does not
            // handle.
            switch (type) {
                case COMMON:
                    step = COMMON_SETUP_STEPS[row][column];
                    break;
                case BLUETOOTH:
                    step = BLUETOOTH_SETUP_STEPS[row][column];
                    break;
                case MONOPOLY:
                    step = MONOPOLY_SETUP_STEPS[row][column];
                    break;
                case GATEWAY:
                // TABLENVR falls through and reads the gateway table.
                case TABLENVR:
                    step = GATEWAY_SETUP_STEPS[row][column];
                    break;
                case WIRED:
                    step = WIRED_SETUP_STEPS[row][column];
                    break;
                case GEN_NICK:
                    // column is not used here, so any value returns the same tag.
                    step = GEN_NICK_SETUP_STEPS[row];
                    break;
                case SERVER:
                    step = SERVER_SETUP_STEPS[row];
                    break;
                case ID:
                // LAN falls through to the ID table.
                case LAN:
                    step = ID_SETUP_STEPS[row];
                    break;
                case IP:
                    step = IP_SETUP_STEPS[row];
                    break;
                case SHAKE:
                    step = SHAKE_SETUP_STEPS[row];
                    break;
                case GROUP:
                    step = GROUP_SETUP_STEPS[row];
                    break;
                case SYNC_TEMP:
                    step = SYNC_TEMP_SETUP_STEPS[row];
                    break;
                case QR:
                    step = QR_SETUP_STEPS[row][column];
                    break;
                // Any type not listed leaves step null without raising an exception.
                default:
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            // After the trace is printed the method still returns null, the same value an unlisted
            // type produces.
            e.printStackTrace();
        }
        return step;
    }
}
