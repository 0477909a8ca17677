/*
 * Holds the app's shared constants: integer codes for install modes, on/off flags, network types,
 * login modes, cloud-service state, operation, order and payment results and device add types,
 * plus string keys for ad fields and logged events. Nothing here computes anything. The values
 * matter only because other code compares against them or writes them out, so changing a number or
 * a key string changes what stored or logged data means. Several log keys share the same string;
 * each case is noted where it occurs.
 */
package com.bravora.commonutils.helper;

public class CommonConstant {
    /**
     * Install mode codes run 0 to 3, with INSTALL_MODE_WALL declared last although it is 0: wall
     * 0, ceiling 1, desktop 2, none 3. A stored or sent number keeps its meaning only if each code
     * keeps its value.
     */
    public static final int INSTALL_MODE_CEILING = 1;
    public static final int INSTALL_MODE_DESKTOP = 2;
    public static final int INSTALL_MODE_NONE = 3;
    public static final int INSTALL_MODE_WALL = 0;
    public static final String LOCAL_WIFI_PREFIX = "IPC-";

    /**
     * 电池设备序列号前缀
     */
    public static final String BATTERY_DEV_SERIAL_PREFIX = "JAB";

    /**
     * 获取和设置设备时的开启和关闭状态
     */
    public static final int FLAG_ENABLE = 1;
    /**
     * Enable is 1 and disable is 0, the same numbers as RESULT_SUCCESS and RESULT_FAIL, so an int
     * alone does not tell which of these meanings is meant.
     */
    public static final int FLAG_DISABLE = 0;

    /**
     * 本地wifi IPC名称最大长度
     */
    public static final int LOCAL_WIFI_MAX_LENGTH = 32;

    public static final String TELEPHONE_EXCHANGE = "020-00000000";

    /**
     * These ad field key strings are case-sensitive, so they must match the exact key spelling in
     * the ad data they read or write.
     */
    public static final String AD_TYPE = "Type";
    public static final String AD_POSITION = "Position";
    public static final String AD_SELF_SHOW = "SelfShow";
    public static final String AD_SHOW = "Show";
    public static final String AD_CLICK = "Click";
    public static final String AD_URL = "URL";
    public static final String AD_MEDIA_URL = "MediaURL";

    public static final String TECHNICAL_SUPPORT = "400-0000000";

    /**
     * Network type codes: 0 means no network, 1 mobile and 2 Wi-Fi.
     */
    public static final int NET_TYPE_NONE = 0;
    public static final int NET_TYPE_MOBILE = 1;
    public static final int NET_TYPE_WIFI = 2;

    /**
     * 公用登入方式
     */
    public static final int LOGIN_MODE_NATIVE = 0;
    /**
     * Login modes run 0 to 5 without gaps. Any stored value depends on each number staying with
     * its mode.
     */
    public static final int LOGIN_MODE_ACCOUNT = 1;
    public static final int LOGIN_MODE_EMAIL = 2;
    public static final int LOGIN_MODE_PHONE = 3;
    public static final int LOGIN_MODE_WECHAT = 4;
    public static final int LOGIN_MODE_GOOGLE = 5;

    /**
     * 云服务状态
     */
    public static final int CLOUD_DISABLED = 0;
    public static final int CLOUD_ENABLED = 1;
    /**
     * A third state besides disabled and enabled, so this value cannot be held in a boolean
     * without losing the unknown case.
     */
    public static final int CLOUD_UNKNOWN = 2;


    /**
     * 结果字段对应的值定义（1：操作成功 0：操作失败）
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 0;

    /**
     * 商家客服电话
     */
    public static final String MERCHANTS_TEL = "10000000000";

    /**
     * 表示产品编号，应与终端配置中对应设备的chSign一致。
     */
    public static final String LOG_CHANNEL = "Channel";

    /**
     * 设备所用方式
     */
    public static final String LOG_STEP = "Step";

    /**
     * 账户类型
     */
    public static final String LOG_AccountType = "AccountType";

