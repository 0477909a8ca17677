/*
 * Attaches the TextView with ID channel_tv in the source view to a ChannelItemHolder's channelTv
 * field, failing if that view is absent or of another type; unbind reverses this.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$ChannelItemHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV2.ChannelItemHolder target;

  @UiThread
  public CloudOfflineRebindAdapterV2$ChannelItemHolder_ViewBinding(
      CloudOfflineRebindAdapterV2.ChannelItemHolder target, View source) {
    this.target = target;

    target.channelTv = Utils.findRequiredViewAsType(source, R.id.channel_tv, "field 'channelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudOfflineRebindAdapterV2.ChannelItemHolder target = this.target;
    // Unbinding twice throws because target is nulled on the first call; the field is cleared so
    // the holder drops the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelTv = null;
  }
}
