/*
 * Points the activity's header title, loading image and list fields at views found under a root
 * view, and sets them back to null on unbind. Each lookup must find a view of the stated class, or
 * binding fails with a message naming the field.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddCommonDeviceActivity_ViewBinding implements Unbinder {
  private AddCommonDeviceActivity target;

  public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target, View source) {
    this.target = target;

    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddCommonDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddDeviceTv = null;
    target.mLoadingIv = null;
    target.mRecyclerView = null;
  }
}
