/*
 * Binds the help list view of ReasonsHelpV2Activity by its resource id and clears it again. The
 * constructor must run before unbind, and unbind may be called only once.
 */
package com.bradelor.moduleperson.activity.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class ReasonsHelpV2Activity_ViewBinding implements Unbinder {
    private ReasonsHelpV2Activity target;

    public ReasonsHelpV2Activity_ViewBinding(ReasonsHelpV2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReasonsHelpV2Activity_ViewBinding(ReasonsHelpV2Activity target, View source) {
        this.target = target;

        target.mHelpRecycleView = Utils.findRequiredViewAsType(source, R.id.help_recyclerview, "field 'mHelpRecycleView'", JARecyclerView.class);
    }

    @Override
    public void unbind() {
        ReasonsHelpV2Activity target = this.target;
        // A second unbind finds target already null and throws, so the view field is cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHelpRecycleView = null;
    }
}
