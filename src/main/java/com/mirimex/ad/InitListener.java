package com.mirimex.ad;

public interface InitListener {
    void onSuccess();
    void onFail(DxAdError error);
}
