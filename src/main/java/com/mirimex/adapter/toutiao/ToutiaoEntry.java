/*
 * Initialises the TTAdSdk when the application is created, using init parameters and a context
 * held by the BaseDxAdEntry parent. Each missing prerequisite ends the call with onFail:
 * parameters, the SDK class on the class path, or an app id. Missing values use code 111 and a
 * missing class uses 112. Otherwise the SDK is initialised, and onSuccess follows directly after
 * the init call.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mirimex.Ut;
import com.mirimex.ad.BaseDxAdEntry;
import com.mirimex.ad.DxAdError;

public class ToutiaoEntry extends BaseDxAdEntry {

    public ToutiaoEntry() {
        sdkNm = ToutiaoConstants.SDK_NAME;
        sdkVer = "3.3.0.0";
        sdkPermission = ToutiaoConstants.SDK_PERMISSION;
    }

    @Override
    public boolean isNeedPermissionInit() {
        return false;
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void onPermissionDoInit() {

    }

    @Override
    public void onApplicationCreate() {
        if (mInitParams == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new DxAdError(111, ToutiaoConstants.MSG_PARAMS_NULL));//参数为空
            }
            return;
        }
        // The class is looked up by name first, so an absent SDK is reported as a failure instead
        // of TTAdSdk being touched.
        Class cls = Ut.getCls(mContext.getClassLoader(), ToutiaoConstants.AD_CLASS_NAME);
        if (cls == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new DxAdError(112, ToutiaoConstants.MSG_CLASS_NULL));//类缺失
            }
            return;
        }
        String appId = mInitParams.optString(ToutiaoConstants.KEY_APP_ID);
        if (Ut.isStringEmpty(appId)) {
            if (mInitListener != null) {
                mInitListener.onFail(new DxAdError(111, "appid is null!!"));//参数为空
            }
            return;
        }
        boolean isDebug = false;
        String debugStr = mInitParams.optString(ToutiaoConstants.KEY_DEBUG);
        // Debug is on only when the value equals DEBUG_VALUE exactly; an absent key gives an empty
        // string from optString and leaves it off.
        if (debugStr != null && ToutiaoConstants.DEBUG_VALUE.equals(debugStr)) {
            isDebug = true;
        }
        TTAdSdk.init(mContext.getApplicationContext(), new TTAdConfig.Builder()
                .appId(appId)
                .appName(Ut.getAppName(mContext))
                .titleBarTheme(1)
                .allowShowPageWhenScreenLock(true)
                .debug(isDebug)
                .directDownloadNetworkType(new int[]{4, 3, 5})
                .build());
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
    }
}
