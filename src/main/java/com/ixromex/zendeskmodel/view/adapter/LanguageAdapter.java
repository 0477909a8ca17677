/*
 * Lists locales as plain text rows built in code, each labeled through
 * HelpCenterModel.getDisplayName.
 */
package com.ixromex.zendeskmodel.view.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixromex.zendeskmodel.model.HelpCenterModel;
import com.ixromex.zendeskmodel.util.Utils;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends android.widget.BaseAdapter {

    /**
     * Refers to the caller's list itself, not a copy. Changes to that list need
     * notifyDataSetChanged on this adapter.
     */
    private List<Locale> mData;

    public LanguageAdapter(List<Locale> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Locale getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Each row is a TextView built in code: 200 by 40 dp, 12 dp of horizontal padding, and
            // text centered vertically. dp2px converts these sizes to pixels for the display.
            TextView tv = new TextView(parent.getContext());
            convertView = tv;

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utils.dp2px(parent.getContext(), 200.0F), Utils.dp2px(parent.getContext(), 40.0F));
            int padding = Utils.dp2px(parent.getContext(), 12.0F);
            tv.setPadding(padding, 0, padding, 0);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder in their tag, and its itemView is the TextView
            // itself.
            holder = (ViewHolder) convertView.getTag();
        }

        ((TextView) holder.itemView).setText(HelpCenterModel.getDisplayName(mData.get(position)));
        return convertView;
    }

    /**
     * Wraps the row view so it can be stored in the view's tag.
     */
    static class ViewHolder {

        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
