/*
 * Ties the pair-success screen's twelve view fields to views under a root view, and sends taps on
 * the add view and the eye view to the activity's onAddClicked and onClickEye. The two tapped
 * views are also kept here, because unbind must take their listeners off after it nulls the
 * fields. Unbind runs once; a second call throws.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.FlowLayout;

public class AddQrPairDeviceSuccessFengKangActivity_ViewBinding implements Unbinder {
  private AddQrPairDeviceSuccessFengKangActivity target;

  private View view7f0a0078;

  private View view7f0a011e;

  public AddQrPairDeviceSuccessFengKangActivity_ViewBinding(AddQrPairDeviceSuccessFengKangActivity target) {
    // The decor view is the root, so the activity must have set its content view first, or the
    // first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AddQrPairDeviceSuccessFengKangActivity_ViewBinding(final AddQrPairDeviceSuccessFengKangActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mCommonTitleBackFl'", FrameLayout.class);
    // Looked up once and cast apart, as this view serves both as the typed field and as the click
    // source; the message names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'mAddToListTv' and method 'onAddClicked'");
    target.mAddToListTv = Utils.castView(view, R.id.add_tv, "field 'mAddToListTv'", TextView.class);
    view7f0a0078 = view;
    // A debouncing listener ignores taps that come before the previous one has cleared the main
    // thread, so a quick double tap calls onAddClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.mUsualNickFl = Utils.findRequiredViewAsType(source, R.id.usual_nick_fl, "field 'mUsualNickFl'", FlowLayout.class);
    target.mNickEdt = Utils.findRequiredViewAsType(source, R.id.nick_edt, "field 'mNickEdt'", EditText.class);
    target.mExampleNickTv = Utils.findRequiredViewAsType(source, R.id.tv_example_nick, "field 'mExampleNickTv'", TextView.class);
    target.mSettingNickTv = Utils.findRequiredViewAsType(source, R.id.setting_nick_tv, "field 'mSettingNickTv'", TextView.class);
    target.mSettingPwdTv = Utils.findRequiredViewAsType(source, R.id.setting_pwd_tv, "field 'mSettingPwdTv'", TextView.class);
    target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'mPwdLayout'", LinearLayout.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mPwdEdt'", EditText.class);
    target.mPwdTipTv = Utils.findRequiredViewAsType(source, R.id.pwd_tip_tv, "field 'mPwdTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eye_pwd_imgBtn, "field 'mEyePwdIv' and method 'onClickEye'");
    target.mEyePwdIv = Utils.castView(view, R.id.eye_pwd_imgBtn, "field 'mEyePwdIv'", ImageView.class);
    view7f0a011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike onAddClicked, onClickEye is handed the tapped view.
        target.onClickEye(p0);
      }
    });
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mResultTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddQrPairDeviceSuccessFengKangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBackFl = null;
    target.mAddToListTv = null;
    target.mUsualNickFl = null;
    target.mNickEdt = null;
    target.mExampleNickTv = null;
    target.mSettingNickTv = null;
    target.mSettingPwdTv = null;
    target.mPwdLayout = null;
    target.mPwdEdt = null;
    target.mPwdTipTv = null;
    target.mEyePwdIv = null;
    target.mResultTv = null;

    // The listeners hold the activity, so clearing them keeps views that outlive the binding from
    // calling into it.
    view7f0a0078.setOnClickListener(null);
    view7f0a0078 = null;
    view7f0a011e.setOnClickListener(null);
    view7f0a011e = null;
  }
}
