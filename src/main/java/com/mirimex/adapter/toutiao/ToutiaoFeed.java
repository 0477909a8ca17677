/*
 * Loads one native feed ad from the TTAdSdk and draws it itself at the bottom of a host container.
 * show stores the activity, listener and container, reads size and vertical offset percentages
 * from config, and requests the ad. On arrival it keeps the first ad and calls setVisibility,
 * which rebuilds the view through addFeedView while visible. addFeedView sizes a wrapper from the
 * screen width and fills it according to the ad's image mode. It then adds a label and a close
 * image and registers the wrapper with the SDK for clicks and impressions. Activity, feed ad and
 * listener must all be set before anything is drawn.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ToutiaoFeed implements IDxAd {
    private ViewGroup container;
    private TTAdNative adNative;
    private Activity activity;
    IDxAdListener listener;
    boolean visible = true;
    /**
     * Most recent ad from onFeedAdLoad; it is kept across hide and show so the view can be
     * rebuilt.
     */
    TTFeedAd feedAd;
    /**
     * Percentages on a 0-100 scale: the width as a share of screen width, and the bottom margin as
     * a share of the remaining height. They keep their last parsed values across show calls.
     */
    private float sizePercent = 100f;
    private float yOffsetPercent = 0f;

    private void addFeedView(Activity activity, TTFeedAd feedAd, final IDxAdListener adListener) {
        // Every call starts from an empty container, so repeated setVisibility(true) rebuilds the
        // views rather than stacking them.
        container.removeAllViews();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float sizePercent = this.sizePercent / 100f;
        float yOffsetPercent = this.yOffsetPercent / 100f;

        // Example: on a 1080x1920 screen with size 100 and offset 50, width is 1080 and height is
        // (int)(1080/1.78) = 606. The bottom margin is (int)((1920-606)*0.5) = 657. Offset 0 puts
        // the ad flush with the bottom, and offset 100 puts its top at the screen's top edge.
        int width = (int) (dm.widthPixels * sizePercent);
        int height = (int) (width / 1.78);
        Ut.logI("feed view width:" + width + "height:" + height);
        int bottomMarginPx = (int) ((dm.heightPixels - height) * yOffsetPercent);
        Ut.logI("feed bottomMargin:" + bottomMarginPx);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = bottomMarginPx;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout layout = new RelativeLayout(activity);
        container.addView(layout, layoutParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //根据广告的素材类型显示对应的样式
        int imageMode = feedAd.getImageMode();
        // Modes handled: 5 is video and 3 is a single large image, while 4 and 2 are refused with
        // onAdFailed. Any other mode falls through with an empty wrapper that still gets the
        // label, the close image and interaction registration.
        switch (imageMode) {
            case 5:
                //视频类型，主要是用来展示视频广告， 视频可能是横版也可能是竖板
                RelativeLayout layout1 = new RelativeLayout(activity);
                layout.addView(layout1, params);
                View videoView = feedAd.getAdView();
                if (videoView != null) {
                    layout1.removeAllViews();
                    // A View can have only one parent, so the SDK's view is detached from its
                    // previous wrapper, as happens on every rebuild, before being added here.
                    if (videoView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    layout1.addView(videoView);
                    // This listener only logs; video playback events are not forwarded to
                    // adListener.
                    feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (ad != null) {
                                Ut.logI("视频加载成功");
                            }

                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            Ut.logI("errorCode: " + errorCode + "extraCode: " + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            if (ad != null) {
                                Ut.logI("视频开始播放");
                            }

                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            if (ad != null) {
                                Ut.logI("视频暂停播放");
                            }

                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (ad != null) {
                                Ut.logI("视频继续播放");
                            }

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (ToutiaoFeed.this.feedAd != null) {
                                Ut.logI("视频进度更新");
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            if (ad != null) {
                                Ut.logI("视频播放完成");
                            }
                        }

                    });
                } else {
                    // Returning here leaves the wrapper that was already added in the container.
                    adListener.onAdFailed(new DxAdError("广告视频view为null。"));
                    return;
                }
                break;
            case 3:
                //大图
                ImageView imageView = new ImageView(activity);
                layout.addView(imageView, params);
                List<TTImage> imageList = feedAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    TTImage image = imageList.get(0);
                    // Only the first image is used, and it must report itself valid; Glide then
                    // loads its URL asynchronously into the view.
                    if (image != null && image.isValid()) {
                        //显示广告图片
                        Glide.with(activity).load(image.getImageUrl()).into(imageView);
                    } else {
                        adListener.onAdFailed(new DxAdError("广告图已失效。"));
                        return;
                    }

                } else {
                    adListener.onAdFailed(new DxAdError("没有广告图。"));
                    return;
                }
                break;
            case 4:
                //组图
                adListener.onAdFailed(new DxAdError("不支持组图类型。"));
                return;
            case 2:
                //小图
                adListener.onAdFailed(new DxAdError("不支持小图类型。"));
                return;
            default:
                break;
        }

        //广告标签
        TextView tag = new TextView(activity);
        tag.setText("广告");
        tag.setTextColor(Color.DKGRAY);
        tag.setTextSize(9);
        // A 1 dp margin shared by the label and the close image.
        int margin = Ut.dip2px(activity, 1);

        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // On API 17+ the start and end rules are added alongside left and right, so the corners
        // follow the layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        tagParams.leftMargin = margin;
        tagParams.bottomMargin = margin;
        layout.addView(tag, tagParams);

        //关闭按钮
        ImageView close = new ImageView(activity);

        int size = Ut.dip2px(activity, 16);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        closeParams.rightMargin = margin;
        closeParams.bottomMargin = margin;
        layout.addView(close, closeParams);

        feedAd.setActivityForDownloadApp(activity);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(layout);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(layout);
        // The wrapper serves as both the click view and the creative view. Both click callbacks
        // map to onAdClick, and the impression callback maps to onAdShow.
        feedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Ut.logI("广告被点击");
                adListener.onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Ut.logI("广告创意按钮被点击");
                adListener.onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Ut.logI("广告曝光展示");
                adListener.onAdShow();
            }
        });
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
        // Afterwards isReady is false and setVisibility draws nothing until show runs again; the
        // feed ad reference is kept.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        this.activity = null;
    }

    @Override
    public boolean isReady() {
        // Same three conditions that setVisibility needs before it draws.
        return activity != null && feedAd != null && listener != null;
    }

    @Override
    public void setVisibility(boolean visibility) {
        visible = visibility;
        if (container != null) {
            // Showing rebuilds the whole view, while hiding only sets the container to GONE and
            // leaves its children in place.
            if (visible) {//重新添加feed view
                if (this.activity != null && this.feedAd != null && this.listener != null) {
                    Ut.logI("feed view visibility");
                    container.setVisibility(View.VISIBLE);
                    addFeedView(activity, feedAd, listener);
                }
            } else {
                Ut.logI("feed view gone");
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing is preloaded here; show both requests and draws the ad.
     */
    @Override
    public void load(Activity activity, ViewGroup viewGroup, String adPositionId, JSONObject config, IDxAdListener adListener) {

    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup, String adPositionId, JSONObject config, IDxAdListener adListener) {
        this.activity = activity;
        this.listener = adListener;
        this.container = viewGroup;

        // Missing or unparsable values keep the previous percentages; parse errors are only
        // printed.
        String yOffsetStr = config.optString("y_offset_percent");
        if (!Ut.isStringEmpty(yOffsetStr)) {
            try {
                yOffsetPercent = Float.parseFloat(yOffsetStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String sizeStr = config.optString("size_percent");
        if (!Ut.isStringEmpty(sizeStr)) {
            try {
                sizePercent = Float.parseFloat(sizeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPositionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onAdFailed(new DxAdError(i, s));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad is kept, and setVisibility draws it only if the last requested
                // visibility was visible.
                if (list != null && !list.isEmpty()) {
                    feedAd = list.get(0);
                    listener.onAdReady();
                    setVisibility(visible);
                    return;
                }
                listener.onAdFailed(new DxAdError("on FeedAdLoaded: ad is null."));
            }
        });
    }
}
