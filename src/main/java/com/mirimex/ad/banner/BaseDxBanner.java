package com.mirimex.ad.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;

import org.json.JSONObject;

public abstract class BaseDxBanner implements IDxAd {
    public static final String BANNER_POS_KEY= "bannerPos";
    public static final String BANNER_POS_TOP= "banner_top";
    public static final String BANNER_POS_BOTTOM= "banner_bottom";
    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject initActivity, IDxAdListener listener) {

    }

    protected ViewGroup.LayoutParams genLayoutParams(ViewGroup container, JSONObject initActivity) {
        ViewGroup.LayoutParams layoutParams = null;
        if (container != null && initActivity != null) {
            if (container instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //如果为top广告，放在上面，否则放在下面
                if(BANNER_POS_TOP.equals(initActivity.optString(BANNER_POS_KEY))){
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }else {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
            } else if (container instanceof LinearLayout) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               if(BANNER_POS_TOP.equals(initActivity.optString(BANNER_POS_KEY))){
                   ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }else {
                   ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }

            } else if (container instanceof RelativeLayout) {
                // the container's own params belong to its parent: only a RelativeLayout parent takes these rules
                RelativeLayout.LayoutParams relativeLayout = container.getLayoutParams() instanceof RelativeLayout.LayoutParams
                        ? (RelativeLayout.LayoutParams) container.getLayoutParams() : null;
                if (relativeLayout != null) {
                    relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                if(BANNER_POS_TOP.equals(initActivity.optString(BANNER_POS_KEY))){
                    if (relativeLayout != null) {
                        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }else {
                    if (relativeLayout != null) {
                        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }
        }
        return layoutParams;
    }


    @Override
    public boolean isReady() {
        return true;
    }


}
