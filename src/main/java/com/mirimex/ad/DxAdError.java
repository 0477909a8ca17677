package com.mirimex.ad;

public class DxAdError {
    private int errorCode;//错误码
    private String errorMsg;//错误描述

    public static final int  ERRORCODE=100;//默认错误码
    public static final int  NOT_SUPPORT=101;//广告类型不支持
    public static final int  SHELL_SDK_NOT_INIT=102;//未初始化
    public static final int  NOT_GET_ALL_NEED_PERMSSION=103;//未获取到权限
    public static final int  POS_ID_OR_ADTYPE_ERROR=105;//广告类型或广告位id不对
    public static final int  AD_CONTIANNER_NULL=107;//广告容器为null
    public static final int  AD_GET_CONFIG_FAIL=108;
    public static final int  AD_SHOW_FAIL=109;//广告展示错误
    public static final int AD_LOAD_FAIL=110;//广告加载错误
    public static final int INIT_PARAM_EMPTY=111;//初始化参数为空
    public static final int JAR_MAIN_CLS_NOT_EXIST=112;//jar主类不存在
    public static final int PLATFORM_INIT_FAIL=113;
    public static final int NET_ERROR=114;

    public DxAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
    
    public DxAdError(String errorMsg){
        this.errorCode=ERRORCODE;
        this.errorMsg=errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }


    @Override
    public String toString() {
        return "DxAdError{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
