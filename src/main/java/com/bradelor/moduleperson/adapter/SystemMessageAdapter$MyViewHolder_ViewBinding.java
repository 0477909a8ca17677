/*
 * Connects a SystemMessageAdapter.MyViewHolder to its row view. The constructor looks up six
 * TextViews and the row LinearLayout by id, stores them in the holder's fields and routes clicks
 * on the row to onClickItemProvider. unbind reverses this by nulling every field and dropping the
 * click listener and its saved view, and it refuses a second call.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class SystemMessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SystemMessageAdapter.MyViewHolder target;
    private View systemMessageItemLlView;

    public SystemMessageAdapter$MyViewHolder_ViewBinding(final SystemMessageAdapter.MyViewHolder target, View source) {
        this.target = target;
        // ButterKnife's required lookups fail with the quoted description when the id is absent
        // from source, so the row layout must contain every one of these ids.
        target.isOverdueTv = Utils.findRequiredViewAsType(source, R.id.is_overdue_tv, "field 'isOverdueTv'", TextView.class);
        target.systemMessageTitle = Utils.findRequiredViewAsType(source, R.id.system_message_title, "field 'systemMessageTitle'", TextView.class);
        target.systemMessageTime = Utils.findRequiredViewAsType(source, R.id.system_message_time, "field 'systemMessageTime'", TextView.class);
        target.redTv = Utils.findRequiredViewAsType(source, R.id.red_tv, "field 'redTv'", TextView.class);
        target.systemMessageContent = Utils.findRequiredViewAsType(source, R.id.system_message_content, "field 'systemMessageContent'", TextView.class);
        target.goDetailTv = Utils.findRequiredViewAsType(source, R.id.go_detail_tv, "field 'goDetailTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.system_message_item_ll, "field 'systemMessageItemLl' and method 'onClickItemProvider'");
        target.systemMessageItemLl = Utils.castView(view, R.id.system_message_item_ll, "field 'systemMessageItemLl'", LinearLayout.class);
        // Kept so that unbind can detach the listener from the same view.
        systemMessageItemLlView = view;
        // The debouncing listener swallows extra clicks that arrive in one burst, so the holder's
        // handler runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItemProvider(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SystemMessageAdapter.MyViewHolder target = this.target;
        // target doubles as the bound flag: it is nulled first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.isOverdueTv = null;
        target.systemMessageTitle = null;
        target.systemMessageTime = null;
        target.redTv = null;
        target.systemMessageContent = null;
        target.goDetailTv = null;
        target.systemMessageItemLl = null;
        systemMessageItemLlView.setOnClickListener(null);
        systemMessageItemLlView = null;
    }
}
