package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAdListener;
import com.mirimex.ad.banner.BaseDxBanner;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtBanner extends BaseDxBanner {

    private UnifiedBannerView bannerView;
    private ViewGroup mContainner;
    private static final String GDT_REFRESH_TIME_KEY = GdtConstants.REFRESH_TIME_KEY;
    private static final int GDT_BANNER_DEFAULT_REFRESH_TIME=30;
    private boolean mVisibility=true;

    @Override
    public void show(final Activity activity, ViewGroup container, String posId, JSONObject initActivity, final IDxAdListener listener) {
        String appId = GdtEntry.getAppId();
        onDestory(activity);
        this.mContainner = container;
        bannerView = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdFailed(new DxAdError(adError.getErrorCode(), adError.getErrorMsg()));
                }
            }

            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }


        });

        genLayoutParams(container, initActivity);
        container.addView(bannerView);
        bannerView.loadAD();
        setVisibility(mVisibility);
    }

    @Override
    public void setVisibility(boolean isVisible) {
        mVisibility=isVisible;
        if(mContainner!=null){
            mContainner.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {
        if(mContainner!=null){
            mContainner.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

}
