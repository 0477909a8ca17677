/*
 * Shows a template (express) banner from the TTAdSdk inside a host ViewGroup. show swaps in the
 * new container, reads the desired size from config and requests one banner express ad. When the
 * ad arrives it replaces any previous one, gets interaction and dislike callbacks, and is
 * rendered. A successful render places the ad view in the container and reapplies the stored
 * visibility. Clicks, shows, failures and dislikes are forwarded to the IDxAdListener passed to
 * show.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAdListener;
import com.mirimex.ad.banner.BaseDxBanner;

import java.util.List;

import org.json.JSONObject;

public class ToutiaoBanner extends BaseDxBanner {
    /**
     * Current banner; it is destroyed when a newer ad arrives and in onDestory.
     */
    TTNativeExpressAd expressAd;
    ViewGroup container;
    /**
     * Last requested visibility, kept so that a banner rendered later still honours a hide issued
     * before it arrived.
     */
    boolean visible = true;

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
        // Only the SDK ad is released; the container and its child views are left as they are.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        visible = visibility;
        if (container != null) {
            container.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show(final Activity activity, ViewGroup viewGroup, String adPositionId, JSONObject config, final IDxAdListener adListener) {

        // The previous container is emptied before it is replaced, so switching host views does
        // not leave an old banner behind.
        if (this.container != null) {
            container.removeAllViews();
        }
        this.container = viewGroup;
        genLayoutParams(this.container, config);

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Requested size in dp, defaulting to 375x60 unless both config values are non-empty.
        // Width is parsed first, so if only the height fails to parse, the width keeps its new
        // value and the height stays 60.
        float width = 375.0F;
        float height = 60.0F;
        try {
            String widthStr = config.optString("expressViewWidth");
            String heightStr = config.optString("expressViewHeight");
            if (!Ut.isStringEmpty(widthStr) && !Ut.isStringEmpty(heightStr)) {
                width = Float.parseFloat(widthStr);
                height = Float.parseFloat(heightStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPositionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        // These callbacks use the container field rather than the viewGroup argument, so a later
        // show with another container redirects rendering there.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adListener != null) {
                    adListener.onAdFailed(new DxAdError(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (adListener != null) {
                        adListener.onAdFailed(new DxAdError("list is empty"));
                    }
                    return;
                }
                // The old ad is destroyed before the reference is overwritten, and only the first
                // ad in the list is used, so repeated shows keep one live banner.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (adListener != null) {
                            adListener.onAdFailed(new DxAdError(code, msg));
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdReady();
                        }
                        container.removeAllViews();
                        // In landscape the view gets the rendered dp size converted to pixels, for
                        // example 375x60 dp. In portrait it spans the container's width and only
                        // the height is converted.
                        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (isLand) {
                            container.addView(view, Ut.dip2px(activity, (int) width), Ut.dip2px(activity, (int) height));
                        } else {
                            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, Ut.dip2px(activity, (int) height));
                        }
                        // Reapplies the stored flag, which sets the container to GONE if a hide
                        // was requested before rendering finished.
                        setVisibility(visible);
                    }
                });
                //展示前，请先使用此方法设置dislike事件
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // A dislike removes the banner from the container and reports it as
                        // dismissed; the ad object itself is kept.
                        Ut.logI("position: " + position + " ,value: " + value);
                        if (container != null) {
                            container.removeAllViews();
                        }
                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
                //开始渲染
                expressAd.render();
            }
        });
    }
}
