/*
 * Binds the help list view into its activity field and clears it on unbind. The single-argument
 * constructor searches the window's decor view, and a second unbind throws because the target is
 * already null.
 */
package com.bradelor.moduleperson.activity.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class HelpPageActivity_ViewBinding implements Unbinder {
    private HelpPageActivity target;

    public HelpPageActivity_ViewBinding(HelpPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HelpPageActivity_ViewBinding(HelpPageActivity target, View source) {
        this.target = target;

        // Throws if the ID is missing or the view is not a JARecyclerView.
        target.mHelpRecycleView = Utils.findRequiredViewAsType(source, R.id.help_recyclerview, "field 'mHelpRecycleView'", JARecyclerView.class);
    }

    @Override
    public void unbind() {
        HelpPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHelpRecycleView = null;
    }
}
