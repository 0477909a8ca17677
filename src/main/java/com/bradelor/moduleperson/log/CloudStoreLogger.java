/*
 * Counts how often each cloud-store page is entered, keeping the counts in one shared instance,
 * and puts them into the CommonStsLog entries under source CloudStore. Each page method raises
 * only its own counter. beforeGenContent writes only counters above zero, so a page that was never
 * entered adds no key. isUploaded returns false and verifySelf returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.CommonStsLog;

public class CloudStoreLogger extends CommonStsLog implements CloudStoreCollector {

    private static final String CLOUD_STORE = "CloudStore";
    private static CloudStoreLogger mInstance;

    private int mPackagePageCnt;// 套餐页进入次数
    private int mIotPageCnt;// IOT页进入次数
    private int mExchangePageCnt;// 兑换页进入次数
    private int mOrderPageCnt;// 订单页进入次数
    private int mDetailPageCnt;// 明细页进入次数
    private int mFBPageCnt;// FAQ页进入次数
    private int mDescPageCnt;// 描述页进入次数

    /**
     * The outer check skips the lock once the instance exists. The inner check stops a thread that
     * waited on the lock from building a second instance.
     */
    public static CloudStoreLogger getInstance() {
        if (null == mInstance) {
            synchronized (CloudStoreLogger.class) {
                if (null == mInstance) {
                    mInstance = new CloudStoreLogger();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void packagePageCnt() {
        mPackagePageCnt++;
    }

    @Override
    public void iotPageCnt() {
        mIotPageCnt++;
    }

    @Override
    public void exchangePageCn() {
        mExchangePageCnt++;
    }

    @Override
    public void orderPageCnt() {
        mOrderPageCnt++;
    }

    @Override
    public void detailPageCnt() {
        mDetailPageCnt++;
    }

    @Override
    public void fBPageCnt() {
        mFBPageCnt++;
    }

    @Override
    public void descPageCnt() {
        mDescPageCnt++;
    }

    /**
     * For example, after two packagePageCnt calls and one fBPageCnt call, only PackagePageCnt=2
     * and FBPageCnt=1 are put. The counters are not reset here.
     */
    @Override
    protected void beforeGenContent() {
        if (mPackagePageCnt > 0) {
            put("PackagePageCnt", mPackagePageCnt);
        }
        if (mIotPageCnt > 0) {
            put("IOTPageCnt", mIotPageCnt);
        }
        if (mExchangePageCnt > 0) {
            put("ExchangePageCnt", mExchangePageCnt);
        }
        if (mOrderPageCnt > 0) {
            put("OrderPageCnt", mOrderPageCnt);
        }
        if (mDetailPageCnt > 0) {
            put("DetailPageCnt", mDetailPageCnt);
        }
        if (mFBPageCnt > 0) {
            put("FBPageCnt", mFBPageCnt);
        }
        if (mDescPageCnt > 0) {
            put("DescPageCnt", mDescPageCnt);
        }
    }

    @Override
    public String getSource() {
        return CLOUD_STORE;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

}
