/*
 * ButterKnife view binder: on construction it finds the activity's five required views by id and
 * assigns them to its fields, and unbind sets them back to null.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConnectQrPairDeviceODMActivity_ViewBinding implements Unbinder {
  private ConnectQrPairDeviceODMActivity target;

  /**
   * With no root view given, the lookup uses the window's decor view.
   */
  public ConnectQrPairDeviceODMActivity_ViewBinding(ConnectQrPairDeviceODMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectQrPairDeviceODMActivity_ViewBinding(ConnectQrPairDeviceODMActivity target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the stated type; the quoted field name is used in the error
    // if it does not.
    target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
    target.mConnectIv = Utils.findRequiredViewAsType(source, R.id.connect_iv, "field 'mConnectIv'", ImageView.class);
    target.mProgressConnect = Utils.findRequiredViewAsType(source, R.id.progress_connect, "field 'mProgressConnect'", ProgressBar.class);
    target.mTvConnectDesc = Utils.findRequiredViewAsType(source, R.id.tv_connect_desc, "field 'mTvConnectDesc'", TextView.class);
    target.mTvConnectTime = Utils.findRequiredViewAsType(source, R.id.tv_connect_time, "field 'mTvConnectTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectQrPairDeviceODMActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBgFl = null;
    target.mConnectIv = null;
    target.mProgressConnect = null;
    target.mTvConnectDesc = null;
    target.mTvConnectTime = null;
  }
}
