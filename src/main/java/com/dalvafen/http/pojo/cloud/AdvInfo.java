/*
 * Plain serializable bean for one advertisement: the position string, the image address and the
 * address opened on click. Each is read and written through its own getter and setter, and the
 * class holds no other logic.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

/**
 * 一条广告：图片地址与点击跳转地址
 */
public class AdvInfo implements Serializable {
    private String position;     // 广告位置，"" 为开屏
    private String img_loadurl;  // 图片地址
    private String img_skipurl;  // 点击跳转地址

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImg_loadurl() {
        return img_loadurl;
    }

    public void setImg_loadurl(String img_loadurl) {
        this.img_loadurl = img_loadurl;
    }

    public String getImg_skipurl() {
        return img_skipurl;
    }

    public void setImg_skipurl(String img_skipurl) {
        this.img_skipurl = img_skipurl;
    }
}
