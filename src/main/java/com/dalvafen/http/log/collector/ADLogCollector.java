/*
 * Declares the ad statistics log operations: ad type, error, media and jump URLs, show, click, ad
 * ID, display duration and source. It extends the shared IStsLogCollector contract that ADLogger
 * implements.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface ADLogCollector extends IStsLogCollector {

    // 广告类型
    void type(int type);

    // self为true时记录为自定义广告的错误
    void error(boolean self, String err);

    // 保存广告下载地址
    void mediaUrl(String mediaUrl);

    // 保存广告跳转地址
    void skipUrl(String skipUrl);

    // 广告展示状态
    void show(boolean self);

    // 广告点击
    void click();

    // 广告ID
    void adId(String adId);

    // 广告展示时间
    void ExDur(int duration);

    // 广告来源
    void AdSource(int source);
}
