/*
 * Public fields for pending prompts (cloud upload, cloud purchase, motion, promotion, migration,
 * auto-binding) and a reconnect flag; every int starts at -1 and reconnect starts false.
 */
package com.bravora.modulemain.pojo;

public class WaitParam {

    public int promptCloudUploadStatus = -1;
    public int promptBuyCloud = -1;
    //是否显示推送消息
    public int promptMotionStatus = -1;
    //云存储促销弹窗
    public int promptCloudPromotion = -1;
    //云存储搬迁
    public int promptMigrateCloud = -1;
    //自动绑定云存储
    public int autoBindCloud = -1;
    //重连提示
    public boolean reconnect = false;

    public int promptedMotion = -1;

    public WaitParam() {
    }
}
