package com.mirimex.ad.nativead;

public class NativeAdBean {
    public String iconUrl;
    public String title;
    public String desc;
    public String imageUrl;
    public String clickUrl;

    public String adId;
    public String platformName;
    public String ourPosId;

}
