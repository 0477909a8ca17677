/*
 * Looks up a PresetHintDialog's title, entry, preset image, tips and button views by resource id
 * and stores them in the dialog's fields. It also sends clicks on the clear, cancel and confirm
 * views to the dialog's no-argument handlers. Each required lookup fails when its id is absent
 * from the source view, so the dialog's layout must be in place before construction. unbind
 * reverses the binding and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class PresetHintDialog_ViewBinding implements Unbinder {
  private PresetHintDialog target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * dialog's own fields are nulled.
   */
  private View clearIvClickView;
  private View cancelTvClickView;
  private View confirmTvClickView;

  /**
   * Searches the dialog window's decor view, so the content view must already be set on the
   * dialog.
   */
  public PresetHintDialog_ViewBinding(PresetHintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PresetHintDialog_ViewBinding(final PresetHintDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.main_preset_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPresetEditLl = Utils.findRequiredViewAsType(source, R.id.main_preset_dialog_preset_ll, "field 'mPresetEditLl'", LinearLayout.class);
    target.mPresetEditEt = Utils.findRequiredViewAsType(source, R.id.main_preset_dialog_name_et, "field 'mPresetEditEt'", EditText.class);
    target.mPresetIv = Utils.findRequiredViewAsType(source, R.id.main_preset_dialog_preset_iv, "field 'mPresetIv'", ImageView.class);
    View view;
    // One lookup feeds both the field and the listener, which is why the description names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.main_preset_dialog_clear_iv, "field 'mPresetClearIv' and method 'onClickClear'");
    target.mPresetClearIv = Utils.castView(view, R.id.main_preset_dialog_clear_iv, "field 'mPresetClearIv'", ImageView.class);
    clearIvClickView = view;
    // The debouncing listener suppresses rapid repeat clicks; the clicked view p0 is dropped
    // because onClickClear takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_preset_dialog_cancel_tv, "field 'mCancelTv' and method 'onClickCancel'");
    target.mCancelTv = Utils.castView(view, R.id.main_preset_dialog_cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_preset_dialog_confirm_tv, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = Utils.castView(view, R.id.main_preset_dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.presetTipsTv = Utils.findRequiredViewAsType(source, R.id.preset_dialog_preset_tips_tv, "field 'presetTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PresetHintDialog target = this.target;
    // The first call clears target, so a second call throws here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPresetEditLl = null;
    target.mPresetEditEt = null;
    target.mPresetIv = null;
    target.mPresetClearIv = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.presetTipsTv = null;

    // Detaching the listeners drops the views' references to the anonymous classes that capture
    // the dialog.
    clearIvClickView.setOnClickListener(null);
    clearIvClickView = null;
    cancelTvClickView.setOnClickListener(null);
    cancelTvClickView = null;
    confirmTvClickView.setOnClickListener(null);
    confirmTvClickView = null;
  }
}
