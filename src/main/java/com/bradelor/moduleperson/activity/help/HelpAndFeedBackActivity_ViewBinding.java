/*
 * Binds the help-and-feedback activity's views into its fields and wires two click handlers, then
 * undoes this on unbind. The constructor finds each required view by ID under the source view,
 * checks its type and stores it on the target. The reload text and the back image also get
 * debounced click listeners that call the activity's handlers. Those two views are kept in fields
 * so unbind can detach their listeners. unbind works once per binding; a second call throws
 * because the target reference is already cleared.
 */
package com.bradelor.moduleperson.activity.help;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.HorizontalProgressBar;

public class HelpAndFeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks a binding that has already been cleared.
     */
    private HelpAndFeedBackActivity target;

    /**
     * Kept so unbind can remove their click listeners; the activity's own fields are nulled
     * separately.
     */
    private View view7f0b00c0;
    private View view7f0b0612;

    public HelpAndFeedBackActivity_ViewBinding(HelpAndFeedBackActivity target) {
        // Uses the window's decor view as the search root, so every bound ID must exist somewhere
        // in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public HelpAndFeedBackActivity_ViewBinding(final HelpAndFeedBackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
        target.horizontalView = Utils.findRequiredViewAsType(source, R.id.horizontal_view, "field 'horizontalView'", HorizontalProgressBar.class);
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
        // Fetched untyped first because this view feeds both a field and a click listener;
        // castView then checks its type.
        view = Utils.findRequiredView(source, R.id.reload_tv, "field 'reloadTv' and method 'onClickReload'");
        target.reloadTv = Utils.castView(view, R.id.reload_tv, "field 'reloadTv'", TextView.class);
        view7f0b0612 = view;
        // The debouncing listener drops rapid repeat taps, so a burst of taps runs the reload
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReload(v);
            }
        });
        target.webViewErrorLl = Utils.findRequiredViewAsType(source, R.id.webView_error_ll, "field 'webViewErrorLl'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        view7f0b00c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back handler takes no view argument, unlike onClickReload.
                target.onClick();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mLayoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'mLayoutLoad'", LinearLayout.class);
        // Stored as a plain View, so no type check is made.
        target.mTitleLine = Utils.findRequiredView(source, R.id.common_title_bottom_line, "field 'mTitleLine'");
    }

    @Override
    public void unbind() {
        HelpAndFeedBackActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLl = null;
        target.horizontalView = null;
        target.errorTv = null;
        target.reloadTv = null;
        target.webViewErrorLl = null;
        target.mWebView = null;
        target.mBack = null;
        target.mProgress = null;
        target.mLayoutLoad = null;
        target.mTitleLine = null;

        // The listeners capture target, so removing them releases their hold on the activity.
        view7f0b0612.setOnClickListener(null);
        view7f0b0612 = null;
        view7f0b00c0.setOnClickListener(null);
        view7f0b00c0 = null;
    }
}
