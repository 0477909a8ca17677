/*
 * Builds an "AD" statistics entry for the one ad position given at construction. Most setters
 * write a key at once through put. Click is held in a field and written in beforeGenContent.
 * verifySelf rejects the entry until show or error has recorded a show result.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;

public class ADLogger extends CommonStsLog implements ADLogCollector {

    private static final String LOG_MODULE_AD = "AD";     // 模块名称

    private static final String AD_POSITION = "Position";   // 广告位置
    private static final String AD_TYPE = "Type";           // 广告类型
    private static final String AD_ERR = "Err";             // 广告错误信息
    private static final String AD_SELF_ERR = "SelfErr";    // 自定义广告错误信息
    private static final String AD_MEDIA_URL = "MediaURL";  // 广告下载地址
    private static final String AD_URL = "URL";             // 广告跳转地址
    private static final String AD_SHOW = "Show";           // 广告展示状态
    private static final String AD_SELF_SHOW = "SelfShow";  // 自定义广告展示状态
    private static final String AD_CLICK = "Click";         // 广告点击状态
    private static final String AD_ID = "AdId";             // 广告id
    private static final String AD_EX_DUR = "ExDur";             // 广告展示时间
    private static final String AD_SRC = "Src";             // 广告来源

    private int click = 0;
    /**
     * Stays -1 until show sets it to 1 or error sets it to 0.
     */
    private int show = -1; // -1 表示尚未记录展示结果

    public ADLogger(int position) {
        put(AD_POSITION, position);
    }

    @Override
    protected void beforeGenContent() {
        // Written on every call, so an entry with no click reports Click 0.
        put(AD_CLICK, click);
    }

    @Override
    protected boolean verifySelf() {
        return show != -1;
    }

    @Override
    public void type(int type) {
        put(AD_TYPE, type);
    }

    @Override
    public void error(boolean self, String err) {
        // An error counts as a failed show, so verifySelf passes after it. When self is true,
        // SelfShow and SelfErr are used instead of Show and Err.
        show = 0;
        put(self ? AD_SELF_SHOW : AD_SHOW, 0);
        // A null message still records the failed show, only without an error key.
        if (err != null) {
            put(self ? AD_SELF_ERR : AD_ERR, err);
        }
    }

    @Override
    public void mediaUrl(String mediaUrl) {
        if (!TextUtils.isEmpty(mediaUrl)) {
            put(AD_MEDIA_URL, mediaUrl);
        }
    }

    @Override
    public void skipUrl(String skipUrl) {
        if (!TextUtils.isEmpty(skipUrl)) {
            // Type is derived here and overwrites any earlier type call. A URL containing
            // cloudstore gives 1, one containing iotstore gives 2, and any other gives 0. A URL
            // containing both gives 1, because cloudstore is tested first.
            if (skipUrl.contains("cloudstore")) {
                type(1);
            } else if (skipUrl.contains("iotstore")) {
                type(2);
            } else {
                type(0);
            }
            put(AD_URL, skipUrl);
        }
    }

    @Override
    public void show(boolean self) {
        show = 1;
        put(self ? AD_SELF_SHOW : AD_SHOW, 1);
    }

    @Override
    public void click() {
        click = 1;
    }

    @Override
    public void adId(String adId) {
        put(AD_ID, adId);
    }

    @Override
    public void ExDur(int duration) {
        put(AD_EX_DUR, duration);
    }

    @Override
    public void AdSource(int source) {
        put(AD_SRC, source);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_AD;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

}
