/*
 * Binds the list row's text view and background layout onto a MyViewHolder and clears them again
 * on unbind. findRequiredViewAsType looks up each id in the row view and casts it, failing at bind
 * time if the view is missing. unbind clears its own target first, so it works only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ListSelcetTimeDialog$MyViewHolder_ViewBinding implements Unbinder {
  private ListSelcetTimeDialog.MyViewHolder target;

  public ListSelcetTimeDialog$MyViewHolder_ViewBinding(ListSelcetTimeDialog.MyViewHolder target,
      View source) {
    this.target = target;

    target.contentTitleTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTitleTv'", TextView.class);
    target.itemBgLl = Utils.findRequiredViewAsType(source, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListSelcetTimeDialog.MyViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTitleTv = null;
    target.itemBgLl = null;
  }
}
