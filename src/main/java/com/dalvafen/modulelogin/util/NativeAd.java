/*
 * Shows the app's own splash advertisement over the host activity's content, with a skip label and
 * a clickable image. onCreate adds a full-screen layout, wires both views and loads the image
 * cached by an earlier run to use as a placeholder. showSplash requests the ad list and starts a
 * five-second fallback timer. When the response arrives, updateUI either ends the splash or loads
 * the first ad image with Glide, caches it and starts a new timer for the display time. The shared
 * flag mIsClickSkip marks the splash as left, so late responses and timer ends do nothing after
 * that. onCreate must run before showSplash, because updateUI and the timer use the views that
 * onCreate sets up.
 */
package com.dalvafen.modulelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;

/**
 * 自有开屏广告，在自己SplashActivity
 */
public class NativeAd extends BaseAdLife {
    private ImageView mBackgroundIv;
    private TextView mSkipTv;
    // 跳过的url
    private String mADSkipUrl;
    // 图片地址
    private String mADImgUrl;
    /**
     * Set by a skip click, by an image click when a skip URL exists, by the timer's onFinish and
     * by onDestroy. The network callback and onFinish check it, so neither of them acts once the
     * splash is being left.
     */
    private boolean mIsClickSkip;
    /**
     * Replaced in showSplash and again in onResourceReady, so each cancel call reaches whichever
     * timer is current at that moment.
     */
    private MyCountDown mCountDown;
    private Context mContext;
    /**
     * Holds the image cached by an earlier run. It stays null when no cached file exists or the
     * file cannot be decoded, and Glide then loads without a placeholder.
     */
    private Drawable mDrawable;
    /**
     * The same name is used both to read the cache in onCreate and to write it in saveAdv, so the
     * placeholder is the ad image saved on an earlier run.
     */
    private String oldFileName = "AppAdvImg.jpg";//之前开屏广告的图片名称


    /**
     * The context must be an Activity, because setContentView, initView and the network callback
     * all cast it.
     */
    public NativeAd(Context context) {
        mContext = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated without a parent and then added on top of the activity's existing content
        // instead of replacing it.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.activity_my_splash, null));
        initView();

        File imgFile = new File(FileUtil.getIMGADV(oldFileName));
        if (imgFile.exists()) {
            // decodeFile returns null for an unreadable or non-image file, and mDrawable then
            // stays null.
            Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (bm != null) {
                mDrawable = new BitmapDrawable(mContext.getResources(), bm);
                Log.i("xxx", "onCreate: ------->"+mDrawable);
            }
        }

    }

