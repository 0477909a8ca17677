/*
 * Holds an advertisement row for the list. The constructor tags it with view type 10, which is
 * ListItemInfo.ITEM_AD. data carries DataBean entries, each with an image URL, a skip URL and a
 * duration.
 */
package com.dalvafen.modulelist.pojo.list;

import java.io.Serializable;
import java.util.List;

public class ADInfo extends ListItemInfo {

    private List<DataBean> data;

    public ADInfo() {
        // Set in the constructor so that every new ad row is already classed as ITEM_AD without a
        // call to setViewType.
        mViewType = 10;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so entries can be written with Java serialization.
     */
    public static class DataBean implements Serializable {

        private String mADImageUrl;

        private String mADSkipUrl;

        /*
         * 广告时长
         */
        private long exDur;

        public String getADImageUrl() {
            return mADImageUrl;
        }

        public void setADImageUrl(String ADImageUrl) {
            mADImageUrl = ADImageUrl;
        }

        public String getADSkipUrl() {
            return mADSkipUrl;
        }

        public void setADSkipUrl(String ADSkipUrl) {
            mADSkipUrl = ADSkipUrl;
        }

        public long getExDur() {
            return exDur;
        }

        public void setExDur(long exDur) {
            this.exDur = exDur;
        }
    }
}
