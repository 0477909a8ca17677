package com.mirimex.ad;

public interface IDxAdListener {
    public void onAdShow();
    public void onAdReward();
    public void onAdClick();
    public void onAdDismissed();
    public void onAdReady();
    public void onAdFailed(DxAdError error);
}
