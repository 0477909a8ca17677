/*
 * Pairs an OSS SDK object summary with an isPlaying flag, so a UI state flag can travel with the
 * SDK object without changing the SDK type.
 */
package com.bradelor.moduleperson.pojo;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;

public class MyOSSObjectSummary {

    private boolean isPlaying;

    /**
     * Held by reference and null until set.
     */
    private OSSObjectSummary ossObjectSummary;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public OSSObjectSummary getOssObjectSummary() {
        return ossObjectSummary;
    }

    public void setOssObjectSummary(OSSObjectSummary ossObjectSummary) {
        this.ossObjectSummary = ossObjectSummary;
    }
}