    /**
     * first frame delay
     */
    public static final String LOG_KEY_FIRST_FRAME_DUR = "FirstFrameDur";

    /**
     * Module names for log events. LOG_MODULE_DEVICE_SETTINGS and LOG_MODULE_AD are declared
     * further down with the other keys.
     */
    public static final String LOG_MODULE_LIVE_PLAYBACK = "LivePlayback";
    public static final String LOG_MODULE_ADD_DEVICE = "AddDevice";
    public static final String LOG_KEY_LIVE_DUR = "LiveDur";
    public static final String LOG_KEY_PLAYBACK_DUR = "PlaybackDur";
    public static final String LOG_KEY_CONNECT_DUR = "ConnectDur";
    public static final String LOG_KEY_BATTERY = "Battery";
    public static final String LOG_KEY_ALIVEDUR = "AliveDur";
    /**
     * SleepCnt, WakeCnt and AWakeCnt are three separate keys, and the last two differ by a single
     * letter.
     */
    public static final String LOG_KEY_SLEEPCNT = "SleepCnt";
    public static final String LOG_KEY_WAKECNT = "WakeCnt";
    public static final String LOG_KEY_AWAKECNT = "AWakeCnt";
    public static final String LOG_DEVICE_ID = "DeviceID";
    public static final String LOG_ACCOUNT = "Account";
    public static final String LOG_KEY_SELFCHECK = "SelfCheck";

    /**================ptz log key=====================*/

    /**
     * 操作的设备的角度，当是左 右 时
     */
    public static final String LOG_KEY_MODE = "Mode";
    /**
     * 镜头移动速度
     */
    public static final String LOG_KEY_PTZRATE = "PTZRate";
    /**
     * 设置了左右转 或上下转，设的角度，不一定是角度值，得到当前转动速度
     */
    public static final String LOG_KEY_TOPIC = "Topic";
    /**
     * mode 为preset 时 操作了第几个
     */
    public static final String LOG_KEY_PRESETCTRLCNT = "PresetCtrlCnt";
    public static final String LOG_KEY_PRESETCNT = "PresetCnt";
    public static final String LOG_KEY_PTZ_CTRL_NUM = "PTZCtrlNum";


    /*------------------ Device Settings-----------------*/


    /**=================switch on and off   log key===============*/
    /**
     * 是否开启了移动侦测
     */
    public static final String LOG_KEY_MOTION_PUSH_ENABLE = "MotionPushEnable";
    /**
     * -------------------------------------------
     * 灯泡，巡航，手势识别，画面翻转，点亮时间
     */
    public static final String LOG_KEY_LIGHT_CTRL_NUM = "LightCtrlNum";
    public static final String LOG_KEY_CRIUSEON = "CriuseOn";
    public static final String LOG_KEY_GESTUREON = "GestureOn";
    public static final String LOG_KEY_IMAGE_STYLE = "ImageStyle";
    public static final String LOG_KEY_SWITCH_NUM = "SwitchNum";
    /**
     * -----------------------------------------------------
     * Get and Set Settings
     */
    public static final String LOG_KEY_USER_NAME = "user";
    /**
     * This module name and LOG_MODULE_AD sit with the key constants, but they are module names
     * like LOG_MODULE_LIVE_PLAYBACK and LOG_MODULE_ADD_DEVICE above.
     */
    public static final String LOG_MODULE_DEVICE_SETTINGS = "DeviceSettings";
    public static final String LOG_MODULE_AD = "AD";
    public static final String LOG_KEY_UID = "UID" ;
    public static final String LOG_KEY_BEHAVIORUID = "behaviorUID";
    public static final String LOG_ORDER_ID = "OrderID" ;
    public static final String LOG_REGISTER = "UserReg";
    public static final String LOG_FB_PAGE_CNT = "FBPageCnt";
    public static final String LOG_HELP_CAT = "HelpCnt";
    public static final String LOG_DESC_PAGE_CNT = "DescPageCnt";
    public static final String LOG_DETAIL_PAGE_CNT = "DetailPageCnt";
    public static final String LOG_SUGGEST_CAT = "SuggestCnt";
    public static final String LOG_VIEWRECORDS_CAT = "ViewRecordsCnt";
    /**
     * These keys use short lowercase strings rather than the CamelCase of most others. Only the
     * string value reaches the log, so the constant name can change but the value cannot.
     */
    public static final String LOG_KEY_APP_VERSION = "appv";
    public static final String LOG_KEY_REAL_BUNDLE = "apprb";
    public static final String LOG_KEY_MAC_ADDR = "pma";
    public static final String LOG_KEY_SYSTEM_NAME = "sysn";
    public static final String LOG_KEY_PHONE_OS_VERSION = "sysv";
    public static final String LOG_KEY_PHONE_MODEL = "pmod";
    public static final String LOG_KEY_SYSTEM_BRAND = "sysb";
    public static final String LOG_KEY_NET_IP = "netip";
    public static final String LOG_KEY_NET_P = "netp";
    public static final String LOG_KEY_NET_T = "nett";
    public static final String LOG_KEY_NET_TYPE = "NetType";
    public static final String LOG_KEY_IPADDR = "ipaddr";
    public static final String LOG_ORDER_RESULT = "OrderResult";
    public static final String LOG_PAY_DETAIL = "PayDetail";

