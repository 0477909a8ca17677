/*
 * Attaches the RecyclerView with ID check_channel_rv in the source view to a ChannelHolder's
 * channelRv field, failing if that view is absent or not a RecyclerView; unbind reverses this.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$ChannelHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV2.ChannelHolder target;

  @UiThread
  public CloudOfflineRebindAdapterV2$ChannelHolder_ViewBinding(CloudOfflineRebindAdapterV2.ChannelHolder target,
      View source) {
    this.target = target;

    target.channelRv = Utils.findRequiredViewAsType(source, R.id.check_channel_rv, "field 'channelRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloudOfflineRebindAdapterV2.ChannelHolder target = this.target;
    // A second unbind throws because the first one nulled target; clearing the field drops the
    // holder's reference to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelRv = null;
  }
}
