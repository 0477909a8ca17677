/*
 * Binds seven views of a PresetPositionDialog by resource id into its fields and connects four of
 * them (the cancel frame and three buttons) to the dialog's click handlers. Each handler receives
 * the clicked view, which the dialog forwards to its own listener. Lookups fail on a missing id,
 * so the layout must already be set. unbind nulls the fields, then clears and releases the four
 * listener views, and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class PresetPositionDialog_ViewBinding implements Unbinder {
  private PresetPositionDialog target;

  /**
   * Kept only so unbind can remove the click listeners from these four views.
   */
  private View cancelFlClickView;
  private View leftBtnClickView;
  private View rightBtnClickView;
  private View middleBtnClickView;

  /**
   * Uses the window's decor view as the search root, which requires setContentView to have run on
   * the dialog.
   */
  public PresetPositionDialog_ViewBinding(PresetPositionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PresetPositionDialog_ViewBinding(final PresetPositionDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and casts it to the type given, here EditText.
    target.mControlEdt = Utils.findRequiredViewAsType(source, R.id.dialog_control_edit, "field 'mControlEdt'", EditText.class);
    View view;
    // For clickable views the lookup and the cast are separate so the same instance receives both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_fl, "field 'mCancelFl' and method 'onClickCancelFl'");
    target.mCancelFl = Utils.castView(view, R.id.dialog_cancel_fl, "field 'mCancelFl'", FrameLayout.class);
    cancelFlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the hint dialog, these handlers take the clicked view p0, and it is passed along
        // unchanged.
        target.onClickCancelFl(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_left_btn, "field 'mLeftBtn' and method 'onClickLeftBtn'");
    target.mLeftBtn = Utils.castView(view, R.id.dialog_left_btn, "field 'mLeftBtn'", Button.class);
    leftBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_right_btn, "field 'mRightBtn' and method 'onClickRightBtn'");
    target.mRightBtn = Utils.castView(view, R.id.dialog_right_btn, "field 'mRightBtn'", Button.class);
    rightBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRightBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_middle_btn, "field 'mMiddleBtn' and method 'onClickMiddleBtn'");
    target.mMiddleBtn = Utils.castView(view, R.id.dialog_middle_btn, "field 'mMiddleBtn'", Button.class);
    middleBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMiddleBtn(p0);
      }
    });
    target.mControlTv = Utils.findRequiredViewAsType(source, R.id.dialog_control_tv, "field 'mControlTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PresetPositionDialog target = this.target;
    // target is nulled on the first call, so calling unbind again throws rather than failing on
    // the nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlEdt = null;
    target.mCancelFl = null;
    target.mTitleTv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mMiddleBtn = null;
    target.mControlTv = null;

    // Clears each listener before dropping the reference, so the views no longer call into the
    // dialog.
    cancelFlClickView.setOnClickListener(null);
    cancelFlClickView = null;
    leftBtnClickView.setOnClickListener(null);
    leftBtnClickView = null;
    rightBtnClickView.setOnClickListener(null);
    rightBtnClickView = null;
    middleBtnClickView.setOnClickListener(null);
    middleBtnClickView = null;
  }
}
