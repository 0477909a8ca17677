/*
 * Waits for the root view's first layout pass with a nonzero width, then positions guide_tv beside
 * guideView and makes the root visible; it runs only once because it unregisters itself.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

class EventControl4LandFragmentClosure11 implements ViewTreeObserver.OnGlobalLayoutListener {
	final EventControl4LandFragment fragment;
	final View rootView;
	final View guideView;

	EventControl4LandFragmentClosure11(final EventControl4LandFragment fragment, final View rootView, final View guideView) {
		this.fragment = fragment;
		this.rootView = rootView;
		this.guideView = guideView;
	}

	public void onGlobalLayout() {
		// Layout passes where the width is still 0 are skipped, and the listener stays registered
		// for the next pass.
		if (rootView.getWidth() > 0) {
			rootView.getViewTreeObserver()
			            .removeOnGlobalLayoutListener(this);
			final Point point = new Point();
			fragment.getActivity()
			      .getWindowManager()
			      .getDefaultDisplay()
			      .getRealSize(point);
			final int x = point.x;
			// i is 2dp converted to pixels; at density 3.0 it is 6.
			final int i = (int) DisplayUtil.dip2px(fragment.getContext(), 2.0f);
			final TextView textView = (TextView) rootView.findViewById(R.id.guide_tv);
			final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
			if (marginLayoutParams != null) {
				final int[] location = new int[2];
				guideView.getLocationInWindow(location);
				// Example: screen width 2340, guideView at (2000, 100) and i = 6 give topMargin
				// 112 and marginEnd 346. The text then ends 2dp before guideView's left edge,
				// provided its parent spans the real screen width.
				marginLayoutParams.topMargin = location[1] + i * 2;
				marginLayoutParams.setMarginEnd(x - location[0] + i);
				textView.setLayoutParams(marginLayoutParams);
			}
			rootView.setVisibility(View.VISIBLE);
		}
	}
}
