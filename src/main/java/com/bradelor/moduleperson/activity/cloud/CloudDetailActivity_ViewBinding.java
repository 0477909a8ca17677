/*
 * Connects a cloud-detail screen's activity to its layout by looking up each required view by id
 * and storing it in the activity's fields. Two views also get click handlers: the renew button
 * calls onClickRenew, and the upload notice frame calls onClickUpload. The constructor does all
 * lookups in one pass. unbind reverses it by clearing the activity's fields and detaching both
 * listeners. It may run only once per binding.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudDetailActivity_ViewBinding implements Unbinder {
  private CloudDetailActivity target;

  /**
   * Keeps the renew button view so unbind can detach its click listener later.
   */
  private View view2131493835;

  private View view2131494067;

  @UiThread
  public CloudDetailActivity_ViewBinding(CloudDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudDetailActivity_ViewBinding(final CloudDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source or the view is not the
    // requested type, so a layout change that drops one of these ids breaks the whole binding.
    target.mCloudNameTv = Utils.findRequiredViewAsType(source, R.id.cloud_name_tv, "field 'mCloudNameTv'", TextView.class);
    target.mRemainTv = Utils.findRequiredViewAsType(source, R.id.remain_tv, "field 'mRemainTv'", TextView.class);
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.cloud_msg_rdo, "field 'mMsgTv'", TextView.class);
    target.mCloudIv = Utils.findRequiredViewAsType(source, R.id.cloud_iv, "field 'mCloudIv'", ImageView.class);
    target.mGoodNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'mGoodNameTv'", TextView.class);
    target.mKeepTv = Utils.findRequiredViewAsType(source, R.id.keep_time_tv, "field 'mKeepTv'", TextView.class);
    target.mLengthTv = Utils.findRequiredViewAsType(source, R.id.cloud_length_tv, "field 'mLengthTv'", TextView.class);
    target.mValidateTv = Utils.findRequiredViewAsType(source, R.id.validate_tv, "field 'mValidateTv'", TextView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mEseeidTv = Utils.findRequiredViewAsType(source, R.id.eseeid_tv, "field 'mEseeidTv'", TextView.class);
    target.mUploadNoticeTv = Utils.findRequiredViewAsType(source, R.id.upload_notice_tv, "field 'mUploadNoticeTv'", TextView.class);
    // The renew button is found once as a plain View and then cast, because the same view fills
    // the mRenewBtn field and also receives the click handler.
    view = Utils.findRequiredView(source, R.id.renew_btn, "field 'mRenewBtn' and method 'onClickRenew'");
    target.mRenewBtn = Utils.castView(view, R.id.renew_btn, "field 'mRenewBtn'", Button.class);
    view2131493835 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // renewals.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRenew(clicked);
      }
    });
    target.mGoodName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodName'", TextView.class);
    target.mCloudArea = Utils.findRequiredViewAsType(source, R.id.cloud_area, "field 'mCloudArea'", TextView.class);
    target.mKeepTime = Utils.findRequiredViewAsType(source, R.id.keep_time, "field 'mKeepTime'", TextView.class);
    target.mLength = Utils.findRequiredViewAsType(source, R.id.service_length, "field 'mLength'", TextView.class);
    target.mValidate = Utils.findRequiredViewAsType(source, R.id.validate, "field 'mValidate'", TextView.class);
    target.mBindDevice = Utils.findRequiredViewAsType(source, R.id.bind_device, "field 'mBindDevice'", TextView.class);
    target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'mAreaTv'", TextView.class);
    // The upload notice frame gets only a click handler and no activity field, so this binding's
    // field is its only stored reference.
    view = Utils.findRequiredView(source, R.id.upload_notice_fl, "method 'onClickUpload'");
    view2131494067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUpload(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDetailActivity target = this.target;
    // A second unbind call finds target already null and throws instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity before its fields are cleared.
    this.target = null;

    target.mCloudNameTv = null;
    target.mRemainTv = null;
    target.mMsgTv = null;
    target.mCloudIv = null;
    target.mGoodNameTv = null;
    target.mKeepTv = null;
    target.mLengthTv = null;
    target.mValidateTv = null;
    target.mDeviceNameTv = null;
    target.mEseeidTv = null;
    target.mUploadNoticeTv = null;
    target.mRenewBtn = null;
    target.mGoodName = null;
    target.mCloudArea = null;
    target.mKeepTime = null;
    target.mLength = null;
    target.mValidate = null;
    target.mBindDevice = null;
    target.mAreaTv = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbinding.
    view2131493835.setOnClickListener(null);
    view2131493835 = null;
    view2131494067.setOnClickListener(null);
    view2131494067 = null;
  }
}
