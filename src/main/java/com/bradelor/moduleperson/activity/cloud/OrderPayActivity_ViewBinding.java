/*
 * Binds the order payment screen of an OrderPayActivity: order summary text views, four
 * payment-option rows, cancel and pay controls, and a reload row. Construction looks up every view
 * under a root view, stores it in the activity's fields and attaches debounced click listeners to
 * seven of those views, each forwarding to one handler on the activity. The seven views are also
 * kept in private fields. After unbind nulls every activity field, it uses them to remove the
 * listeners. unbind may run only once per binding.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value makes any later unbind throw.
   */
  private OrderPayActivity target;

  /**
   * There is one private View for each clickable row or button, set next to its listener in the
   * constructor. unbind calls setOnClickListener on all seven without a null check, so every one
   * of them must be assigned before unbind runs.
   */
  private View view7f0b04ea;

  private View view7f0b0559;

  private View view7f0b0578;

  private View view7f0b0582;

  private View view7f0b05aa;

  private View view7f0b0663;

  private View view7f0b0114;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be in place
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view has the wrong
    // class. The quoted text names the field, and the method too for clickable views, in that
    // error.
    target.mOrderDetailLl = Utils.findRequiredViewAsType(source, R.id.order_detail_ll, "field 'mOrderDetailLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reload_ll, "field 'mReloadLl' and method 'onClickReload'");
    target.mReloadLl = Utils.castView(view, R.id.reload_ll, "field 'mReloadLl'", LinearLayout.class);
    view7f0b0114 = view;
    // onClickReload and onClickPay receive the clicked view p0; the other handlers take no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload(p0);
      }
    });
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNum'", TextView.class);
    target.mOrderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'mOrderCount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mPrice'", TextView.class);
    target.mServiceLen = Utils.findRequiredViewAsType(source, R.id.service_length, "field 'mServiceLen'", TextView.class);
    target.mKeep = Utils.findRequiredViewAsType(source, R.id.record_keep, "field 'mKeep'", TextView.class);
    target.mDevice = Utils.findRequiredViewAsType(source, R.id.bind_device, "field 'mDevice'", TextView.class);
    target.mTotalPay = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalPay'", TextView.class);
    target.mGoodIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'mGoodIv'", ImageView.class);
    target.mGoodNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'mGoodNameTv'", TextView.class);
    target.mOrderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'mOrderNumTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.order_count_tv, "field 'mCountTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.order_price_tv, "field 'mPriceTv'", TextView.class);
    target.mLengthTv = Utils.findRequiredViewAsType(source, R.id.service_length_tv, "field 'mLengthTv'", TextView.class);
    target.mCycleTv = Utils.findRequiredViewAsType(source, R.id.record_keep_tv, "field 'mCycleTv'", TextView.class);
    target.mDevNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDevNameTv'", TextView.class);
    target.mEseeIdTv = Utils.findRequiredViewAsType(source, R.id.eseeid_tv, "field 'mEseeIdTv'", TextView.class);
    target.mPayPriceTv = Utils.findRequiredViewAsType(source, R.id.pay_price_tv, "field 'mPayPriceTv'", TextView.class);
    // Each payment row follows the same steps: find the row, cast it into its field, keep it for
    // unbind, then attach a debounced listener that calls that option's handler.
    view = Utils.findRequiredView(source, R.id.alipay_ll, "field 'mAlipayLl' and method 'onClickAlipay'");
    target.mAlipayLl = Utils.castView(view, R.id.alipay_ll, "field 'mAlipayLl'", LinearLayout.class);
    view7f0b04ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlipay();
      }
    });
    // The text and image views of an option are bound as plain fields; only the row container gets
    // a click handler here.
    target.mAlipayTv = Utils.findRequiredViewAsType(source, R.id.alipay_tv, "field 'mAlipayTv'", TextView.class);
    target.mAlipayDetailTv = Utils.findRequiredViewAsType(source, R.id.alipay_detail_tv, "field 'mAlipayDetailTv'", TextView.class);
    target.mAlipayChooseIv = Utils.findRequiredViewAsType(source, R.id.alipay_choose_iv, "field 'mAlipayChooseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wechat_pay_ll, "field 'mWechatLl' and method 'onClickWechat'");
    target.mWechatLl = Utils.castView(view, R.id.wechat_pay_ll, "field 'mWechatLl'", LinearLayout.class);
    view7f0b0582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'mWechatTv'", TextView.class);
    target.mWechatDetailTv = Utils.findRequiredViewAsType(source, R.id.wechat_detail_tv, "field 'mWechatDetailTv'", TextView.class);
    target.mWechatChooseIv = Utils.findRequiredViewAsType(source, R.id.wechat_choose_iv, "field 'mWechatChooseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.paypal_pay_ll, "field 'mPaypalLl' and method 'onClickPaypal'");
    target.mPaypalLl = Utils.castView(view, R.id.paypal_pay_ll, "field 'mPaypalLl'", LinearLayout.class);
    view7f0b0578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaypal();
      }
    });
    target.mPaypalTv = Utils.findRequiredViewAsType(source, R.id.paypal_tv, "field 'mPaypalTv'", TextView.class);
    target.mPaypalDetailTv = Utils.findRequiredViewAsType(source, R.id.paypal_detail_tv, "field 'mPaypalDetailTv'", TextView.class);
    target.mPaypalChooseIv = Utils.findRequiredViewAsType(source, R.id.paypal_choose_iv, "field 'mPaypalChooseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stripe_pay_ll, "field 'mStripeLl' and method 'onClickStripe'");
    target.mStripeLl = Utils.castView(view, R.id.stripe_pay_ll, "field 'mStripeLl'", LinearLayout.class);
    view7f0b0559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStripe();
      }
    });
    target.mStripeTv = Utils.findRequiredViewAsType(source, R.id.stripe_tv, "field 'mStripeTv'", TextView.class);
    target.mStripeDetailTv = Utils.findRequiredViewAsType(source, R.id.stripe_detail_tv, "field 'mStripeDetailTv'", TextView.class);
    target.mStripeChooseIv = Utils.findRequiredViewAsType(source, R.id.stripe_choose_iv, "field 'mStripeChooseIv'", ImageView.class);
    target.mOperaLl = Utils.findRequiredViewAsType(source, R.id.operate_bar_ll, "field 'mOperaLl'", LinearLayout.class);
    // castView requires the cancel_btn view to be a TextView, a Button subclass included, while
    // the pay_btn view below must be a Button.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClickCancel'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    view7f0b0663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // The debounce also applies to the pay action, so a rapid double tap reaches onClickPay once.
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onClickPay'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", Button.class);
    view7f0b05aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
    // If any lookup throws, the constructor stops there, and the fields and listeners after that
    // point are never set.
    target.mReloadTv = Utils.findRequiredViewAsType(source, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast with IllegalStateException instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field so the activity no longer holds the view tree; the activity must
    // not use these fields after unbind.
    target.mOrderDetailLl = null;
    target.mReloadLl = null;
    target.mOrderNum = null;
    target.mOrderCount = null;
    target.mPrice = null;
    target.mServiceLen = null;
    target.mKeep = null;
    target.mDevice = null;
    target.mTotalPay = null;
    target.mGoodIv = null;
    target.mGoodNameTv = null;
    target.mOrderNumTv = null;
    target.mCountTv = null;
    target.mPriceTv = null;
    target.mLengthTv = null;
    target.mCycleTv = null;
    target.mDevNameTv = null;
    target.mEseeIdTv = null;
    target.mPayPriceTv = null;
    target.mAlipayLl = null;
    target.mAlipayTv = null;
    target.mAlipayDetailTv = null;
    target.mAlipayChooseIv = null;
    target.mWechatLl = null;
    target.mWechatTv = null;
    target.mWechatDetailTv = null;
    target.mWechatChooseIv = null;
    target.mPaypalLl = null;
    target.mPaypalTv = null;
    target.mPaypalDetailTv = null;
    target.mPaypalChooseIv = null;
    target.mStripeLl = null;
    target.mStripeTv = null;
    target.mStripeDetailTv = null;
    target.mStripeChooseIv = null;
    target.mOperaLl = null;
    target.mCancelBtn = null;
    target.mPayBtn = null;
    target.mReloadTv = null;

    // Removes each listener so no anonymous listener keeps a reference to the activity. The order
    // of these pairs does not matter, since each clears one independent view.
    view7f0b0114.setOnClickListener(null);
    view7f0b0114 = null;
    view7f0b04ea.setOnClickListener(null);
    view7f0b04ea = null;
    view7f0b0582.setOnClickListener(null);
    view7f0b0582 = null;
    view7f0b0578.setOnClickListener(null);
    view7f0b0578 = null;
    view7f0b0559.setOnClickListener(null);
    view7f0b0559 = null;
    view7f0b0663.setOnClickListener(null);
    view7f0b0663 = null;
    view7f0b05aa.setOnClickListener(null);
    view7f0b05aa = null;
  }
}
