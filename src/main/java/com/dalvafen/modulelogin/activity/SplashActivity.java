/*
 * Decides at launch whether to show a splash ad, then sends the user to the main screen or the
 * login screen through the router. onCreate reads settings from mODMManager. If ads are enabled,
 * it picks where the daily ad counter is stored, loads the cached ad choice into mAdType, builds
 * the ad wrapper and calls controlAd; otherwise it goes straight to startAct. The listener from
 * setAdCallback records show time and count, feeds mADLogCollector, and calls startAct on failure,
 * on dismissal or on a click with a URL. startAct may first fetch the guest-mode setting and run
 * itself again, then uploads the ad log, routes on the saved login state and finishes this
 * activity.
 */
package com.dalvafen.modulelogin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.util.AdListener;
import com.dalvafen.modulelogin.util.BaseAdLife;
import com.dalvafen.modulelogin.util.NativeAd;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Static and not final: onCreate replaces it with the configured seconds, so an ADShowTime of
     * 5 gives 5 * 1000L = 5000 ms, and the value stays for the rest of the process.
     */
    public static long SHOW_ADV_MILLS_TIME = 3000;//显示广告的时长，默认3秒，自动关闭；可由配置文件进行修改
    public static final long REQUEST_ADV_MILLS_TIME = 5000;//请求广告的超时时间，默认5秒

    /**
     * Set from the login config's forbidden-login flag; when true, startAct skips the guest-mode
     * fetch and login checks and goes straight to the main screen with the local API enabled.
     */
    private boolean mOnlyExperienceMode = false;
    private UserCache mUserCache;
    /**
     * Mark a third-party ad path; controlAd applies the daily limit only when one is true,
     * rememberThirdAdNumbs counts only then, and uploadAdLog maps the first true one to a log
     * type.
     */
    private boolean mIsShowSige = false, mIsADHub = false, mIsTopOn = false, mIsKjAd = false;
    private boolean mAllowedShowKjAd;/*是否允许展示快接广告*/
    private BaseAdLife mAdSdk;
    /**
     * Set to 1 in onAdShow, 0 in onAdFailed and -1 in readyCallThirdAd.
     */
    private int mShow = -1; // 广告状态: -1:未进入第三方广告 0:广告加载失败 1:广告已展示

    private long mStartShowTime;// 广告开始展示时间
    private long mEndShowTime;// 广告关闭时间
    /**
     * One collector per activity gathers show, click, error, URL and duration events; uploadAdLog
     * sends them on the pass of startAct that actually routes.
     */
    private final ADLogCollector mADLogCollector = new ADLogger(0);

    /**
     * Stays 0 when there is no cached ad detail or its splashAd value is outside 1–4.
     */
    private int mAdType = 0; // 缓存中的值: 1:sige广告; 2:广告hub; 3:TopOn广告; 4:快接广告;
    private boolean mIsAllowedSige = false; // 配置中是否允许展示
    private boolean mIsAllowedAdHub = false; // 配置中是否允许展示
    private boolean mIsAllowedTopOnAd = false; // 配置中是否允许展示

    /**
     * Chosen by isTakeFileSave before any counter read or write, since getAdNum and setAdNum
     * branch on it.
     */
    private boolean mIsFileSave;// 判断是否保存在文件中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initCheckStatusBarEnable(this);
        // When this activity is not the root of its task, it closes at once, so the splash and
        // routing flow does not run over an existing task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        //隐藏导航栏
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each visibility change, for example the navigation bar reappearing after a touch,
        // reapplies the immersive fullscreen flags so the bars hide again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                final int flag =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.
                        SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.
                        SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.
                        SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.
                        SYSTEM_UI_FLAG_FULLSCREEN | View.
                        SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(flag);
            }
        });

        mUserCache = UserCache.getInstance();
        JALoginRegisterForgot jaLoginRegisterForgot = mODMManager.getJaLoginRegisterForgot();
        // Both levels are null-checked; without a login config the mode stays false.
        if (jaLoginRegisterForgot != null && jaLoginRegisterForgot.getLogin() != null) {
            mOnlyExperienceMode = jaLoginRegisterForgot.getLogin().isForbiddenLoginMode();
        }

        JAGeneral jaGeneral = mODMManager.getJaGeneral();
        // Only a positive value overrides; 0 or a missing config keeps the 3000 ms default.
        if (jaGeneral != null && jaGeneral.getADShowTime() > 0) {
            SHOW_ADV_MILLS_TIME = jaGeneral.getADShowTime() * 1000L;
        }

        // Order matters: the storage choice must come before any counter access, and mAdType must
        // be read before initAdSdk compares it with the allowed flags.
        if (UserCache.getInstance().isAdEnabled()) {
            // 判断当前手机是否有内存卡，有就使用文件的方式进行存储
            isTakeFileSave();
            readAdCache();
            initAdSdk(savedInstanceState);
            controlAd();
        } else {
            startAct(null);
        }
    }

    /**
     * Reads the four allow flags from the global config, creates a NativeAd only if no wrapper is
     * set yet, and passes it the saved state.
     */
    private void initAdSdk(Bundle savedInstanceState) {
        mIsAllowedSige = JAODMManager.mJAODMManager.getJaMe().isShowSige();
        mIsAllowedAdHub = JAODMManager.mJAODMManager.getJaMe().isShowAdHub();
        mIsAllowedTopOnAd = JAODMManager.mJAODMManager.getJaMe().isShowTopOnAd();
        mAllowedShowKjAd = JAODMManager.mJAODMManager.getJaMe().isShowKjAd();
        if (mAdType == 1 && mIsAllowedSige) {//sige广告
        } else if (mAdType == 2 && mIsAllowedAdHub) {//广告hub
        } else if (mAdType == 3 && mIsAllowedTopOnAd) {//TopOn广告
        } else if (mAdType == 4 && mAllowedShowKjAd) {//快接广告
        }
        if (mAdSdk == null) {
            mAdSdk = new NativeAd(this);
        }
        if (mAdSdk != null) {
            mAdSdk.onCreate(savedInstanceState);
        }
    }

    /**
     * An empty cache string means no stored ad detail. Otherwise the JSON is parsed and a splashAd
     * of 1 to 4 is copied into mAdType, so splashAd 3 gives mAdType 3 and splashAd 7 leaves 0.
     */
    private void readAdCache() {
        String abstractListCache = HabitCache.getAdvertCache();
        if (!abstractListCache.equals("")) {
            AdShowDetail adShowDetail = JAGson.getInstance().fromJson(abstractListCache, AdShowDetail.class);
            // 判断选择的广告
            if (adShowDetail.getSplashAd() == 1) {
                mAdType = 1;
            } else if (adShowDetail.getSplashAd() == 2) {
                mAdType = 2;
            } else if (adShowDetail.getSplashAd() == 3) {
                mAdType = 3;
            } else if (adShowDetail.getSplashAd() == 4) {
                mAdType = 4;
            }
        }
    }

    // 判断文件是否需要写入文件中
    private void isTakeFileSave() {
        // On Android 10 (API 29) and above, the counter is always kept in HabitCache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10以上
            mIsFileSave = false;
        } else {//android 10以下
            checkSdCard();
        }
    }

    // 判断SD卡是否存在,进行对应的文件操作
    private void checkSdCard() {
        // Only MOUNTED and UNMOUNTED change the flag; any other state keeps its earlier value,
        // false by default.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // 存在内存卡，以下操作文件存储的方式
            mIsFileSave = true;
        } else if (storageState.equals(Environment.MEDIA_UNMOUNTED)) {
            // 未存在内存卡，使用缓存存储的方式
            mIsFileSave = false;
        }
    }

    /**
     * With all four flags false the splash is shown with no login or daily-limit check; otherwise
     * the daily limit decides.
     */
    private void controlAd() {
        // 需要使用第三方广告，就要进行是否超过限制次数的判断；否则不需要任何条件
        if (!mIsShowSige && !mIsADHub && !mIsTopOn && !mIsKjAd) {
            showSplash();
        } else {
            preventAttackAd();
        }
    }

    /**
     * 防刷广告
     */
    private void preventAttackAd() {
        String userLoginName = mUserCache.getUserName();
        boolean isShowThirdAd;
        // 既没有正常登录，也没有游客登录
        if (TextUtils.isEmpty(userLoginName) && !mUserCache.IsShowExperienceMode()) {
            isShowThirdAd = false;
        } else {
            // 上次展示广告的时间
            long washAdTime = HabitCache.getShowAdTime();
            long timeMillis = System.currentTimeMillis();
            // A stored time of 0 (no show yet) or a different GMT day goes to the reset path.
            if (washAdTime == 0 || !DateUtil.isTheSameDay(washAdTime, timeMillis, "GMT")) {
                isShowThirdAd = handleOtherDay();
            } else {
                isShowThirdAd = handleInSameDay(timeMillis);
            }
        }
        readyCallThirdAd(isShowThirdAd);
    }

    /**
     * @param isShowThirdAd 是否使用第三方广告
     */
    private void readyCallThirdAd(boolean isShowThirdAd) {
        if (isShowThirdAd) {
            showSplash();
        } else {
            mShow = -1;// 未进入第三方广告
            startAct(null);
        }
    }

    /**
     * 不是同一天：重置展示时间和次数
     */
    private boolean handleOtherDay() {
        // The device list is read before the reset. Because the time is stored as 0, later
        // launches take this path again until onAdShow stores a real time.
        boolean isShowThirdAd = isDeviceCache();
        HabitCache.setShowAdTime(0);
        setAdNum(0);
        return isShowThirdAd;
    }

    /**
     * 同一天
     */
    private boolean handleInSameDay(long timeMillis) {
        boolean isShowThirdAd = false;
        long sigeLoadNum = getAdNum();
        // Example: count 3 and last show 90 s ago gives 90000 > 60000, so the device list decides;
        // a count of 10 returns false at once.
        if (sigeLoadNum != 10) {// 每天最多展示10次
            long washAdTime = HabitCache.getShowAdTime();
            long startWash = timeMillis - washAdTime;
            // 距上次展示需超过1分钟
            if (washAdTime != 0 && startWash > 60 * 1000) {
                isShowThirdAd = isDeviceCache();
            }
        }
        return isShowThirdAd;
    }

    /**
     * 检查设备列表缓存是否不为空
     */
    private boolean isDeviceCache() {
        boolean isShowThirdAd = false;
        String deviceListCache = HabitCache.getDeviceListCache();
        if (TextUtils.isEmpty(deviceListCache)) {
            return false;
        }
        List<DeviceInfo> deviceInfoList = JAGson.getInstance().fromJson(deviceListCache, new
                TypeToken<List<DeviceInfo>>() {
                }.getType());
        if (!deviceInfoList.isEmpty() && deviceInfoList.size() > 0) {
            isShowThirdAd = true;
        }
        return isShowThirdAd;
    }

    public void showSplash() {
        if (mAdSdk != null) {
            // The listener is attached before showSplash, so the wrapper has it when it starts
            // reporting events.
            setAdCallback();
            mAdSdk.showSplash();
        }
    }

    private void setAdCallback() {
        mAdSdk.setAdvertListener(new AdListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow(boolean isOtherAd, Object... obs) {
                // Every show is logged, but only a show with isOtherAd false changes mShow, the
                // stored time and the count.
                mADLogCollector.show(isOtherAd);
                if (!isOtherAd) {
                    mShow = 1;//广告已展示

                    mStartShowTime = System.currentTimeMillis();
                    // 保存本次展示广告的时间
                    HabitCache.setShowAdTime(mStartShowTime);
                    rememberThirdAdNumbs();
                    if (obs.length > 0) {
                        String url = (String) obs[0];
                    }
                }
            }

            @Override
            public void onAdClick(String clickUrl) {
                // A click with a URL leaves the splash at once and hands the URL to startAct's
                // routing; a click with an empty URL is only logged.
                if (!TextUtils.isEmpty(clickUrl)) {
                    mADLogCollector.click();
                    startAct(clickUrl);
                } else {
                    mADLogCollector.click();
                }
            }

            @Override
            public void onAdReward() {

            }

            @Override
            public void onAdLoading(String picUrl, String clickUrl) {
                mADLogCollector.mediaUrl(picUrl);
                mADLogCollector.skipUrl(clickUrl);
            }

            @Override
            public void onAdFailed(boolean isOtherAd, String desc) {
                mADLogCollector.error(isOtherAd, desc);
                // A failure with isOtherAd false still continues to routing, with no URL.
                if (!isOtherAd) {
                    mShow = 0;//广告加载失败的时候也继续后续流程
                    startAct(null);
                }
            }

            @Override
            public void onAdDismissed() {
                mEndShowTime = System.currentTimeMillis();
                // Duration in milliseconds from show to dismissal, cast to int for the log.
                mADLogCollector.ExDur((int) (mEndShowTime - mStartShowTime));
                startAct(null);
            }
        });
    }

    private void rememberThirdAdNumbs() {
        if (mIsShowSige || mIsADHub || mIsTopOn || mIsKjAd) {
            // Read, add one, write back to whichever store mIsFileSave selects; a stored 4 becomes
            // 5.
            long adNum = getAdNum() + 1;
            setAdNum(adNum);// 第几次使用了第三方广告 刷量
        }
    }

    private boolean quickLogin() {
        // The token is valid when expiry is nonzero, a token exists and the current time in
        // seconds is earlier; with now at 1000 s and expireIn 1200, login is quick.
        return mUserCache.getExpireIn() != 0 && !TextUtils.isEmpty(mUserCache.getAccessToken())
                && (System.currentTimeMillis() / 1000 < mUserCache.getExpireIn());
    }
    private void handleLogin(String skipUrl) {
        String userName = mUserCache.getUserName();
        // The password is passed only when remember-password is set, otherwise null.
        String userPwd = mUserCache.isUserRememberPassword() ? mUserCache.getUserPassword() : null;
        // Login type 1 skips re-adding the user to the user controller.
        if (mUserCache.getLoginType() != 1) {
            OpenAPIManager.getInstance().getUserController().addLoginUser(userName, userPwd,
                    7, BaseInfo.class, null);
        }
        OpenAPIManager.getInstance().enableLocalAPI(mOnlyExperienceMode);
        startMainAct(skipUrl);
    }

    private void startMainAct(String skipUrl) {
        // A bundle is built only when there is something to forward: the launch intent's content
        // extra, the skip URL, or both.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            String bundleContent = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
            if (!TextUtils.isEmpty(bundleContent)) {
                bundle = new Bundle();
                bundle.putString(ApplicationHelper.BUNDLE_KEY_CONTENT, bundleContent);
            }
        }
        if (skipUrl != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(ApplicationHelper.BUNDLE_KEY_SKURL, skipUrl);
        }
        IRouter iRouter = Router.build("com.bravora.modulemain.activity.MainActivity");
        if (bundle != null) {
            iRouter.with(bundle);
        }
        iRouter.go(this);
    }
    private void startAct(final String skipUrl) {
        if (mOnlyExperienceMode) {
            OpenAPIManager.getInstance().enableLocalAPI(mOnlyExperienceMode);
            startMainAct(skipUrl);
        } else {
            // If the guest-mode key was never stored, it is fetched asynchronously. On the UI
            // thread the result is saved as true only for the exact text "true", so null data or
            // an error saves false. startAct then runs again with the same URL, and the early
            // return skips finish so this screen stays until then.
            if (!mUserCache.IsShowExperienceModeKeyExist()) {
                // 获取服务器端游客模式配置
                DataBus.requestForResult(36, new BusCallback() {
                    @Override
                    public void onDataAvailable(int requestCode, final String data, IOException e) {
                        // 无论请求是否成功都继续后续流程
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUserCache.setIsShowExperienceMode(data != null && data.equals("true"));

                                startAct(skipUrl);
                            }
                        });
                    }
                });
                return;
            }

            // 上传一些数据
            uploadAdLog();

            // 上次登录的凭证仍然有效
            if (quickLogin()) {
                handleLogin(skipUrl);
                // 如果带有服务地图类型广告
            } else if (skipUrl != null && skipUrl.contains("servicemap")) {
                // 上次是以游客模式登录
                if (mUserCache.IsShowExperienceMode()) {
                    // 跳转到服务地图 直接以游客模式登录
                    mUserCache.setLoginTime(System.currentTimeMillis());
                    // Guest entry stamps the login time, enables the local API, sets login mode 0
                    // and opens main with the URL.
                    OpenAPIManager.getInstance().enableLocalAPI(true);
                    // 设置登陆模式
                    mUserCache.setUserLoginMode(0);
                    startMainAct(skipUrl);

                } else {// 上次没有以游客登录
                    Bundle bundle = new Bundle();
                    // Tells the login screen, by class name, which screen opened it.
                    bundle.putString("from_register_class_key", "com.dalvafen.modulelogin.activity.SplashActivity");
                    Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").with(bundle).go(SplashActivity.this);
                }

            } else {// 没有上次登陆重新走正常的登录流程
                Bundle bundle = new Bundle();
                bundle.putString("from_register_class_key", "com.dalvafen.modulelogin.activity.SplashActivity");
                Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").with(bundle).go(SplashActivity.this);
            }
        }
        // Runs after every routing branch, but not on the asynchronous fetch path, which returned
        // earlier.
        finish();
    }

    private void uploadAdLog() {
        // The first true flag wins in this fixed order; with none true, no type is set before
        // upload.
        if (mIsShowSige) {// Sige广告
            mADLogCollector.type(3);
        } else if (mIsADHub) {// 广告Hub
            mADLogCollector.type(4);
        } else if (mIsTopOn) {// TopOn广告
            mADLogCollector.type(5);
        } else if (mIsKjAd) {// 快接广告
            mADLogCollector.type(6);
        }
        mADLogCollector.upload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check is needed because onCreate returns before initAdSdk for a non-root launch
        // and skips it when ads are disabled.
        if (mAdSdk != null) {
            mAdSdk.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdSdk != null) {
            mAdSdk.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdSdk != null) {
            mAdSdk.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdSdk != null) {
            mAdSdk.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdSdk != null) {
            mAdSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mAdSdk != null) {
            mAdSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 写文件的方法
     *
     * @param writeStr 写入的内容，这里是字符串
     */
    private void writeFiles(String writeStr, String filename) {
        try {
            // Uses a fixed directory under the external storage root, created if missing. The file
            // is overwritten with the string's bytes in the default charset, and any error is
            // printed and ignored, so a failed write leaves the old value.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path, "SigeLoadNum");
            // 判断SigeLoadNum文件夹是否存在,如果不存在就创建
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileText = new File(file, filename);

            FileOutputStream fos = new FileOutputStream(fileText);
            byte[] buf = writeStr.getBytes();
            fos.write(buf);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读文件的方法
     *
     * @return 读到的第一行内容
     */
    private String readFiles(String filename) {
        String temp = "";
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path, "SigeLoadNum");
            // 判断SigeLoadNum文件是否存在，不存在则创建这个目录
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileText = new File(file, filename);
            FileInputStream fis = new FileInputStream(fileText);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            // Only the first line is read: an empty file gives null, and any exception leaves the
            // initial empty string.
            temp = br.readLine();
            fis.close();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void setAdNum(long adNum) {
        if (mIsFileSave) {
            writeFiles(adNum + "", "num.txt");
        } else {
            HabitCache.setShowAdNumbers(adNum);
        }
    }

    public long getAdNum() {
        if (mIsFileSave) {
            String s = readFiles("num.txt");
            // Null or empty content seeds the file with "0" and returns 0; content "7" returns 7.
            if (TextUtils.isEmpty(s)) {
                writeFiles(0 + "", "num.txt");
                return 0;
            }
            return Long.parseLong(s);
        }
        return HabitCache.getShowAdNumbers();
    }
}
