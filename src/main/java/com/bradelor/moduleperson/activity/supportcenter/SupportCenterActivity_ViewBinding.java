/*
 * Looks up the support-centre views of SupportCenterActivity in the given root view, stores them
 * in the activity's fields and routes taps on the reload text to onClickReload. unbind reverses
 * this once: it nulls every field and detaches the click listener.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class SupportCenterActivity_ViewBinding implements Unbinder {
    private SupportCenterActivity target;

    /**
     * Holds the reload view so that unbind can remove its click listener after the activity's own
     * field has been cleared.
     */
    private View view7f0a01ee;

    public SupportCenterActivity_ViewBinding(SupportCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SupportCenterActivity_ViewBinding(final SupportCenterActivity target, View source) {
        this.target = target;

        View view;
        target.mNetworkTipsTv = Utils.findRequiredViewAsType(source, R.id.network_tips_tv, "field 'mNetworkTipsTv'", TextView.class);
        // The reload view is looked up once and used both for the field and for the click
        // listener; if the view is missing, the lookup fails here with the quoted field and method
        // names.
        view = Utils.findRequiredView(source, R.id.reload_tv, "field 'mReloadTv' and method 'onClickReload'");
        target.mReloadTv = Utils.castView(view, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
        view7f0a01ee = view;
        // The debouncing listener drops taps that follow too closely on an earlier one, so a
        // double tap starts only one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReload();
            }
        });
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
        target.noDadaLl = Utils.findRequiredViewAsType(source, R.id.no_dada_ll, "field 'noDadaLl'", LinearLayout.class);
        target.supportCenterLl = Utils.findRequiredViewAsType(source, R.id.support_center_ll, "field 'supportCenterLl'", LinearLayout.class);
        target.supportContentLl = Utils.findRequiredViewAsType(source, R.id.support_content_ll, "field 'supportContentLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SupportCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNetworkTipsTv = null;
        target.mReloadTv = null;
        target.mPromptTv = null;
        target.mExpandableListView = null;
        target.noDadaLl = null;
        target.supportCenterLl = null;
        target.supportContentLl = null;

        view7f0a01ee.setOnClickListener(null);
        view7f0a01ee = null;
    }
}
