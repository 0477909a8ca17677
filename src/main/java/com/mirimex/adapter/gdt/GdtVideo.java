/*
 * Adapts a rewarded video ad, whose SDK classes are reached only by reflection, to the IDxAd
 * interface. load builds a dynamic proxy for the SDK's listener interface, creates the reward
 * video object with it and starts loading. The proxy's handler matches SDK callbacks by method
 * name and turns them into IDxAdListener calls, and show then plays the loaded ad once. The
 * listener and the loaded flag are static, so every instance shares them and the latest load or
 * show decides who receives callbacks. Listeners without their own onAdReward are treated as
 * load-and-play: show reloads, and the video starts as soon as it loads.
 */
package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class GdtVideo implements IDxAd {

    private static boolean videoCached = false;
    /**
     * Set true only in the proxy's onADLoad callback. It is cleared by load, by show after one
     * play attempt, and by the auto-play path; isReady returns it.
     */
    static boolean adLoaded = false;
    /**
     * Receives all callbacks and is replaced by each load and by show for reward-aware listeners,
     * so an ad loaded earlier reports to the most recent listener.
     */
    static IDxAdListener hbAdListener = null;//广告加载接口


    /**
     * SDK reward video instance created by load; show checks that it is non-null before playing.
     */
    Object rewardVideoADObj;

    /**
     * Uses getDeclaredMethod, so only a no-argument onAdReward declared directly on the listener's
     * own class counts, and one inherited from a superclass is not found. A null listener throws
     * inside the try and yields false, as does a missing method.
     */
    public boolean isHasRewardMethod(IDxAdListener adListener) {//是否实现了激励的回调
        boolean isHas = false;
        try {
            Method onReward = adListener.getClass().getDeclaredMethod("onAdReward");
            isHas = true;
        } catch (Exception e) {
            isHas = false;
        }
        return isHas;
    }

    //加载广点通 激励视频
    @Override
    public void load(final Activity activity, ViewGroup viewGroup, String adPositionId, JSONObject config, IDxAdListener adListener) {
        hbAdListener = adListener;
        String gdtId = GdtEntry.getAppId();

        //广点通激励视频  监听器接口对象
        Class rewardVideoListenerCls = Ut.getCls(activity.getClassLoader(), GdtClasses.REWARD_VIDEO_LISTENER);


        InvocationHandler rewardVideoAdListenerHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object object, Method method, Object[] args) {

                // Dispatch is by method name only, so every overload of a name takes the same
                // branch; every branch returns null.
                String methodName = method.getName();
                if ("onError".equals(methodName)) {//加载错误
                    if (hbAdListener != null) {
                        if (args != null && args.length >= 1) {
                            Object adError = args[0];
                            // Code and message are read reflectively through the SDK error
                            // object's getter names; the code must come back as an Integer for the
                            // cast.
                            int errorCode = ((Integer) Ut.invokeMethod(activity.getClassLoader(), adError,
                                    adError.getClass().getName(), GdtMethods.GET_ERROR_CODE,
                                    new Class[]{})).intValue();
                            String errorMsg = String.valueOf(Ut.invokeMethod(activity.getClassLoader(), adError,
                                    adError.getClass().getName(), GdtMethods.GET_ERROR_MSG,
                                    new Class[]{}));
                            hbAdListener.onAdFailed(new DxAdError(errorCode, errorMsg));
                        }
                    }
                } else if ("onADLoad".equals(methodName)) {//加载成功
                    adLoaded = true;//加载成功
                    if (hbAdListener != null) {
                        hbAdListener.onAdReady();
                    }

                    // Without onAdReward the listener is in load-and-play mode. The video is shown
                    // straight away and the flag is cleared, so isReady stays false and show
                    // cannot replay it.
                    if (!isHasRewardMethod(hbAdListener)) {//仅仅加载视频
                        Ut.invokeMethod(activity.getClassLoader(), rewardVideoADObj,
                                GdtClasses.REWARD_VIDEO_AD, "showAD", new Class[]{});
                        adLoaded = false;
                    }

                } else if ("onVideoCached".equals(methodName)) {//视频缓存到本地
                    // 无需处理
                } else if ("onReward".equals(methodName)) {//激励回调
                    if (hbAdListener == null) {
                        return null;
                    }
                    // Reward-aware listeners get onAdReward here and onAdShow from onADShow; other
                    // listeners get their single onAdShow only at reward time.
                    if (isHasRewardMethod(hbAdListener)) {
                        hbAdListener.onAdReward();
                    } else {
                        //未实现onAdReward时按展示回调
                        hbAdListener.onAdShow();
                    }
                } else if ("onADShow".equals(methodName)) {// 视频播放页展示
                    //实现了onAdReward 才回调onAdShow
                    if (hbAdListener == null) {
                        return null;
                    }
                    if (isHasRewardMethod(hbAdListener)) {
                        hbAdListener.onAdShow();
                    }
                } else if ("onADClose".equals(methodName)) {//视频页关闭
                    if (hbAdListener != null) {
                        hbAdListener.onAdDismissed();
                    }
                } else if ("onADClick".equals(methodName)) {
                    if (hbAdListener != null) {
                        hbAdListener.onAdClick();
                    }
                }
                return null;
            }
        };

        Object rewardVideoADListenerObj = Proxy.newProxyInstance(
                activity.getClassLoader(),
                new Class[]{rewardVideoListenerCls},
                rewardVideoAdListenerHandler);

        // Cleared before the new SDK object replaces the old one, so isReady is false until this
        // load's onADLoad arrives.
        adLoaded = false;
        // Constructor signature is (Context, app id, position id, listener); the app id comes from
        // GdtEntry.
        rewardVideoADObj = Ut.newInstance(activity.getClassLoader(), GdtClasses.REWARD_VIDEO_AD, new Class[]{Context.class,
                        String.class, String.class, rewardVideoListenerCls},
                new Object[]{activity, gdtId, adPositionId, rewardVideoADListenerObj});
        Ut.invokeMethod(activity.getClassLoader(), rewardVideoADObj,
                GdtClasses.REWARD_VIDEO_AD, GdtMethods.LOAD_AD, new Class[]{});

    }

    @Override
    public boolean isReady() {

        return adLoaded;
    }


    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void setVisibility(boolean visibility) {

    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup, String adPositionId, JSONObject config, IDxAdListener adListener) {
        //加载广告
        if (!isHasRewardMethod(adListener)) {
            load(activity, viewGroup, adPositionId, config, adListener);
            return;
        }

        hbAdListener = adListener;

        if (rewardVideoADObj != null) {
            if (adLoaded) {
                // hasShown from the SDK guards against replaying the same loaded video. Both
                // outcomes clear adLoaded, so each load supports at most one play through this
                // method.
                boolean hasShown = ((Boolean) Ut.invokeMethod(activity.getClassLoader(), rewardVideoADObj,
                        GdtClasses.REWARD_VIDEO_AD, "hasShown", new Class[]{}));//激励视频在当前的 AppActivity 页面内是否已经展示过
                if (hasShown) {
                    if (hbAdListener != null) {
                        hbAdListener.onAdFailed(new DxAdError(110, "The video has been played, please reload."));//播放广告报错回调
                    }
                } else {
                    Ut.invokeMethod(activity.getClassLoader(), rewardVideoADObj,
                            GdtClasses.REWARD_VIDEO_AD, "showAD", new Class[]{});
                }
                adLoaded = false;
            } else {
                // Failure codes: 110 for an already shown video or a missing SDK object, while the
                // not-ready case carries only a message.
                if (hbAdListener == null) {
                    return;
                }
                hbAdListener.onAdFailed(new DxAdError("The video is not ready."));//播放广告报错回调
            }
        } else {
            if (hbAdListener == null) {
                return;
            }
            hbAdListener.onAdFailed(new DxAdError(110, "The video has not been loaded."));//播放广告报错回调
        }
    }

}
