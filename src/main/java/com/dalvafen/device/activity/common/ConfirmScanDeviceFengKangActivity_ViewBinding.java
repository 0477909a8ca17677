/*
 * Looks up the confirm-scan screen's views from a root view, stores them in the activity's fields
 * and sends the add button's clicks to onAddClicked. unbind reverses this once: it clears the
 * fields and the button's listener.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConfirmScanDeviceFengKangActivity_ViewBinding implements Unbinder {
  private ConfirmScanDeviceFengKangActivity target;

  private View view7f0a00ce;

  public ConfirmScanDeviceFengKangActivity_ViewBinding(ConfirmScanDeviceFengKangActivity target) {
    // Uses the window's decor view as the root that the views are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmScanDeviceFengKangActivity_ViewBinding(final ConfirmScanDeviceFengKangActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view has another type.
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.device_iv_status, "field 'mDeviceIv'", ImageView.class);
    target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.device_tv_device_id, "field 'mDeviceIdTv'", TextView.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.device_tv_prompt_1, "field 'mPrompt1Tv'", TextView.class);
    target.mNothingV = Utils.findRequiredView(source, R.id.device_tv_prompt_2, "field 'mNothingV'");
    view = Utils.findRequiredView(source, R.id.device_btn_add, "field 'mAddBtn' and method 'onAddClicked'");
    target.mAddBtn = Utils.castView(view, R.id.device_btn_add, "field 'mAddBtn'", Button.class);
    // Kept so that unbind can remove the click listener.
    view7f0a00ce = view;
    // The debouncing listener ignores clicks that come in quick succession, so one tap triggers
    // one add.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.mBackFl = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mBackFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ConfirmScanDeviceFengKangActivity target = this.target;
    // Unbinding works only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceIv = null;
    target.mDeviceIdTv = null;
    target.mPrompt1Tv = null;
    target.mNothingV = null;
    target.mAddBtn = null;
    target.mBackFl = null;

    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
  }
}
