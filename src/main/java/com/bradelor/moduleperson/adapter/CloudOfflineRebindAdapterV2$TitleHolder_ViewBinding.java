/*
 * Attaches the TextView device_name_tv to a TitleHolder's title field and the ImageView
 * check_item_iv to its status field. It also makes taps on device_title_ll call the holder's
 * expand method. unbind clears both fields and the tap listener, and it can run only once, since
 * target is nulled on the first call.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$TitleHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV2.TitleHolder target;

  /**
   * Keeps the tapped view so that unbind can remove its listener.
   */
  private View view7f0b01f0;

  @UiThread
  public CloudOfflineRebindAdapterV2$TitleHolder_ViewBinding(
      final CloudOfflineRebindAdapterV2.TitleHolder target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.check_item_iv, "field 'status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_title_ll, "method 'expand'");
    view7f0b01f0 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
    // does not toggle expand twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expand();
      }
    });
  }

  @Override
  public void unbind() {
    CloudOfflineRebindAdapterV2.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.status = null;

    view7f0b01f0.setOnClickListener(null);
    view7f0b01f0 = null;
  }
}
