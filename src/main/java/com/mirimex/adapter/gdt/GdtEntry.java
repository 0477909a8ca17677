package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.content.Context;

import com.mirimex.Ut;
import com.mirimex.ad.BaseDxAdEntry;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.InitListener;
import com.qq.e.comm.managers.GDTADManager;

import org.json.JSONObject;

public class GdtEntry extends BaseDxAdEntry{

    private static final String GDT_APPID_KEY=GdtConstants.APPID_KEY;
    private static final String GDT_CLS_NM=GdtConstants.MAIN_CLASS_NAME;
    private static String appId;

    public GdtEntry() {
        sdkNm=GdtConstants.SDK_NAME;
        sdkVer="4.232.1102";
        sdkPermission= GdtConstants.PERMISSIONS;
    }


    @Override
    public void attachBaseContext(Context ctx, JSONObject initParams,InitListener listener) {
        super.attachBaseContext(ctx,initParams,listener);
    }

    @Override
    public void onApplicationCreate() {
        if(mInitParams!=null && mInitParams.has(GDT_APPID_KEY)){
            appId=mInitParams.optString(GDT_APPID_KEY);
            if(Ut.isStringEmpty(appId)){
                if(mInitListener!=null){
                    mInitListener.onFail(new DxAdError(DxAdError.INIT_PARAM_EMPTY,sdkNm+":"+sdkVer+"appid 为空..."));
                }
                return;
            }
            GDTADManager.getInstance().initWith(mContext.getApplicationContext(),appId);
            Class mainCls = Ut.getCls(mContext.getClassLoader(), GDT_CLS_NM);
            if(mainCls==null){
                if(mInitListener!=null){
                    mInitListener.onFail(new DxAdError(DxAdError.JAR_MAIN_CLS_NOT_EXIST,sdkNm+":"+sdkVer+"找不到jar主类..."));
                }
                return;
            }
            if(mInitListener!=null){
                mInitListener.onSuccess();
            }
        }else{
            if(mInitListener==null){
                return;
            }
            mInitListener.onFail(new DxAdError(DxAdError.INIT_PARAM_EMPTY,sdkNm+":"+sdkVer+"初始化参数为空..."));

        }
    }

    @Override
    public void onPermissionDoInit() {

    }


    public static String getAppId() {
        return appId;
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

}
