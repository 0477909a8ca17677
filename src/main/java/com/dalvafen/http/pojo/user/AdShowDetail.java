/*
 * Holds three int settings for the splash ad and the top and bottom device banners; each defaults
 * to 0 when unset.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class AdShowDetail implements Serializable {
    private int splashAd;
    private int devTopBanner;
    private int devBottomBanner;

    public int getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public int getDevTopBanner() {
        return devTopBanner;
    }

    public void setDevTopBanner(int devTopBanner) {
        this.devTopBanner = devTopBanner;
    }

    public int getDevBottomBanner() {
        return devBottomBanner;
    }

    public void setDevBottomBanner(int devBottomBanner) {
        this.devBottomBanner = devBottomBanner;
    }
}
