/*
 * Binds DisplayFloatFragment's view fields and click handlers to views found under a source view,
 * following ButterKnife's Unbinder contract. The constructor looks up each required id and casts
 * it to the field's declared type. For six ids it also attaches a debouncing click listener that
 * calls a handler on the fragment, and it keeps those six views in its own fields. unbind() must
 * run after the constructor, and only once, to null the fragment's fields and detach those
 * listeners; a second call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;

public class DisplayFloatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind() sets it to null, which is how a second
   * unbind() call is detected.
   */
  private DisplayFloatFragment target;

  /**
   * This and the five click views below are kept only so unbind() can remove their listeners. Each
   * listener captures the fragment, so leaving it attached would let a later click reach a
   * fragment whose view fields are already null.
   */
  private View cruiseClickView;

  private View fullScreenClickView;

  private View playClickView;

  private View goOnPlayClickView;

  private View cancleClickView;

  private View cancelPromptClickView;

  /**
   * Every lookup goes through findRequiredView, which throws IllegalStateException naming the
   * quoted field or method when source lacks the id. A layout missing any of these ids therefore
   * fails here rather than with a later NullPointerException. Lookups run in order and stop at the
   * first failure, leaving the fields bound before it set.
   */
  public DisplayFloatFragment_ViewBinding(DisplayFloatFragment target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler, so the same uncast instance
    // can be cast into the field and also kept for unbind().
    View view;
    target.mDisplayFloatVoiceStatusIv = Utils.findRequiredViewAsType(source, R.id.display_float_voice_status_iv, "field 'mDisplayFloatVoiceStatusIv'", ImageView.class);
    target.mDisplayFloatVoiceStatusTv = Utils.findRequiredViewAsType(source, R.id.display_float_voice_status_tv, "field 'mDisplayFloatVoiceStatusTv'", TextView.class);
    target.mDisplayFloatVoiceStatusLl = Utils.findRequiredViewAsType(source, R.id.display_float_voice_status_ll, "field 'mDisplayFloatVoiceStatusLl'", LinearLayout.class);
    // Bound without a type check, so the field holds whatever View subclass the layout declares
    // for this id.
    target.mDisplayFloatRecordStatusV = Utils.findRequiredView(source, R.id.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'");
    target.mDisplayFloatRecordStatusTv = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    target.mDisplayFloatRecordStatusLl = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    target.mDisplayFloatPageTv = Utils.findRequiredViewAsType(source, R.id.display_float_page_tv, "field 'mDisplayFloatPageTv'", TextView.class);
    target.mDisplayFloatPageLl = Utils.findRequiredViewAsType(source, R.id.display_float_page_ll, "field 'mDisplayFloatPageLl'", LinearLayout.class);
    target.mDisplayFloatSignalCancelIv = Utils.findRequiredViewAsType(source, R.id.display_float_signal_cancel_iv, "field 'mDisplayFloatSignalCancelIv'", ImageView.class);
    target.mDisplayFloatSignalLl = Utils.findRequiredViewAsType(source, R.id.display_float_signal_ll, "field 'mDisplayFloatSignalLl'", LinearLayout.class);
    target.mDisplayFloatNetworkTv = Utils.findRequiredViewAsType(source, R.id.display_float_network_tv, "field 'mDisplayFloatNetworkTv'", TextView.class);
    target.mDisplayFloatNetworkLl = Utils.findRequiredViewAsType(source, R.id.display_float_network_ll, "field 'mDisplayFloatNetworkLl'", LinearLayout.class);
    target.mDisplayFloatNetworkFlowTv = Utils.findRequiredViewAsType(source, R.id.display_float_network_flow_tv, "field 'mDisplayFloatNetworkFlowTv'", TextView.class);
    target.mDisplayFloatNetworkFlowLl = Utils.findRequiredViewAsType(source, R.id.display_float_network_flow_ll, "field 'mDisplayFloatNetworkFlowLl'", LinearLayout.class);
    // Found first as a plain View, then cast with castView, which throws if the layout declares
    // another type. The description names both the field and the handler, so either kind of
    // mismatch is reported.
    view = Utils.findRequiredView(source, R.id.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv' and method 'onCruiseClicked'");
    target.mDisplayFloatCruiseIv = Utils.castView(view, R.id.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv'", ImageView.class);
    cruiseClickView = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the next
    // main-thread pass. That gate is static and shared by every such listener, so a double tap, or
    // taps on two of these buttons in the same pass, runs only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCruiseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv' and method 'onFullScreenClicked'");
    target.mDisplayFloatFullScreenIv = Utils.castView(view, R.id.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv'", ImageView.class);
    fullScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv' and method 'onPlayClicked'");
    target.mDisplayFloatPlayIv = Utils.castView(view, R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv'", ImageView.class);
    playClickView = view;
    // Unlike the other handlers, onPlayClicked receives the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked(p0);
      }
    });
    // The two fast-replay images get fields here but no click handler.
    target.mDisplayFloatFastRePlayIv = Utils.findRequiredViewAsType(source, R.id.display_float_fast_iv, "field 'mDisplayFloatFastRePlayIv'", ImageView.class);
    target.mDisplayFloatVerticalFastRePlayIv = Utils.findRequiredViewAsType(source, R.id.display_float_fast_vertical_iv, "field 'mDisplayFloatVerticalFastRePlayIv'", ImageView.class);
    target.mDisplayFloatBatteryLl = Utils.findRequiredViewAsType(source, R.id.display_float_battery_ll, "field 'mDisplayFloatBatteryLl'", LinearLayout.class);
    target.mDisplayFloatBatteryBv = Utils.findRequiredViewAsType(source, R.id.display_float_battery_bv, "field 'mDisplayFloatBatteryBv'", BatteryView.class);
    target.mDisplayFloatBatteryTv = Utils.findRequiredViewAsType(source, R.id.display_float_battery_tv, "field 'mDisplayFloatBatteryTv'", TextView.class);
    target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mFloatContainerFl = Utils.findRequiredViewAsType(source, R.id.float_tip_container_fl, "field 'mFloatContainerFl'", FrameLayout.class);
    target.mDisplayWeakNetworkLl = Utils.findRequiredViewAsType(source, R.id.display_weak_network_ll, "field 'mDisplayWeakNetworkLl'", LinearLayout.class);
    target.mWeekNetworkTipTv = Utils.findRequiredViewAsType(source, R.id.week_network_tip_tv, "field 'mWeekNetworkTipTv'", TextView.class);
    target.mDisplayFloatSceenZoomTV = Utils.findRequiredViewAsType(source, R.id.display_float_sceen_zoom_tv, "field 'mDisplayFloatSceenZoomTV'", TextView.class);
    target.mLastPlayBacktoTipsRl = Utils.findRequiredViewAsType(source, R.id.last_play_backto_tips_rl, "field 'mLastPlayBacktoTipsRl'", RelativeLayout.class);
    target.mLastPlayBacktoTv = Utils.findRequiredViewAsType(source, R.id.last_play_backto_tv, "field 'mLastPlayBacktoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_on_play_tv, "field 'mGoOnPlayTv' and method 'onGoonPlayClicked'");
    target.mGoOnPlayTv = Utils.castView(view, R.id.go_on_play_tv, "field 'mGoOnPlayTv'", TextView.class);
    goOnPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoonPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_iv, "field 'mCancleIv' and method 'onCancleClicked'");
    target.mCancleIv = Utils.castView(view, R.id.cancle_iv, "field 'mCancleIv'", ImageView.class);
    cancleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancleClicked();
      }
    });
    // This view gets a handler but no field on the fragment, so only cancelPromptClickView holds
    // it, and unbind() has no fragment field to clear for it.
    view = Utils.findRequiredView(source, R.id.cancel_prompt_iv, "method 'onClickedCancelPrompt'");
    cancelPromptClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedCancelPrompt();
      }
    });
  }

  /**
   * Clears the fragment reference first, so a repeat call throws IllegalStateException instead of
   * nulling fields and removing listeners a second time.
   */
  @Override
  public void unbind() {
    DisplayFloatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayFloatVoiceStatusIv = null;
    target.mDisplayFloatVoiceStatusTv = null;
    target.mDisplayFloatVoiceStatusLl = null;
    target.mDisplayFloatRecordStatusV = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mDisplayFloatPageTv = null;
    target.mDisplayFloatPageLl = null;
    target.mDisplayFloatSignalCancelIv = null;
    target.mDisplayFloatSignalLl = null;
    target.mDisplayFloatNetworkTv = null;
    target.mDisplayFloatNetworkLl = null;
    target.mDisplayFloatNetworkFlowTv = null;
    target.mDisplayFloatNetworkFlowLl = null;
    target.mDisplayFloatCruiseIv = null;
    target.mDisplayFloatFullScreenIv = null;
    target.mDisplayFloatPlayIv = null;
    target.mDisplayFloatFastRePlayIv = null;
    target.mDisplayFloatVerticalFastRePlayIv = null;
    target.mDisplayFloatBatteryLl = null;
    target.mDisplayFloatBatteryBv = null;
    target.mDisplayFloatBatteryTv = null;
    target.mDisplayFloatFl = null;
    target.mFloatContainerFl = null;
    target.mDisplayWeakNetworkLl = null;
    target.mWeekNetworkTipTv = null;
    target.mDisplayFloatSceenZoomTV = null;
    target.mLastPlayBacktoTipsRl = null;
    target.mLastPlayBacktoTv = null;
    target.mGoOnPlayTv = null;
    target.mCancleIv = null;

    // Setting each listener to null also drops the fragment the anonymous listener captured, so
    // the views no longer keep the fragment reachable.
    cruiseClickView.setOnClickListener(null);
    cruiseClickView = null;
    fullScreenClickView.setOnClickListener(null);
    fullScreenClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    goOnPlayClickView.setOnClickListener(null);
    goOnPlayClickView = null;
    cancleClickView.setOnClickListener(null);
    cancleClickView = null;
    cancelPromptClickView.setOnClickListener(null);
    cancelPromptClickView = null;
  }
}
