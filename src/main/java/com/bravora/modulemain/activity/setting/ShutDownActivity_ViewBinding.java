/*
 * Binds ShutDownActivity's annotated view fields to views in its layout through ButterKnife's
 * Unbinder contract. The one-argument constructor searches from the window's decor view. The
 * two-argument one looks up each id under a given root and assigns the cast result straight into
 * the activity's package-visible fields. unbind() clears those fields and the stored target, and
 * may be called only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DragRecyclerView;

/**
 * des: 定时关机
 */
public class ShutDownActivity_ViewBinding implements Unbinder {

    /**
     * Non-null only while bound; unbind() uses null here to detect a second call.
     */
    private ShutDownActivity target;

    @UiThread
    public ShutDownActivity_ViewBinding(ShutDownActivity target) {
        // The decor view is the window's root, so the lookup covers the whole content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShutDownActivity_ViewBinding(ShutDownActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // absent or the view has another type, so a layout change that drops or retypes one of
        // these views fails at bind time.
        target.mShutShow = Utils.findRequiredViewAsType(source, R.id.shut_show, "field 'mShutShow'", TextView.class);
        target.mShutCheckbox = Utils.findRequiredViewAsType(source, R.id.shut_checkbox, "field 'mShutCheckbox'", SwitchButton.class);
        target.mShutSwitch = Utils.findRequiredViewAsType(source, R.id.shut_switch, "field 'mShutSwitch'", RelativeLayout.class);
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
        target.mHourIndicateRv = Utils.findRequiredViewAsType(source, R.id.hour_indicate_rv, "field 'mHourIndicateRv'", DragRecyclerView.class);
        target.mHourIndicateLeftTv = Utils.findRequiredViewAsType(source, R.id.hour_indicate_left_tv, "field 'mHourIndicateLeftTv'", TextView.class);
        target.mHourIndicateRightTv = Utils.findRequiredViewAsType(source, R.id.hour_indicate_right_tv, "field 'mHourIndicateRightTv'", TextView.class);
        target.mDayTabTl = Utils.findRequiredViewAsType(source, R.id.day_tab_tl, "field 'mDayTabTl'", TabLayout.class);
        target.mScheduleCv = Utils.findRequiredViewAsType(source, R.id.schedule_cv, "field 'mScheduleCv'", CardView.class);
        target.mPrompt3Tv = Utils.findRequiredViewAsType(source, R.id.prompt3_tv, "field 'mPrompt3Tv'", TextView.class);
        target.mHourLayout = Utils.findRequiredViewAsType(source, R.id.hourLayout, "field 'mHourLayout'", LinearLayout.class);
        target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_sv, "field 'mContentSv'", ScrollView.class);

    }

    @Override
    public void unbind() {
        ShutDownActivity target = this.target;
        // A second unbind() throws here instead of clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the activity is no longer referenced from this binding
        // after unbind.
        this.target = null;

        target.mShutShow = null;
        target.mShutCheckbox = null;
        target.mShutSwitch = null;
        target.mPrompt1Tv = null;
        target.mHourIndicateRv = null;
        target.mHourIndicateLeftTv = null;
        target.mHourIndicateRightTv = null;
        target.mDayTabTl = null;
        target.mScheduleCv = null;
        target.mPrompt3Tv = null;
        target.mHourLayout = null;
        target.mContentSv = null;

    }
}
