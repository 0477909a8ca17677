/*
 * Binds EventControl4LandFragment's thumbnail list, date-time bar, seek image, two event-control
 * lists and time-bar frame from a source view. It also wires one debouncing click on the seek
 * image to onTimebarSeekerClicked. unbind() nulls those fields and detaches the listener; it must
 * run after the constructor, and a repeat call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DateTimeBarViewV3;

public class EventControl4LandFragment_ViewBinding implements Unbinder {
  private EventControl4LandFragment target;

  /**
   * Held so unbind() can detach the listener; otherwise the listener's captured fragment would
   * stay reachable from the view.
   */
  private View timeSeekLandClickView;

  /**
   * A missing id throws IllegalStateException naming the field, and a wrong view type throws at
   * the cast, so the layout must contain all six ids with matching types.
   */
  public EventControl4LandFragment_ViewBinding(EventControl4LandFragment target, View source) {
    this.target = target;

    View view;
    target.mPlaybackRecordThumbnailLandRv = Utils.findRequiredViewAsType(source, R.id.playback_record_thumbnail_land_rv, "field 'mPlaybackRecordThumbnailLandRv'", JARecyclerView.class);
    target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.playback_time_land_dtv, "field 'mDateTimeBar'", DateTimeBarViewV3.class);
    view = Utils.findRequiredView(source, R.id.playback_time_seek_land_iv, "field 'mPlaybackTimeSeekLandIv' and method 'onTimebarSeekerClicked'");
    target.mPlaybackTimeSeekLandIv = Utils.castView(view, R.id.playback_time_seek_land_iv, "field 'mPlaybackTimeSeekLandIv'", ImageView.class);
    timeSeekLandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to the handler.
        target.onTimebarSeekerClicked(p0);
      }
    });
    target.mDisplayFunctionEventControlLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_event_control_land_rv, "field 'mDisplayFunctionEventControlLandRv'", JARecyclerView.class);
    target.mDisplayFunctionEventControl2LandRv = Utils.findRequiredViewAsType(source, R.id.display_function_event_control2_land_rv, "field 'mDisplayFunctionEventControl2LandRv'", JARecyclerView.class);
    target.mDisplayPlaybackTimeBarFl = Utils.findRequiredViewAsType(source, R.id.playback_time_fl, "field 'mDisplayPlaybackTimeBarFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EventControl4LandFragment target = this.target;
    // Repeat calls fail here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaybackRecordThumbnailLandRv = null;
    target.mDateTimeBar = null;
    target.mPlaybackTimeSeekLandIv = null;
    target.mDisplayFunctionEventControlLandRv = null;
    target.mDisplayFunctionEventControl2LandRv = null;
    target.mDisplayPlaybackTimeBarFl = null;

    timeSeekLandClickView.setOnClickListener(null);
    timeSeekLandClickView = null;
  }
}
