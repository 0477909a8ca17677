package com.bravora.commonutils.odm.round2;

/**
 * White-label switches of app features: the third-party advert platforms, and the customer
 * variant of the add-device screens.
 */
public class JAMe {

    private boolean ShowAdHub;
    private boolean ShowSige;
    private boolean ShowTopOnAd;
    private boolean ShowKjAd;
    private boolean ShowFengKang;

    public boolean isShowAdHub() {
        return ShowAdHub;
    }

    public boolean isShowSige() {
        return ShowSige;
    }

    public boolean isShowTopOnAd() {
        return ShowTopOnAd;
    }

    public boolean isShowKjAd() {
        return ShowKjAd;
    }

    public boolean isShowFengKang() {
        return ShowFengKang;
    }
}
