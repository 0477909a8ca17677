package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstial implements IDxAd {

    UnifiedInterstitialAD unifiedInterstitialAD;
    @Override
    public void show(final Activity activity, ViewGroup container, String posId, JSONObject initActivity, final IDxAdListener listener) {
        try{
            GdtEntry.getAppId();
            if(unifiedInterstitialAD!=null){
                unifiedInterstitialAD.close();
                unifiedInterstitialAD.destroy();
                unifiedInterstitialAD=null;
            }
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, posId,
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                            if(listener!=null){
                                listener.onAdReady();
                            }
                            unifiedInterstitialAD.show();
                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            if (listener != null) {
                                listener.onAdFailed(new DxAdError(adError.getErrorCode(), adError.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onADOpened() {

                        }

                        @Override
                        public void onADExposure() {
                            if(listener!=null){
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onADClicked() {
                            if(listener!=null){
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADClosed() {
                            if(listener!=null){
                                listener.onAdDismissed();
                            }
                        }
                    }
            );
            unifiedInterstitialAD.loadAD();
        }catch (Exception e){
            e.printStackTrace();
            if(listener!=null){
                listener.onAdFailed(new DxAdError(e.getMessage()));
            }
        }

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void setVisibility(boolean isVisible) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {
        if(unifiedInterstitialAD!=null){
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD=null;
        }

    }

    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject initActivity, IDxAdListener listener) {

    }
}
