/*
 * Binds QrCodeInputActivity's input field, confirm button and title text from the layout, and
 * wires debounced clicks on the confirm button and the title's back area to onClickConfirm and
 * onClickBack. unbind nulls the three fields and detaches both listeners, and it throws if called
 * a second time.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class QrCodeInputActivity_ViewBinding implements Unbinder {
  private QrCodeInputActivity target;

  private View view2131427729;

  private View view2131427700;

  public QrCodeInputActivity_ViewBinding(QrCodeInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeInputActivity_ViewBinding(final QrCodeInputActivity target, View source) {
    this.target = target;

    View view;
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.input_edt, "field 'mInputEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClickConfirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    view2131427729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    // This view gets only a listener and no field, so its description names just the method, and
    // it is kept only in view2131427700.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view2131427700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdt = null;
    target.mConfirmBtn = null;
    target.mTitleTv = null;

    // Removing these listeners ends their hold on the activity they captured as target.
    view2131427729.setOnClickListener(null);
    view2131427729 = null;
    view2131427700.setOnClickListener(null);
    view2131427700 = null;
  }
}
