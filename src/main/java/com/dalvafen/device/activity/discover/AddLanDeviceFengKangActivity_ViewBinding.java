/*
 * Connects the extra views of the LAN search screen to fields of the activity, on top of the views
 * bound by the parent binding. The constructor finds each view by ID in the given root, and unbind
 * clears those fields before the parent clears its own. A binding can be unbound only once.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddLanDeviceFengKangActivity_ViewBinding extends AddLanDeviceActivity_ViewBinding {
    private AddLanDeviceFengKangActivity target;

    public AddLanDeviceFengKangActivity_ViewBinding(AddLanDeviceFengKangActivity target) {
        // With no root given, the activity window's decor view is used, so all IDs are looked up
        // across the whole screen.
        this(target, target.getWindow().getDecorView());
    }

    public AddLanDeviceFengKangActivity_ViewBinding(AddLanDeviceFengKangActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when an ID is missing or has another view type, so the
        // layout must contain all seven views.
        target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.empty_tips_tv1, "field 'mTvTips1'", TextView.class);
        target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.empty_tips_tv2, "field 'mTvTips2'", TextView.class);
        target.mTvTips3 = Utils.findRequiredViewAsType(source, R.id.empty_tips_tv3, "field 'mTvTips3'", TextView.class);
        target.mTvSearchCountdown = Utils.findRequiredViewAsType(source, R.id.searching_tips_countdown_tv, "field 'mTvSearchCountdown'", TextView.class);
        target.mSearchingRootView = Utils.findRequiredViewAsType(source, R.id.searching_tips_cl, "field 'mSearchingRootView'", ConstraintLayout.class);
        target.mEmptyRootView = Utils.findRequiredViewAsType(source, R.id.empty_tips_cl, "field 'mEmptyRootView'", ConstraintLayout.class);
        target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.retry_btn, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        AddLanDeviceFengKangActivity target = this.target;
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTips1 = null;
        target.mTvTips2 = null;
        target.mTvTips3 = null;
        target.mTvSearchCountdown = null;
        target.mSearchingRootView = null;
        target.mEmptyRootView = null;
        target.mBtnRetry = null;

        // The parent unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
