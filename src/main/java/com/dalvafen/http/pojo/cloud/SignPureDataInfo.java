/*
 * Carries two strings that Gson binds by the keys in their SerializedName annotations, not by
 * field names, so renaming a field leaves its key unchanged; it implements Serializable directly
 * instead of extending BaseInfo.
 */
package com.dalvafen.http.pojo.cloud;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignPureDataInfo implements Serializable {

    @SerializedName("pre_entrustweb_id")
    private String mPreEntrustwebId;

    @SerializedName("wechat_appid")
    private String mWechatAppid;

    public String getPreEntrustwebId() {
        return mPreEntrustwebId;
    }

    public void setPreEntrustwebId(String mPreEntrustwebId) {
        this.mPreEntrustwebId = mPreEntrustwebId;
    }

    public String getWechatAppid() {
        return mWechatAppid;
    }

    public void setWechatAppid(String mWechatAppid) {
        this.mWechatAppid = mWechatAppid;
    }


}
