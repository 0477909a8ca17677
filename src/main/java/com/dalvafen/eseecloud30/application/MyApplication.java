/*
 * Bootstraps the process. onCreate kills the process if CheckSimulator reports an emulator. In the
 * main process only, it runs init, which loads ODM configuration, copies it into static fields of
 * other modules (API bundles, push IDs and keys, default settings, teaching video URLs), then sets
 * up caches, HTTP, routing, crash handling, push, ads and the P2P and one-net connectors in a
 * fixed order. Lifecycle callbacks keep an activity stack in ApplicationHelper and count started
 * activities, so that returning from the background re-initializes FileUtil. Other processes skip
 * all of this but still run the KF5 SDK initializer.
 */
package com.dalvafen.eseecloud30.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.app.jagles.Jagles;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.listener.OnUploadListener;
import com.chenenyu.router.ModuleDeviceRouteTable;
import com.chenenyu.router.ModuleLoginRouteTable;
import com.chenenyu.router.ModuleMainRouteTable;
import com.chenenyu.router.ModulePersonRouteTable;
import com.chenenyu.router.Router;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.eseecloud30.thread.LogReadThread;
import com.dalvafen.eseecloud30.utils.CrashLogUtil;
import com.dalvafen.eseecloud30.utils.PushManager;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.nonce.ConfusionManager;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.log.collector.P2PLogCollector;
import com.dalvafen.http.log.collector.P2PLogger;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;
import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.debug.LeakCanaryHelper;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.helper.NativeCrashManager;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.CheckSimulator;
import com.bravora.commonutils.utils.DeviceIdUtils;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.LogUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.modulemain.ModuleMain;
import com.bravora.modulemain.utils.AdScaleControlManager;
import com.bravora.modulemain.utils.CustomSwitchManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 程序的应用类
 * 此类中的 init 全部封装好了
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        //模拟器检测
        if (CheckSimulator.isSimulator3(this)) {
            //模拟器检测返回真，不再往下走
            exitApp();
        }
        //方法数超出 65535 时，需要分包
        //初始化分包
        MultiDex.install(this);
        //是否是主进程
        if (isMainProcess()) {
            //初始化
            init();
            // Registered only in the main process, so the activity stack and the started-activity
            // count describe main-process activities only.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    //Activity 创建时，添加到栈中
                    ApplicationHelper.getInstance().addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    //当前运行的Activity数量加一
                    mRunningActivityCount++;
                    // The flag is set only when the count reaches zero. An activity that starts
                    // after the app went to the background runs FileUtil.initialize once and then
                    // clears the flag.
                    if (isBackgroundToForeGround) {
                        isBackgroundToForeGround = false;
                        FileUtil.initialize(FileUtil.APP_FILE_PATH, activity.getApplication());
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    //当前运行的Activity数量-1
                    mRunningActivityCount--;
                    // Example: one activity is visible. Stopping it takes the count from 1 to 0
                    // and sets the flag; the next onActivityStarted takes it back to 1 and
                    // consumes the flag. A switch between two activities starts the new one before
                    // stopping the old one, so the count never reaches 0.
                    if (mRunningActivityCount == 0) {
                        isBackgroundToForeGround = true;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    //Activity 销毁时，从栈中移除
                    ApplicationHelper.getInstance().removeActivity(activity);
                }
            });
        }
        // This runs outside the main-process branch, so every process that gets past the emulator
        // check initializes this SDK.
        KF5SDKInitializer.init(getApplicationContext());
    }

    private void exitApp() {
        // Kills the current process at once; System.exit is only reached if the kill has not yet
        // taken effect.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 是否在主进程中运行
     */
    private boolean isMainProcess() {
        // Scans the running processes for one whose pid is this process and whose name equals the
        // package name. A secondary process runs under another name, such as the package name plus
        // a ":suffix", and gets false.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
            Log.d(TAG, "isInMainProcess: process = " + info);
            // Both conditions are needed: matching only the pid would accept a secondary process,
            // and matching only the name could accept another process.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 程序初始化
     */
    private void init() {
        //初始化区域设置
        LocaleUtil.getInstance();

        //初始化 ODM
        ODMUtil.initODM(this);

        //初始化 API
        initAPI();

        //初始化处理语音对讲的线程池
        ThreadPool.initialize();

        //初始化应用助手
        ApplicationHelper.initialize(this);

        //初始化文件工具类
        initFileUtil();

        //初始化缓存相关
        initCache();

        //初始化 http 模块
        ModuleHttp.initialize(this.getApplicationContext());

        //初始化路由
        initRouter();

        //处理崩溃
        CrashLogUtil.handleCrash(this.getApplicationContext());
        //处理 Native 崩溃
        NativeCrashManager.getInstance().init(this);
        //处理超时
        TimeoutManager.initialize();

        //初始化推送
        initPush();

        //软件自定义控制
        CustomSwitchManager.getInstance().controlCustom(0);

        //如果是广告功能是使能状态
        if (UserCache.getInstance().isAdEnabled()) {
            // This reads UserCache, which initCache above set up. The ad flags it checks come from
            // the ODM data that ODMUtil.initODM loaded, so both calls must stay before this one.
            handleAdStatus();
        }
        //初始化缓存
        LocalCacheManager.init(getApplicationContext());
        //初始化 p2p
        Jagles.initialize(getApplicationContext());
        //注册 P2P 日志上传监听
        initJAConnector();
        //初始化 one net
        initOneNetConnector();
        //初始化设备列表
        ModuleList.initialize(this.getApplicationContext());
        //初始化主模块
        ModuleMain.initialize(this.getApplicationContext());

        // Runs last and receives the Application itself rather than its context, after the list
        // and main modules it may depend on are ready.
        AddDeviceLogManage.initialize(this);
    }

    /**
     * Reads four ad flags from the ODM configuration. isAd is their OR. The libraries for the set
     * flags are initialized before AdScaleControlManager decides whether ads are shown. With no
     * flag set, an empty advert cache value is stored instead.
     */
    private void handleAdStatus(){
        boolean isAdHub = JAODMManager.mJAODMManager.getJaMe().isShowAdHub();
        boolean isSige = JAODMManager.mJAODMManager.getJaMe().isShowSige();
        boolean isTopOnAd = JAODMManager.mJAODMManager.getJaMe().isShowTopOnAd();
        boolean isKjAd = JAODMManager.mJAODMManager.getJaMe().isShowKjAd();
        boolean isAd = false;
        // Example: only isKjAd is true. isAd becomes true, initKjAd runs, and controlAdShow is
        // called; the advert cache is left unchanged.
        if (isAdHub || isSige || isTopOnAd || isKjAd) {
            isAd = true;
        }
        //先初始化库，后面再控制
        if (isAdHub) {
            initADHub();
        }
        if (isTopOnAd) {
            initTopOnAd();
        }
        if (isKjAd) {
            initKjAd();
        }
        if (isAd) {
            //开启广告控制
            AdScaleControlManager.getInstance().controlAdShow();
        } else {
            HabitCache.setAdvertCache("");
        }
    }

    /**
     * 初始化 API
     */
    private void initAPI() {
        // Fills the static fields in two passes, first from JAODMConfigInfo and then from
        // JAGeneral. Fields written in both passes end with the JAGeneral value: bundles,
        // confusion strings, the push action and permission, and the shake and find-new-device
        // defaults. The WeChat ID, push IDs and keys and video URLs keep the first-pass value
        // unless the second pass has a matching entry.
        JAODMConfigInfo jaodmConfigInfo = JAODMManager.mJAODMManager.getJaodmConfigInfo();

        VRCamOpenApi.APP_BUNDLE = jaodmConfigInfo.getAppBundle();
        VRCamOpenApi.REAL_APP_BUNDLE = jaodmConfigInfo.getRealBundle();
        ConfusionManager.JAPSS = jaodmConfigInfo.getVerifyMixStr();
        ConfusionManager.ESEE_CLOUD = jaodmConfigInfo.getVerifyEseeCloudStr();
        ApplicationHelper.WECHAT_APP_ID = jaodmConfigInfo.getWechatId();
        if (jaodmConfigInfo.getPersonalSettings() != null) {
            for (JAODMConfigInfo.PersonalSettingsBean personalSettingsBean : jaodmConfigInfo.getPersonalSettings()) {
                // A setting's default becomes true only when its string is exactly "true"; "True"
                // or "1" gives false. Types other than the two handled are ignored.
                if (personalSettingsBean.getType().equals("shake")) {
                    SettingSharePreferencesManager.shake_default_value = personalSettingsBean.getDefaultValue().equals("true");
                } else if ("findNewDevice".equals(personalSettingsBean.getType())) {
                    SettingSharePreferencesManager.findNewDevice_default_value = personalSettingsBean.getDefaultValue().equals("true");
                }
            }
        }

        // The action string is derived from the configured application ID, which need not equal
        // the running package name. For an ID "x.y" the action is "x.y.push.MESSAGE_HANDLE" and
        // the permission is "x.y.permission.HANDLE_PUSH".
        ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION = JAODMManager.mJAODMManager.getJaBuildConfig().getBuildConfig().getApplicationId() + ".push.MESSAGE_HANDLE";
        ApplicationHelper.HANDLE_PUSH_PERMISSION = JAODMManager.mJAODMManager.getJaBuildConfig().getBuildConfig().getApplicationId() + ".permission.HANDLE_PUSH";
        // Only the MIPUSH and FLYME entries are read. If a type appears twice, the later entry's
        // ID and key win.
        for (JAODMConfigInfo.PushManagerBean pushManagerBean : jaodmConfigInfo.getPushManager()) {
            if (pushManagerBean.getType().equals("MIPUSH")) {
                PushManager.MIPUSH_APP_ID = pushManagerBean.getId();
                PushManager.MIPUSH_APP_KEY = pushManagerBean.getKey();
            } else if (pushManagerBean.getType().equals("FLYME")) {
                PushManager.FLYME_PUSH_APP_ID = pushManagerBean.getId();
                PushManager.FLYME_PUSH_APP_KEY = pushManagerBean.getKey();
            }
        }

        // This pass matches the upper-case codes "EN" and "CH"; the JAGeneral pass below matches
        // "en" and "zh".
        if (JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo() != null) {
            for (JAODMConfigInfo.DemoVideoBean bean : JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo()) {
                if (bean.getLanguage().equals("EN")) {
                    VRCamOpenApi.TEACHING_VIDEO_EN = bean.getUrl();
                } else if (bean.getLanguage().equals("CH")) {
                    VRCamOpenApi.TEACHING_VIDEO_ZH = bean.getUrl();
                }
            }
        }

        JAGeneral jaGeneral = JAODMManager.mJAODMManager.getJaGeneral();

        VRCamOpenApi.APP_BUNDLE = jaGeneral.getAPPInfo().getAppBundle();
        VRCamOpenApi.REAL_APP_BUNDLE = jaGeneral.getAPPInfo().getRealBundle();
        ConfusionManager.JAPSS = jaGeneral.getAPPInfo().getAppBundleConfusing();
        ConfusionManager.ESEE_CLOUD = jaGeneral.getAPPInfo().getRealBundleConfusing();

        if (jaGeneral.getUserSettings() != null) {
            for (JAGeneral.UserSettingsBean.ThirdpartyBean bean : jaGeneral.getUserSettings().getThirdparty()) {
                // Type 0 fills WECHAT_APP_ID and type 3 fills LINE_CHANNELID; entries of other
                // types are skipped.
                if (bean.getType() == 0) {
                    ApplicationHelper.WECHAT_APP_ID = bean.getId();
                } else if (bean.getType() == 3) {
                    ApplicationHelper.LINE_CHANNELID = bean.getId();
                }
            }
        }

        // Unlike the first pass, this assignment is unconditional, so these two defaults always
        // end with the JAGeneral values.
        SettingSharePreferencesManager.shake_default_value = jaGeneral.getPersonSetting().isShakeIfOff();
        SettingSharePreferencesManager.findNewDevice_default_value = jaGeneral.getPersonSetting().isFindNewDev();

        ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION = jaGeneral.getBuildConfig().getApplicationId() + ".push.MESSAGE_HANDLE";
        ApplicationHelper.HANDLE_PUSH_PERMISSION = jaGeneral.getBuildConfig().getApplicationId() + ".permission.HANDLE_PUSH";

        // Here the push service is matched by getValue, whereas the first pass matched getType.
        for (JAGeneral.PushInfoBean bean : jaGeneral.getPushInfo()) {
            if (bean.getValue().equals("MIPUSH")) {
                PushManager.MIPUSH_APP_ID = bean.getId();
                PushManager.MIPUSH_APP_KEY = bean.getKey();
            } else if (bean.getValue().equals("FLYME")) {
                PushManager.FLYME_PUSH_APP_ID = bean.getId();
                PushManager.FLYME_PUSH_APP_KEY = bean.getKey();
            }
        }
        List<JAGeneral.TemoVideoBean> temoVideo = JAODMManager.mJAODMManager.getJaGeneral().getTemoVideo();
        // A null or empty list leaves the URLs from the first pass unchanged.
        if (temoVideo != null && temoVideo.size() > 0) {
            for (JAGeneral.TemoVideoBean bean : temoVideo) {
                if (bean.getLanguage().equals("en")) {
                    VRCamOpenApi.TEACHING_VIDEO_EN = bean.getUrl();
                } else if (bean.getLanguage().equals("zh")) {
                    VRCamOpenApi.TEACHING_VIDEO_ZH = bean.getUrl();
                }
            }
        }
        Log.d(TAG, "initAPI: App bundle: " + VRCamOpenApi.APP_BUNDLE
                + "\t Real App Bundle: " + VRCamOpenApi.REAL_APP_BUNDLE
                + "\t wechat: " + ApplicationHelper.WECHAT_APP_ID);
    }

    private void initTopOnAd() {

    }

    private void initKjAd() {

    }

    /**
     * 内存泄漏检测
     */
    private void initLeakCanary() {
        // 内存泄漏检测
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        mRefWatcher = LeakCanary.install(this);
        LeakCanaryHelper.setRefWatcher(mRefWatcher);
    }

    private RefWatcher mRefWatcher;

    /**
     * 初始化文件工具类
     */
    private void initFileUtil() {
        //如果不是该包名使用包名
        Log.i(TAG, "initFileUtil: ------>"+AppVersionUtil.getAppPackageName(this));
        // When the running package name differs from the literal one, files go under a directory
        // named after the running package; otherwise FileUtil keeps its default APP_FILE_PATH.
        if (!AppVersionUtil.getAppPackageName(this).equals("com.dalvafen.eseecloud30")) {
            FileUtil.APP_FILE_PATH = AppVersionUtil.getAppPackageName(this);
        }
        // Without SD-card write permission, FileUtil is not initialized here; the lifecycle
        // callback above initializes it on the next return from the background.
        if (PermissionUtil.isHasSDCardWritePermission(this)) {
            FileUtil.modifyFileName(this);
            FileUtil.initialize(FileUtil.APP_FILE_PATH, this);
        }
        if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
            // When the ODM flag is set, private storage is chosen on Android 10 (API 29) and
            // later. When the flag is off, the constant keeps whatever value it already has.
            CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }

    /**
     * logcat 输出重定向到文件，用于定位问题
     */
    private void initLog() {

        ProcessBuilder processBuilder = new ProcessBuilder("sh", "-c", "logcat -v time | grep -E \"KP2P*|com.dalvafen.EseeNetProj\"");
        try {
            Process process = processBuilder.start();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
            String fileName = simpleDateFormat.format(new Date());
            String filePath = FileUtil.getLogsDir() + fileName + ".txt";
            LogReadThread errorThread = new LogReadThread("LogInputStream", process.getInputStream(), filePath);
            errorThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initJAConnector() {
        // Each callback builds a new P2PLogger, gives it the text and uploads it; the int argument
        // is not used.
        JAConnectorV2.getInstance().addLogUploadListener(new OnUploadListener() {
            @Override
            public void onUpLoadCallback(String s, int i) {
                P2PLogCollector p2PLoggger = new P2PLogger();
                p2PLoggger.content(s);
                p2PLoggger.upload();
            }
        });
    }

    private void initOneNetConnector() {
        // The connector must be initialized before getInstance is passed to OneNetDevice, so the
        // order of these two lines matters.
        OneNetConnector.initialize();
        OneNetDevice.bindConnector(OneNetConnector.getInstance());
    }

    /**
     * 初始化缓存器相关
     */
    private void initCache() {
        // Must run before the isAdEnabled check in init and before anything else reads UserCache,
        // HabitCache or DeviceIdUtils.
        UserCache.initialize(this);
        HabitCache.initialize(this);
        DeviceIdUtils.initialize(this);
    }

    private void initPush() {
        //应用助手 -> 推送
        initJPush();
        // initJPush registers the listener first, so the listener is in place before
        // ApplicationHelper is asked to start the push service.
        ApplicationHelper.getInstance().startPushIntentService();
    }

    /**
     * 设置推送服务监听
     */
    private void initJPush() {
        ApplicationHelper.setPushIntentServiceListener(new ApplicationHelper.PushIntentServiceListener() {
            @Override
            public void startPushIntentService() {
                LogUtil.d("MyApplication.startPushIntentService() # ");
                // From API 26, a service started while the app may be in the background must be
                // started as a foreground service; older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(new Intent(MyApplication.this, PushIntentService.class));
                } else {
                    startService(new Intent(MyApplication.this, PushIntentService.class));
                }
            }

            @Override
            public void unBindPush(String s) {
                Log.i(TAG, "unBindPush: ------->"+s);
                // Unbinding is delegated to PushManager with the string that ApplicationHelper
                // passes in.
                PushManager.getInstance().unBindPush(s);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so secondary dex files are installed before any
        // class in them is loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration's locale to LocaleUtil, which init first touched through
        // getInstance.
        Locale locale = newConfig.locale;
        LocaleUtil.getInstance().updateLocale(locale);
    }

    private void initStrictMode() {
    }

    private void initADHub() {
    }

    /**
     * 获取 广告平台的 client id
     */
    private String getAdAppId(int index) {
        List<JAGeneral.AdvertBean> data = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        if (data != null && data.size() > 0) {
            for (JAGeneral.AdvertBean bean : data) {
                if (bean.getType() == index) {
                    return bean.getId();
                }
            }
        }
        return null;
    }

    private String getAdAppKey(int index) {
        List<JAGeneral.AdvertBean> data = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        if (data != null && data.size() > 0) {
            for (JAGeneral.AdvertBean bean : data) {
                if (bean.getType() == index) {
                    return bean.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 获取HubId
     */
    private String getAdHubId() {
        List<JAGeneral.AdvertBean> data = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        if (data != null && data.size() > 0) {
            for (JAGeneral.AdvertBean bean : data) {
                if (bean.getType() == 4) {
                    return bean.getId();
                }
            }
        }
        return null;
    }

    /**
     * Number of main-process activities that are started but not yet stopped. It starts at 0 and
     * is changed only by the lifecycle callbacks.
     */
    private int mRunningActivityCount = 0;

    /**
     * Set once no activity is started; the next onActivityStarted clears it after re-initializing
     * FileUtil.
     */
    private boolean isBackgroundToForeGround = false;

    private void initRouter() {
        // Registers the route tables of four modules. init calls this before the main process
        // creates any activity, so routes are registered before the first Router.build call from
        // an activity.
        Router.addRouteTable(new ModuleLoginRouteTable());
        Router.addRouteTable(new ModuleMainRouteTable());
        Router.addRouteTable(new ModuleDeviceRouteTable());
        Router.addRouteTable(new ModulePersonRouteTable());
    }
}
