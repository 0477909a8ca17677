/*
 * Lifecycle handler for a splash ad screen, driven by the hosting activity, which forwards its
 * callbacks. The canJumpImmediately flag decides when the ad is over: onPause clears it, onResume
 * either finishes through gotoNext or sets it, and gotoNext reports dismissal to the shared
 * AdListener only when the flag is already set. The class also consumes the back and home keys,
 * requests a set of runtime permissions, and can read a splash id from the advert configuration.
 */
package com.dalvafen.modulelogin.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;

import java.util.Iterator;
import java.util.List;

public class ADHubLife extends BaseAdLife {

    private static final String SKIP_TEXT = "跳过 %d";
    public boolean canJumpImmediately = false;
    private FrameLayout adsParent;
    private Handler mHandler = new Handler();
    private View mSkipView;
    private int mTotalTime = 5000;
    private Context mContext;

    public ADHubLife(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // If gotoNext ran while the screen was paused, it set the flag, so this resume finishes
        // the ad; otherwise the resume only arms the flag for a later gotoNext.
        if (this.canJumpImmediately) {
            this.gotoNext();
        }

        this.canJumpImmediately = true;
    }

    @Override
    public void onPause() {
        this.canJumpImmediately = false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initView() {
        adsParent = ((Activity)mContext).findViewById(R.id.ad_container);
        mSkipView = ((Activity)mContext).findViewById(R.id.skip_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed so they are not handled further; other keys pass
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }

    public void requestAllPower() {
        // Only the storage-write permission is checked, but when it is missing, all six
        // permissions are requested together with request code 1.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void gotoNext() {
        // A first call while the flag is clear only sets it, so dismissal is reported on a second
        // call or after onResume has armed the flag.
        if (this.canJumpImmediately) {
            if (sAdListener != null) {
                sAdListener.onAdDismissed();
            }
        } else {
            this.canJumpImmediately = true;
        }
    }

    private String getSplashId() {
        List<JAGeneral.AdvertBean> advertBeans = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        if (advertBeans != null && advertBeans.size() > 0) {
            Iterator<JAGeneral.AdvertBean> beanIterator = advertBeans.iterator();
            while (beanIterator.hasNext()) {
                JAGeneral.AdvertBean bean = beanIterator.next();
                // Returns the splash value of the first advert entry whose type is 4, or null when
                // there is no such entry or the list is empty.
                if (bean.getType() == 4) {
                    return bean.getSplash();
                }
            }
        }
        return null;
    }

    @Override
    public void showSplash() {

    }
}