    public static final String LOG_RENEW = "Renew";
    public static final String LOG_IOT_PAGE_CNT = "IOTPageCnt";
    public static final String LOG_ORDER_PAGE_CNT = "OrderPageCnt";
    public static final String LOG_KEY_NORMAL_PLAY_CNT = "NormalPlayCnt";
    public static final String LOG_KEY_SPEED_PLAY_CNT = "SpeedPlayCnt";
    public static final String LOG_CLOUD_STORE = "CloudStore";
    public static final String LOG_CLOUD_PAY = "OrderPay";

    public static final String LOG_KEY_DAY_LIGHT_TIME ="DayLightTime";
    public static final String LOG_KEY_DAY_LIGHT_TIME_COUNTRY ="DayLightTimeCountry";
    public static final String LOG_KEY_TIME_ZONE = "Timezone";
    public static final String LOG_KEY_TFCARD_SCHEDULE = "TFCardSchedule";
    public static final String LOG_KEY_IMAGE_ACQUISITION = "ImageAcquisition";
    public static final String LOG_KEY_VIDEO_DEFINITION = "VideoDefinition";
    public static final String LOG_KEY_SCREEN_SPLIT = "ScreenSplit";
    public static final String LOG_KEY_TIME_RECORD_ENABLE = "TimeRecordEnable";
    public static final String LOG_KEY_MOTION_RECORD_ENABLE = "MotionRecordEnable";
    public static final String LOG_KEY_DATE_FORMAT = "DateFormat";
    public static final String LOG_KEY_PROMPT_ENABLE = "PromptEnable";
    public static final String LOG_KEY_PROMPT_LANGUAGE = "PromptLanguage";
    public static final String LOG_KEY_MOTION_SENSITIVITY = "MotionSensitivity";
    public static final String LOG_KEY_SCREEN_SHOT_NUM = "ScreenShotNum";
    public static final String LOG_KEY_RECORD_NUM = "RecordNum";
    public static final String LOG_KEY_TALKBACK_NUM = "TalkbackNum";
    public static final String LOG_KEY_CONNECT_DEV = "ConnectDev ";
    public static final String LOG_KEY_DEVICE_MODEL = "Model";
    /**
     * Same string as LOG_CHANNEL, so both constants produce the identical key Channel.
     */
    public static final String LOG_KEY_DEVICE_CHANNEL = "Channel";
    public static final String LOG_KEY_DEVICE_FIRMWARE = "DeviceFirmware";
    public static final String LOG_KEY_DEVICE_CAMERA_FIRMWARE = "DeviceCameraFirmware";
    public static final String LOG_KEY_CONNECT_AP_DUR = "ConnectAPDur ";
    public static final String LOG_KEY_CONFIG_RESULT = "ConfigResult ";
    public static final String LOG_KEY_WIFI_CONFIG = "WiFiConfig ";
    public static final String LOG_KEY_STATUS = "Status";
    public static final String LOG_KEY_SOUND_ON = "SoundOn";
    public static final String LOG_KEY_AUDIO_ENABLE = "AudioEnable";
    public static final String LOG_KEY_CONVENIENT = "Convenient";
    public static final String LOG_KEY_CHANGE_WIFI = "ChangeWiFi";
    public static final String LOG_KEY_OOB = "OOB";
    public static final String LOG_KEY_ADD_TYPE = "AddType";
    /**
     * Same string as LOG_DEVICE_ID, so either constant gives the key DeviceID.
     */
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";
    public static final String LOG_KEY_SCAN_ADD_TYPE = "ScanAddType";
    public static final String LOG_KEY_SET_DEV_INFO = "SetDevInfo ";
    public static final String LOG_KEY_SET_DEV_PWD = "SetDevPwd ";
    public static final String LOG_KEY_CHANNEL_COUNT = "ChannelCnt";
    public static final String LOG_KEY_INSTALL_MODE = "InstallMode";
    public static final String LOG_KEY_CHANGE_STATUS = "ChangeStatus";
    public static final String LOG_FBRECORD_CAT = "FBRecordCnt";
    public static final String LOG_DOSUGGEST_CAT = "DoSuggestCnt";
    public static final String LOG_FEEDBACK_CAT = "FeedbackCnt";
    public static final String LOG_DOFEEDBACK_CAT = "DoFeedbackCnt";
    /**
     * OrderId differs from LOG_ORDER_ID's OrderID only in letter case; keys compared with equals
     * treat them as two different keys.
     */
    public static final String LOG_KEY_ORDER_ID = "OrderId";