    private void setContentView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((Activity) mContext).addContentView(view, lp);
    }

    @Override
    public void onDestroy() {
        // Setting the flag makes a late network response return early and keeps the timer's
        // onFinish from sending onAdDismissed.
        mIsClickSkip = true;
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void showSplash() {
        // The request starts before the timer. If no response cancels the timer first, its
        // onFinish ends the splash after 5000 ms, with a tick every 1000 ms.
        requestAdUrl();
        mCountDown = new MyCountDown(5000, 1000);
        mCountDown.start();
    }

    // 请求广告网址
    private void requestAdUrl() {
        // The IOException is never read; only a null or empty result makes updateUI end the
        // splash. The result is posted with runOnUiThread because it updates views.
        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(AppVersionUtil.getAppVersionName(mContext), "", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer o, LoginUserInfo loginUserInfo, IOException e) {
                // Checked before posting, so a response that arrives after the user left the
                // splash changes nothing.
                if (mIsClickSkip) {
                    return;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI(loginUserInfo);
                    }
                });
            }
        });
    }

    private void initView() {
        mSkipTv = ((Activity) mContext).findViewById(R.id.skip_tv);
        mBackgroundIv = ((Activity) mContext).findViewById(R.id.splash_bg_iv);
        // The timer is cancelled and the flag is set before onAdDismissed is sent, so the timer
        // cannot send the dismissal a second time.
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCountDown != null) {
                    mCountDown.cancel();
                }
                mIsClickSkip = true;
                if (sAdListener != null) {
                    sAdListener.onAdDismissed();
                }
            }
        });

        mBackgroundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash counts as left only when a skip URL exists. onAdClick is sent in
                // every case, with a null URL if no ad has loaded yet.
                if (!TextUtils.isEmpty(mADSkipUrl)) {
                    if (mCountDown != null) {
                        mCountDown.cancel();
                    }
                    mIsClickSkip = true;
                }
                if (sAdListener != null) {
                    sAdListener.onAdClick(mADSkipUrl);
                }
            }
        });
    }

    private void updateUI(LoginUserInfo result) {
        // With no ad, the skip label shows the plain text because onTick prints nothing while both
        // URLs are empty. Calling onFinish directly dismisses at once unless the flag is already
        // set.
        if (result == null || result.getList() == null || result.getList().size() < 1) {
            mBackgroundIv.setBackgroundColor(mContext.getResources().getColor(R.color.common_utils_white));
            mSkipTv.setText(mContext.getResources().getString(SrcStringManager.SRC_splash_skip));
            mCountDown.onFinish();
            return;
        }

        // Stops the fallback timer so a slow download cannot dismiss the splash. If the image then
        // fails, no timer runs and only onAdFailed is reported.
        mCountDown.cancel();
        // Only the first entry of the list is used.
        mADSkipUrl = result.getList().get(0).getImg_skipurl();
        mADImgUrl = result.getList().get(0).getImg_loadurl();
        if (sAdListener != null) {
            sAdListener.onAdLoading(mADImgUrl, mADSkipUrl);
        }
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mBackgroundIv.setImageBitmap(resource);
                mSkipTv.setText(mContext.getResources().getString(SrcStringManager.SRC_splash_skip));
                mSkipTv.setVisibility(View.VISIBLE);

                // The file is written on a background thread. The next onCreate decodes this file
                // as the placeholder.
                saveAdv(resource, oldFileName);

                // From here onTick shows the count, because the URLs are now set.
                mCountDown = new MyCountDown(SplashActivity.SHOW_ADV_MILLS_TIME, 1000);
                mCountDown.start();
                if (sAdListener != null) {
                    sAdListener.onAdShow(false);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                mBackgroundIv.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (sAdListener != null) {
                    sAdListener.onAdFailed(false, "");
                }
            }
        };

        // Both branches load the same URL and differ only in the placeholder.
        if (mDrawable == null) {
            Glide.with(mContext).asBitmap().load(result.getList().get(0).getImg_loadurl()).into(target);

        } else {
            Glide.with(mContext).asBitmap().load(result.getList().get(0).getImg_loadurl()).apply(new RequestOptions().placeholder(mDrawable))
                    .into(target);
        }
    }

    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (TextUtils.isEmpty(mADSkipUrl) && TextUtils.isEmpty(mADImgUrl))
                return;
            // Rounding keeps the label steady: 4987 ms left becomes 4.987 and rounds to 5, so it
            // reads "5 " plus the skip text. Integer division would show 4 right after the start.
            int secondsLeft = Math.round(millisUntilFinished / (float) 1000);
            mSkipTv.setText(String.format("%d " + mContext.getResources().getString(SrcStringManager.SRC_splash_skip), secondsLeft));
        }

        @Override
        public void onFinish() {
            // The guard lets the timer path send onAdDismissed at most once, even though updateUI
            // also calls onFinish directly.
            if (!mIsClickSkip) {
                mIsClickSkip = true;
                if (sAdListener != null) {
                    sAdListener.onAdDismissed();
                }
            }
        }
    }

    private void saveAdv(final Bitmap resource, final String fileName) {
        Log.i("xxx", "saveAdv: -------->"+fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.savePicCache(resource, FileUtil.getIMGADV(fileName));
            }
        }).start();
    }


}
