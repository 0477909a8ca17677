/*
 * Binds the right-hand title text and its container onto AddLanDeviceActivity. Clicks on the text
 * are routed to onNextClicked through a debouncing listener. unbind clears both fields, detaches
 * the listener and then calls the parent's unbind.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddLanDeviceActivity_ViewBinding extends AddCommonDeviceActivity_ViewBinding {
  private AddLanDeviceActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View rightTitleView;

  public AddLanDeviceActivity_ViewBinding(AddLanDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddLanDeviceActivity_ViewBinding(final AddLanDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv' and method 'onNextClicked'");
    target.mCommonTitleRightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    rightTitleView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddLanDeviceActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;

    // Detaches the listener so the view no longer refers to the activity.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;

    super.unbind();
  }
}
