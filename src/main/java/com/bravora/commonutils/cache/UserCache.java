package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.SettingSharePreferencesManager;

/**
 * The signed-in user, kept in the preferences file {@code user_info}: account name and password,
 * the access token and when it expires, how and when the user signed in, whether guest
 * (experience) mode is offered, and the push registration ids of this phone.
 */
public class UserCache {

    private static final String SAVE_KEY = "user_info";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_REMEMBER_PASSWORD = "remember_password";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRE_IN = "expire_in";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_USER_LOGIN_MODE = "user_login_mode";
    private static final String KEY_SHOW_EXPERIENCE_MODE = "show_experience_mode";
    private static final String KEY_FCM_PUSH_REGISTER_ID = "fcm_push_register_id";
    private static final String KEY_HW_PUSH_REGISTER_ID = "hw_push_register_id";
    private static final String KEY_COMPANY_NUM = "company_num";
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_COMPANY_NICK_NAME = "company_nick_name";
    private static final String KEY_LAST_COMPANY_MSG = "last_company_msg";

    private static UserCache sInstance;

    private final Context mContext;
    private final SharedPreferences mSP;

    private UserCache(Context context) {
        mContext = context.getApplicationContext();
        mSP = mContext.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        sInstance = new UserCache(context);
    }

    /**
     * @return the cache; {@link #initialize(Context)} must have run before
     */
    public static UserCache getInstance() {
        return sInstance;
    }

    // ------------------------------ account ------------------------------

    public String getUserName() {
        return mSP.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        mSP.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getUserPassword() {
        return mSP.getString(KEY_USER_PASSWORD, "");
    }

    public void setUserPassword(String password) {
        mSP.edit().putString(KEY_USER_PASSWORD, password).apply();
    }

    public boolean isUserRememberPassword() {
        return mSP.getBoolean(KEY_REMEMBER_PASSWORD, false);
    }

    public void setUserRememberPassword(boolean remember) {
        mSP.edit().putBoolean(KEY_REMEMBER_PASSWORD, remember).apply();
    }

    // ------------------------------ token ------------------------------

    public String getAccessToken() {
        return mSP.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        mSP.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * @return the moment the access token expires, in seconds since 1970; 0 when unknown
     */
    public long getExpireIn() {
        return mSP.getLong(KEY_EXPIRE_IN, 0);
    }

    public void setExpireIn(long expireInSeconds) {
        mSP.edit().putLong(KEY_EXPIRE_IN, expireInSeconds).apply();
    }

    // ------------------------------ sign-in ------------------------------

    /**
     * @return how the account signed in: 0 with name and password, 1, 2 and 3 through a
     * third-party account
     */
    public int getLoginType() {
        return mSP.getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        mSP.edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    /**
     * @return when the user last signed in, in milliseconds; 0 when never
     */
    public long getLoginTime() {
        return mSP.getLong(KEY_LOGIN_TIME, 0);
    }

    public void setLoginTime(long loginTimeMillis) {
        mSP.edit().putLong(KEY_LOGIN_TIME, loginTimeMillis).apply();
    }

    /**
     * @return one of the {@code CommonConstant.LOGIN_MODE_*} values; LOGIN_MODE_NATIVE (0) is the
     * guest mode without an account
     */
    public int getUserLoginMode() {
        return mSP.getInt(KEY_USER_LOGIN_MODE, 0);
    }

    public void setUserLoginMode(int loginMode) {
        mSP.edit().putInt(KEY_USER_LOGIN_MODE, loginMode).apply();
    }

    // ------------------------------ guest (experience) mode ------------------------------

    /**
     * @return whether the server offers the guest mode; false until the answer is stored
     */
    public boolean IsShowExperienceMode() {
        return mSP.getBoolean(KEY_SHOW_EXPERIENCE_MODE, false);
    }

    /**
     * @return true once the server's answer on the guest mode has been stored
     */
    public boolean IsShowExperienceModeKeyExist() {
        return mSP.contains(KEY_SHOW_EXPERIENCE_MODE);
    }

    public void setIsShowExperienceMode(boolean show) {
        mSP.edit().putBoolean(KEY_SHOW_EXPERIENCE_MODE, show).apply();
    }

    // ------------------------------ push ------------------------------

    public String getFCMPushRegisterID() {
        return mSP.getString(KEY_FCM_PUSH_REGISTER_ID, "");
    }

    public void setFCMPushRegisterID(String id) {
        mSP.edit().putString(KEY_FCM_PUSH_REGISTER_ID, id).apply();
    }

    public String getHWPushRegisterID() {
        return mSP.getString(KEY_HW_PUSH_REGISTER_ID, "");
    }

    public void setHWPushRegisterID(String id) {
        mSP.edit().putString(KEY_HW_PUSH_REGISTER_ID, id).apply();
    }

    // ------------------------------ support company ------------------------------

    /**
     * @return how many companies give support for the user's devices
     */
    public int getCompanyNum() {
        return mSP.getInt(KEY_COMPANY_NUM, 0);
    }

    public void setCompanyNum(int companyNum) {
        mSP.edit().putInt(KEY_COMPANY_NUM, companyNum).apply();
    }

    /**
     * @return the id of the company last contacted for support; 0 when none
     */
    public int getCompanyId() {
        return mSP.getInt(KEY_COMPANY_ID, 0);
    }

    public void setCompanyId(int companyId) {
        mSP.edit().putInt(KEY_COMPANY_ID, companyId).apply();
    }

    public String getCompanyName() {
        return mSP.getString(KEY_COMPANY_NAME, "");
    }

    public void setCompanyName(String companyName) {
        mSP.edit().putString(KEY_COMPANY_NAME, companyName).apply();
    }

    public String getCompanyNickName() {
        return mSP.getString(KEY_COMPANY_NICK_NAME, "");
    }

    public void setCompanyNickName(String nickName) {
        mSP.edit().putString(KEY_COMPANY_NICK_NAME, nickName).apply();
    }

    /**
     * @return the JSON of the devices and company of the last support contact, or "" when none
     */
    public String getLastCompanyMsg() {
        return mSP.getString(KEY_LAST_COMPANY_MSG, "");
    }

    public void setLastCompanyMsg(String msg) {
        mSP.edit().putString(KEY_LAST_COMPANY_MSG, msg).apply();
    }

    // ------------------------------ adverts ------------------------------

    /**
     * Adverts are shown when the user's splash-advert switch is on. The switch lives in the
     * user's settings ({@link SettingSharePreferencesManager#isSplashAdEnabled()}) and is off by
     * default.
     */
    public boolean isAdEnabled() {
        return new SettingSharePreferencesManager(mContext, SettingSharePreferencesManager.SETTING)
                .isSplashAdEnabled();
    }
}
