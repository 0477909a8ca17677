package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtSplash implements IDxAd {

    FrameLayout bgLayout;
    private SplashAD splashAD;
    ImageView logoImg;
    private static final String FETCH_TIMEOUT_KEY=GdtConstants.FETCH_TIMEOUT_KEY;
    private static int logoId=-1,logoBottomId=-1;
    private static View logoBottomView=null;
    private static boolean isCustom;
    private static float hStep=0.0f;

    @Override
    public void show(Activity activity, ViewGroup container, String posId, JSONObject initActivity, IDxAdListener listener) {

        logoBottomView = null;
        TextView skipView=createSkipView(activity,initActivity,listener);
        int fetchDelay=0;
        if(initActivity!=null){
            try{
                String fetchDelayStr=initActivity.optString(FETCH_TIMEOUT_KEY);
                if(fetchDelayStr!=null){
                    fetchDelay=Integer.parseInt(fetchDelayStr);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        GdtEntry.getAppId();
        bgLayout = new FrameLayout(activity);
        if(-1 == logoId){
            logoId= Ut.getDrawableId(activity,Ut.deCode(""));
        }
        if(-1!=logoId){
            container.setBackgroundResource(logoId);
        }
        splashAD = new SplashAD(activity, skipView, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
               if(listener!=null){
                   listener.onAdDismissed();
               }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdFailed(new DxAdError(adError.getErrorCode(), adError.getErrorMsg()));
                }
            }

            @Override
            public void onADPresent() {
               if(skipView!=null){
                   skipView.setVisibility(View.VISIBLE);
               }
               if(logoImg!=null){
                   logoImg.setVisibility(View.VISIBLE);
               }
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
            public void onADTick(long l) {
                if(skipView!=null){
                    skipView.setText(String.format(SkipViewConstants.TICK_TEXT_FORMAT,Math.round(l/1000f)));
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {

            }
        }, fetchDelay);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int winHeight = metrics.heightPixels;
        LinearLayout bottomBg =null;
        bottomBg = new LinearLayout(activity);
        bottomBg.setOrientation(LinearLayout.VERTICAL);

        //创建自定义显示的组合布局
        View customLayout = null;
        ViewGroup bottomContainner=null;
        int customLayoutId = Ut.getLayoutId(activity,Ut.deCode(""));
        int adViewId = Ut.getId(activity,Ut.deCode(""));
        int logoViewId = Ut.getId(activity,Ut.deCode(""));
        if(-1 != customLayoutId && 0 != customLayoutId){
            ViewGroup rootView = (ViewGroup)LayoutInflater.from(activity).inflate(customLayoutId, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customLayout = rootView;
        }
        if(null != customLayout && -1 != adViewId && 0 != adViewId && -1 != logoViewId && 0 != logoViewId){
            bottomContainner = (ViewGroup)customLayout.findViewById(adViewId);
            logoBottomView = customLayout.findViewById(logoViewId);
            isCustom = true;
        }
        if(!isCustom){
            bottomContainner = new FrameLayout(activity);
            bottomContainner.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        splashAD.fetchAndShowIn(bottomContainner);
        if(winHeight > 2136){
            hStep = -0.05f;
        }
        LinearLayout.LayoutParams bottomLayoutParams = null;
        if(!isCustom){
            if(-1 == logoId || 0 == logoId){
                bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(winHeight*(0.8-hStep)));
            }
            bottomBg.addView(bottomContainner, bottomLayoutParams);


            logoBottomId = Ut.getLayoutId(activity,Ut.deCode(""));
            if(-1 != logoBottomId && 0 != logoBottomId && null == logoBottomView){
                bottomBg.removeView(bottomContainner);
                logoBottomView = LayoutInflater.from(activity).inflate(logoBottomId, null);
            }

            Ut.logD("logoId:"+logoId);
            if(null != logoBottomView){
                // 设置logo和广告的比例
                bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(winHeight*(0.8-hStep)));
                bottomBg.addView(bottomContainner, bottomLayoutParams);
                RelativeLayout.LayoutParams logoTipViewLayoutParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(winHeight*(0.2+hStep)));
                logoTipViewLayoutParams.addRule(RelativeLayout.BELOW, bottomContainner.getId());
                logoTipViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                logoBottomView.setLayoutParams(logoTipViewLayoutParams);
                bottomBg.addView(logoBottomView);
            }else if(-1 != logoId ){
                logoImg = new ImageView(activity);
                bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                bottomLayoutParams.weight = 0.2f;
                logoImg.setLayoutParams(bottomLayoutParams);
                bottomBg.addView(logoImg);
            }
        }

        if(!isCustom){
            bgLayout.addView(bottomBg);
        }else{
            bgLayout.addView(customLayout);
        }
        container.addView(bgLayout);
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
        logoBottomView = null;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject initActivity, IDxAdListener listener) {

    }
    private TextView createSkipView(final Activity act, JSONObject initParam, final IDxAdListener listener) {

        TextView skipTxt = new TextView(act);
        skipTxt.setTextColor(Color.WHITE);
        skipTxt.setTextSize(Ut.dip2px(act, 5));
        skipTxt.setVisibility(View.INVISIBLE);
        skipTxt.setGravity(Gravity.CENTER);
        skipTxt.setBackgroundResource(Ut.getResourceId(act, SkipViewConstants.SKIP_BACKGROUND_NAME, SkipViewConstants.SKIP_BACKGROUND_TYPE));
        FrameLayout.LayoutParams skipLayoutParams = new FrameLayout.LayoutParams(Ut.dip2px(act, 96), ViewGroup.LayoutParams.WRAP_CONTENT);
        skipLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        skipLayoutParams.rightMargin = Ut.dip2px(act, 10);
        skipLayoutParams.topMargin = Ut.dip2px(act, 10);
        //矩形点击区域
        skipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onAdDismissed();
                }
            }
        });
        act.addContentView(skipTxt, skipLayoutParams);

        return skipTxt;
    }

}
