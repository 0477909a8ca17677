/*
 * Lifecycle handler for another ad source, using the same pause-and-resume scheme as ADHubLife.
 * The canJumpImmediately flag must already be set when gotoNext runs for the dismissal to reach
 * the shared listener.
 */
package com.dalvafen.modulelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;

import java.util.Iterator;
import java.util.List;

public class KjAdLife extends BaseAdLife {

    public boolean canJumpImmediately = false;
    private Handler mHandler = new Handler();
    private FrameLayout adsParent;
    private Context mContext;

    public KjAdLife(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // A gotoNext call during the pause set the flag, so this resume finishes the ad; otherwise
        // it only arms the flag.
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the other handler, this one consumes no key.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void gotoNext() {
        // Dismissal is sent only when the flag is already set; a first call with the flag clear
        // only sets it.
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
                // Picks the splash value of the first advert entry of type 6, the same search as
                // the other handler with a different type; it returns null when no entry matches.
                if (bean.getType() == 6) {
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
