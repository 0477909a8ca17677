/*
 * Binds a ListSelcetTimeDialog's recycler view and its two buttons from a view tree, and sends
 * button clicks to the dialog's onViewClicked and onConfirmClicked. The constructor fills the
 * dialog's fields and keeps the two clicked views. unbind() later clears both; it may run only
 * once, because a second call throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class ListSelcetTimeDialog_ViewBinding implements Unbinder {
  private ListSelcetTimeDialog target;

  /**
   * Kept only so unbind() can detach the click listeners from these views.
   */
  private View cancelBtnClickView;
  private View confirmBtnClickView;

  public ListSelcetTimeDialog_ViewBinding(ListSelcetTimeDialog target) {
    // Searches the dialog window's decor view, so the dialog must already have a window when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ListSelcetTimeDialog_ViewBinding(final ListSelcetTimeDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the tree or the view has another type;
    // the quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnClickView = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap has been
    // handled, so onViewClicked is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ListSelcetTimeDialog target = this.target;
    // Nulling target first makes a second unbind() fail here, before any field or listener is
    // touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;

    // Removing the listeners drops the anonymous listeners, and with them their hold on the
    // dialog.
    cancelBtnClickView.setOnClickListener(null);
    cancelBtnClickView = null;
    confirmBtnClickView.setOnClickListener(null);
    confirmBtnClickView = null;
  }
}
