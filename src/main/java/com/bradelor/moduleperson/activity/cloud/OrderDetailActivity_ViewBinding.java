/*
 * Wires the views of an order detail screen into an OrderDetailActivity's fields, sends clicks on
 * the reload row to its onClickReload method, and undoes both on unbind. The one-argument
 * constructor searches the activity's window decor view. The two-argument constructor accepts any
 * root view, looks up each required view by its R.id and casts it to the field's type. The binding
 * keeps the target and the one clickable view, so that unbind can clear the activity fields,
 * detach the listener and reject a second call.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Holds the reload row so unbind can remove its click listener after the activity's own
   * mReloadLl reference has been nulled.
   */
  private View view7f0b0114;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches from the window's decor view, so the activity's content must already be attached or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A findRequiredViewAsType call throws rather than returning null when the id is missing under
    // source or the view is not of the given class; the quoted string names the field in that
    // error.
    target.mGoodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'mGoodsIv'", ImageView.class);
    target.mGoodsNameTitle = Utils.findRequiredViewAsType(source, R.id.goods_name_title, "field 'mGoodsNameTitle'", TextView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNum'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mOrderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'mOrderCount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mPrice'", TextView.class);
    target.mServiceLen = Utils.findRequiredViewAsType(source, R.id.service_length, "field 'mServiceLen'", TextView.class);
    target.mKeep = Utils.findRequiredViewAsType(source, R.id.record_keep, "field 'mKeep'", TextView.class);
    target.mDevice = Utils.findRequiredViewAsType(source, R.id.bind_device, "field 'mDevice'", TextView.class);
    target.mOrderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'mOrderNumTv'", TextView.class);
    target.mOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'mOrderTimeTv'", TextView.class);
    target.mGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'mGoodsNameTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.order_count_tv, "field 'mCountTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.order_price_tv, "field 'mPriceTv'", TextView.class);
    target.mLengthTv = Utils.findRequiredViewAsType(source, R.id.service_length_tv, "field 'mLengthTv'", TextView.class);
    target.mCycleTv = Utils.findRequiredViewAsType(source, R.id.record_keep_tv, "field 'mCycleTv'", TextView.class);
    target.mDevNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDevNameTv'", TextView.class);
    target.mEseeIdTv = Utils.findRequiredViewAsType(source, R.id.eseeid_tv, "field 'mEseeIdTv'", TextView.class);
    target.mReloadTv = Utils.findRequiredViewAsType(source, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
    target.mOrderDetailLl = Utils.findRequiredViewAsType(source, R.id.order_detail_ll, "field 'mOrderDetailLl'", LinearLayout.class);
    // The reload row is looked up once and used twice: it is cast into mReloadLl and given the
    // click listener, so the field and the clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.reload_ll, "field 'mReloadLl' and method 'onClickReload'");
    target.mReloadLl = Utils.castView(view, R.id.reload_ll, "field 'mReloadLl'", LinearLayout.class);
    view7f0b0114 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
    // handled one, so a quick double tap calls onClickReload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so a second unbind sees null and throws
    // instead of running again.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsIv = null;
    target.mGoodsNameTitle = null;
    target.mOrderStatus = null;
    target.mOrderNum = null;
    target.mOrderTime = null;
    target.mGoodsName = null;
    target.mOrderCount = null;
    target.mPrice = null;
    target.mServiceLen = null;
    target.mKeep = null;
    target.mDevice = null;
    target.mOrderNumTv = null;
    target.mOrderTimeTv = null;
    target.mGoodsNameTv = null;
    target.mCountTv = null;
    target.mPriceTv = null;
    target.mLengthTv = null;
    target.mCycleTv = null;
    target.mDevNameTv = null;
    target.mEseeIdTv = null;
    target.mReloadTv = null;
    target.mOrderDetailLl = null;
    target.mReloadLl = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity reachable.
    view7f0b0114.setOnClickListener(null);
    view7f0b0114 = null;
  }
}
