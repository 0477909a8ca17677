/*
 * Guide-overlay listener for EventControl4LandFragment. When the guide shows, it calls
 * setFloatViewTimeAction(false). When the guide is removed, it calls setFloatViewTimeAction(true),
 * clears the fragment's mScreenGuide and passes false to setShowFullScreenGuide.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;

class EventControl4LandFragmentClosure10 implements OnGuideChangedListener {
	final EventControl4LandFragment fragment;
	final SettingSharePreferencesManager settingSharePreferencesManager;

	EventControl4LandFragmentClosure10(final EventControl4LandFragment fragment, final SettingSharePreferencesManager settingSharePreferencesManager) {
		this.fragment = fragment;
		this.settingSharePreferencesManager = settingSharePreferencesManager;
	}

	public void onShowed(final Controller controller) {
		fragment.setFloatViewTimeAction(false);
	}

	public void onRemoved(final Controller controller) {
		fragment.setFloatViewTimeAction(true);
		// Cleared so the fragment keeps no reference to a guide that has been removed.
		fragment.mScreenGuide = null;
		settingSharePreferencesManager.setShowFullScreenGuide(false);
	}
}
