/*
 * Controls the TopOn splash and delays its dismissal while the activity is in the background.
 * canJumpImmediately is the shared state: onPause clears it, and onResume dismisses when it is set
 * and then sets it. gotoNext sends onAdDismissed only when the flag is set and otherwise just sets
 * it, so a dismissal asked for while paused happens on the next resume. Back and Home key events
 * are consumed. initView fits the ad container to the screen orientation.
 */
package com.dalvafen.modulelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvafen.modulelogin.R;

import java.util.Map;

/**
 * TopOn开屏广告
 */
public class TopOnAdLife extends BaseAdLife {

    private int mTotalTime = 5000;
    private Handler mHandler = new Handler();
    private Context mContext;


    // 是否可以跳过返回当前页面或到下个页面
    public boolean canJumpImmediately = false;
    private FrameLayout adsParent;//广告的布局


    private Map<String, Object> mLocalMap;


    public TopOnAdLife(Context context) {
        mContext = context;
    }

    /**
     * Example: on the first resume the flag is false, so nothing happens and it becomes true. If
     * gotoNext runs while paused, it sets the flag, and the next resume then finds it true and
     * dismisses.
     */
    @Override
    public void onResume() {
        //后台切换到前台
        if (canJumpImmediately) {
            gotoNext();
        }
        canJumpImmediately = true;
    }

    @Override
    public void onPause() {
        //返回后台就暂停了，避免返回前台就跳过到下一个页面去了
        canJumpImmediately = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当广告正在显示时，点击返回键或Home键，不会进入主页面
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes these keys, so the activity does not act on them while the
            // ad is shown.
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    @Override
    public void onStop() {
    }


    @Override
    public void showSplash() {

    }

    /**
     * Requires a view with id ad_container in the activity's layout. Landscape locks to sensor
     * landscape with 90% of the width and the full height. Portrait or any other orientation locks
     * to sensor portrait with the full width and 85% of the height; for example, a 2400-pixel
     * height gives 2040.
     */
    private void initView() {
        adsParent = ((Activity) mContext).findViewById(R.id.ad_container);
        ViewGroup.LayoutParams params = adsParent.getLayoutParams();
        int orientation = ((Activity) mContext).getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.width = (int) (((Activity) mContext).getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = ((Activity) mContext).getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = ((Activity) mContext).getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (((Activity) mContext).getResources().getDisplayMetrics().heightPixels * 0.85);
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = ((Activity) mContext).getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (((Activity) mContext).getResources().getDisplayMetrics().heightPixels * 0.85);
        }
    }

    /**
     * When the flag is set, the splash is dismissed now. Otherwise the flag is set so that the
     * next onResume or gotoNext call dismisses it.
     */
    public void gotoNext() {
        if (canJumpImmediately) {
            if (sAdListener != null) {
                sAdListener.onAdDismissed();
            }
        } else {
            canJumpImmediately = true;
        }
    }

}
