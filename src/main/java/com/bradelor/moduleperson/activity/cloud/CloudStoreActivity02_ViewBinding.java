/*
 * Finds the views of CloudStoreActivity02's layout by id, stores them in the activity's fields,
 * and attaches debounced click listeners that pass back and reload taps to onClick and
 * onClickReload. unbind undoes this: it clears all nine stored fields and detaches both listeners,
 * so an instance can be unbound only once.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.HorizontalProgressBar;

public class CloudStoreActivity02_ViewBinding implements Unbinder {
  private CloudStoreActivity02 target;

  private View view2131427520;

  private View view2131428882;

  public CloudStoreActivity02_ViewBinding(CloudStoreActivity02 target) {
    // Searches from the window's decor view, so every id below must already be in the activity's
    // inflated content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CloudStoreActivity02_ViewBinding(final CloudStoreActivity02 target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click target, so it is also kept in view2131427520 for
    // unbind to detach; findRequiredView throws when the id is missing instead of returning null.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131427520 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on back reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'mLayoutLoad'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.cloud_store_wv, "field 'mWebView'", WebView.class);
    target.mErrorPageLl = Utils.findRequiredViewAsType(source, R.id.webView_error_ll, "field 'mErrorPageLl'", LinearLayout.class);
    target.mErrorDesTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reload_tv, "field 'mReloadTv' and method 'onClickReload'");
    target.mReloadTv = Utils.castView(view, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
    view2131428882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the back handler, onClickReload receives the clicked view.
        target.onClickReload(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontal_view, "field 'mProgressBar'", HorizontalProgressBar.class);
    target.mTitleLine = Utils.findRequiredView(source, R.id.common_title_bottom_line, "field 'mTitleLine'");
  }

  @Override
  public void unbind() {
    CloudStoreActivity02 target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mProgress = null;
    target.mLayoutLoad = null;
    target.mWebView = null;
    target.mErrorPageLl = null;
    target.mErrorDesTv = null;
    target.mReloadTv = null;
    target.mProgressBar = null;
    target.mTitleLine = null;

    // Detaching the listeners drops their references to the activity, which they captured as
    // target.
    view2131427520.setOnClickListener(null);
    view2131427520 = null;
    view2131428882.setOnClickListener(null);
    view2131428882 = null;
  }
}