    public static final String LOG_PACKAGE_PAGE_CNT = "PackagePageCnt";
    public static final String LOG_EXCHANGE_PAGE_CNT = "ExchangePageCnt";


    public static final String LOG_KEY_FROM_GROUP = "FromGroup";
    public static final String LOG_KEY_FEATURE = "Feature";

    public static final String LOG_KEY_CODEC = "Codec";

    /**
     * login and Register
     */
    public static final String LOG_KEY_CORSEE_VERSION = "CorseeVersion";
    /**
     * LinkBusiness
     */
    public static final String LOG_KEY_SOURCE = "Source";
    /**
     * Login
     */
    public static final String LOG_KEY_SIGNAL = "Signal";
    /**
     * track audio start
     */
    public static final String LOG_KEY_CAMERA_CHANNEL = "CameraChannel";

    /**
     * add  Device
     */
    public static final String LOG_KEY_RESULT_DESC = "ResultDesc";
    public static final String LOG_KEY_RESULT_FAIL_COUNT = "ResultFailCnt";




    public static final String LOG_KEY_RECORD_DATE = "RecordDate";
    public static final String LOG_KEY_RECORD_FOUND = "RecordFound";
    public static final String LOG_KEY_INVALID_RECORD_NUM = "InvalidRecordNum";

    public static final String LOG_KEY_CLOUD_SERVIES = "CloudServices";
    public static final String LOG_KEY_CLOUD_RECORD = "CloudRecord";
    public static final String LOG_KEY_MIGRATE_INFO = "MigrateInfo";
    public static final String LOG_KEY_MIGRATE_CHANNEL = "MigrateChannel";
    public static final String LOG_KEY_CLOUD_MIGRATE = "CloudMigrate";
    public static final String LOG_KEY_PIR_SCHEDULE = "PIRSchedule";
    public static final String LOG_KEY_PIR_RECORD_DELAY = "PIRRecordDelay";
    public static final String LOG_KEY_PIR_RECORD_DUR = "PIRRecordDur";
    public static final String LOG_KEY_TIME_SYNC = "TimeSync";

