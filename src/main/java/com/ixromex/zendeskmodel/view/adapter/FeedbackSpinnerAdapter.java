/*
 * Supplies a list of strings to an AdapterView such as a Spinner, and reuses row views through a
 * holder kept in each view's tag. setData copies the given items into the adapter's own list and
 * then triggers a full refresh.
 */
package com.ixromex.zendeskmodel.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixromex.zendeskmodel.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSpinnerAdapter extends android.widget.BaseAdapter {

    protected List<String> mData = new ArrayList<>();


    public void setData(List<String> newData) {
        // A different list, or null, replaces the contents by copying. Passing the adapter's own
        // list takes the copy-first branch below.
        if (newData != mData) {
            mData.clear();
            if (newData != null && !newData.isEmpty())
                mData.addAll(newData);
        } else {
            if (newData != null && !newData.isEmpty()) {
                // 如果mData是newData的子集，先清空再赋值会清空newData的数据
                // 所以这里需要先拷贝一份newData再合并
                List<String> temp = new ArrayList<>(newData);
                mData.clear();
                mData.addAll(temp);
            } else {
                mData.clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay tied to an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackSpinnerViewHolder holder;
        // New rows inflate item_feedback_spinner and keep the text view in the tag. Recycled rows
        // read it back, which relies on every convertView having been created here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_spinner, parent, false);
            holder = new FeedbackSpinnerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackSpinnerViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(mData.get(position));
        return convertView;
    }

    /**
     * Holds the row's text view so that binding skips findViewById.
     */
    static class FeedbackSpinnerViewHolder {

        private View itemView;
        private TextView mTextView;

        public FeedbackSpinnerViewHolder(View itemView) {
            this.itemView = itemView;
            mTextView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
