package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 云存储
 */
public interface CloudStoreCollector extends IStsLogCollector {

    /**
     * 套餐页进入次数
     */
    void packagePageCnt();

    /**
     * IOT页进入次数
     */
    void iotPageCnt();

    /**
     * 兑换页进入次数
     */
    void exchangePageCn();

    /**
     * 订单页进入次数
     */
    void orderPageCnt();

    /**
     * 明细页进入次数
     */
    void detailPageCnt();

    /**
     * FAQ页进入次数
     */
    void fBPageCnt();

    /**
     * 描述页进入次数
     */
    void descPageCnt();
}