    /**
     * Same string as LOG_KEY_PLAYBACK_DUR, so a cloud playback duration and a regular playback
     * duration are logged under the same key name.
     */
    public static final String LOG_KEY_CLOUD_PLAYBACK_DUR = "PlaybackDur";


    public static final String LOG_KEY_FIRMWARE_UPDATE = "FirmwareUpdate";
    /**
     * Begins in lowercase, unlike TFCardSchedule and TFCardFormat; a case-sensitive reader must
     * match this exact spelling.
     */
    public static final String LOG_KEY_TFCARD_STATUS = "tfCardStatus";


    public static final String LOG_KEY_DATA_TRAFFIC = "DataTraffic";
    public static final String LOG_KEY_TFCARD_FORMAT = "TFCardFormat";


    /**
     * Order outcome codes 0 to 2 form their own set, separate from the payment codes below, even
     * though they share the numbers 0 and 1.
     */
    public static final int ORDER_FINISH = 0;
    public static final int ORDER_CANCEL = 1;
    public static final int ORDER_BACK = 2;
    /**
     * Payment success is 0 and failure is 1, the reverse of RESULT_SUCCESS 1 and RESULT_FAIL 0, so
     * a 1 here means failure.
     */
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    /**
     * Pairs share strings: LOG_PAY_RESULT and LOG_KEY_PAY_RESULT both give PayResult,
     * LOG_ORDER_RESULT and LOG_KEY_ORDER_RESULT both give OrderResult, LOG_PAY_DETAIL and
     * LOG_KEY_PAY_DETAIL both give PayDetail, and LOG_CLOUD_PAY and LOG_KEY_ORDER_PAY both give
     * OrderPay.
     */
    public static final String LOG_PAY_RESULT = "PayResult";
    public static final String LOG_KEY_ORDER_RESULT = "OrderResult";
    public static final String LOG_KEY_PAY_DETAIL = "PayDetail";
    public static final String LOG_KEY_PAY_RESULT = "PayResult";
    public static final String LOG_KEY_ORDER_PAY = "OrderPay";
    /**
     * Not final, unlike every other member here. It starts false and any code can assign it at
     * runtime, so the value read depends on what ran before.
     */
    public static boolean ODM_USE_APP_PRIVATE_STORAGE_DIR = false;

    /**
     * Add types run 0 to 11 with no gaps, so a number outside that range matches none of them.
     */
    public static final int ADD_TYPE_COMMON = 0;    //普通添加设备
    public static final int ADD_TYPE_BLE = 1;       //通过蓝牙添加设备
    public static final int ADD_TYPE_INTERNET = 2;  //通过互联网添加设备(扫描二维码)
    public static final int ADD_TYPE_MINI_NVR = 3;  //通过NVR中添加设备
    public static final int ADD_TYPE_LOCAL_NET = 4; //通过局域网添加设备
    public static final int ADD_TYPE_SHARE = 5;     //分享设备不能添加到服务器(局域网)
    public static final int ADD_TYPE_DEVICE_SCAN_TO_REMOTE = 6;     //扫描设备SN和入网码局域网启动联网启动本地AP时添加该方式不能添加到服务器(局域网)
    public static final int ADD_TYPE_DEVICE_SCAN_TO_LOCAL = 7;     //扫描设备SN和入网码局域网启动联网启动服务器AP时添加该方式不能添加到服务器(局域网)
    public static final int ADD_TYPE_COMMON_TO_REMOTE = 8;  //普通添加设备，通过本地AP联网添加到服务器(局域网)
    public static final int ADD_TYPE_COMMON_TO_LOCAL = 9;   //普通添加设备，通过服务器AP联网添加设备(局域网)
    public static final int ADD_TYPE_TUYA = 10;              //涂鸦设备
    public static final int ADD_TYPE_TUYA_SHARE = 11;        //涂鸦分享设备
}
