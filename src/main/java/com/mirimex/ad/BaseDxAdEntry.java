package com.mirimex.ad;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseDxAdEntry implements IDxAdEntry {
    protected String sdkNm;
    protected String sdkVer;
    protected String[] sdkPermission;
    protected  JSONObject mInitParams;
    protected Context mContext;
    protected InitListener mInitListener;

    @Override
    public String getSdkNm() {
        return sdkNm;
    }

    @Override
    public String getSdkVer() {
        return sdkVer;
    }

    @Override
    public String[] getSdkPermission() {
        return sdkPermission;
    }

    @Override
    public void attachBaseContext(Context ctx, JSONObject mInitParams, InitListener listener) {
        this.mContext=ctx;
        this.mInitParams=mInitParams;
        this.mInitListener=listener;
    }
}
