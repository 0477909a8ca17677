/*
 * Lists feedback requests with their description and creation time, plus a red dot for unread
 * replies.
 */
package com.ixromex.zendeskmodel.view.adapter;

import android.annotation.SuppressLint;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.bean.RequestWrapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FeedbackRecordAdapter extends BaseAdapter<RequestWrapper, BaseViewHolder> {

    public FeedbackRecordAdapter() {
        super(R.layout.item_feedback_record);
    }

    /**
     * index must be a valid position in mData, and only that row is redrawn.
     */
    public void setUnreadCount(int index, int unreadCount) {
        mData.get(index).setUnreadCount(unreadCount);
        notifyItemChanged(index);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    void convert(BaseViewHolder holder, RequestWrapper item, int position) {
        // A missing creation time is shown as an empty string instead of being formatted.
        String date = (item.getRequest().getCreatedAt() != null)
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(item.getRequest().getCreatedAt())
                : "";

        // The dot shows only for an unread count above zero.
        holder.setText(R.id.tv_description, item.getRequest().getDescription())
                .setText(R.id.tv_date, date)
                .setGone(R.id.view_red_dot, !(item.getUnreadCount() > 0));
    }
}
