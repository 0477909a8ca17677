/*
 * Shows a list of dates in a RecyclerView, one row per DateItemInfo appended through addItem, and
 * keeps one row selected. onBindViewHolder gives the selected row a highlight background, labels
 * the first row as today and records the selected position. Each row's click handler moves the
 * selected flag from the recorded position to the clicked one, rebinds both rows and passes the
 * item's Date and position to the listener. Items are meant to be added before the list is shown,
 * since addItem does not notify the RecyclerView.
 */
package com.bravora.commonutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.pojo.DateItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateSelectAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<DateItemInfo> mItemInfoList;
    /**
     * Position of the item flagged as selected, set during binding and on clicks. It starts at 0,
     * so a click made before any selected item has been bound clears the flag of item 0.
     */
    private int mCurrentSelectedPos;
    private OnDateItemClickListener mOnDateItemClickListener;

    public DateSelectAdapter(Context context) {
        mContext = context;
        mItemInfoList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new DateSelectItemHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.common_item_date_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final DateItemInfo info = mItemInfoList.get(position);
        if (info != null) {
            DateSelectItemHolder holder = (DateSelectItemHolder) viewHolder;

            boolean isSelected = info.isSelected();

            holder.root_layout.setBackgroundColor(mContext.getResources().getColor(isSelected ? R.color.src_c4 : R.color.src_white));

            // Row 0 always shows the localized "today" string instead of its stored time text.
            holder.mDateTv.setText(position == 0? mContext.getResources().getString(SrcStringManager.SRC_person_alarm_selct_time_today) : info.getTime());
            holder.mWeekDayTv.setText(info.getWeekday());

            // Recording the selected position while binding tells the click handler which row to
            // clear.
            if (isSelected) {
                mCurrentSelectedPos = position;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the row that is already selected does nothing, and the listener
                    // is not called.
                    if (mCurrentSelectedPos == position) {
                        return;
                    }

                    // The old item's flag is cleared and its row rebound before the selection
                    // moves, so the old row loses its highlight.
                    mItemInfoList.get(mCurrentSelectedPos).setSelected(false);
                    notifyItemChanged(mCurrentSelectedPos);

                    mCurrentSelectedPos = position;

                    DateItemInfo infoItem = mItemInfoList.get(mCurrentSelectedPos);
                    infoItem.setSelected(true);
                    notifyItemChanged(mCurrentSelectedPos);

                    if (mOnDateItemClickListener != null) {
                        // position is the value captured when this row was last bound.
                        mOnDateItemClickListener.onDateItemClick(infoItem.getDate(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    /**
     * Appends without notifying the RecyclerView, so an item added after the list is shown needs a
     * notify call by the caller. If several items are added with isSelected true, the last one
     * bound becomes mCurrentSelectedPos.
     */
    public void addItem(Date date, String time, String weekday, boolean isSelected) {
        DateItemInfo info = new DateItemInfo();
        info.setDate(date);
        info.setTime(time);
        info.setWeekday(weekday);
        info.setSelected(isSelected);
        mItemInfoList.add(info);
    }

    class DateSelectItemHolder extends RecyclerView.ViewHolder {

        TextView mDateTv;
        TextView mWeekDayTv;
        RelativeLayout root_layout;

        public DateSelectItemHolder(View itemView) {
            super(itemView);
            root_layout = itemView.findViewById(R.id.root_layout);
            mDateTv = itemView.findViewById(R.id.person_alarm_date_tv);
            mWeekDayTv = itemView.findViewById(R.id.person_alarm_week_day_tv);
        }
    }

    public interface OnDateItemClickListener {
        void onDateItemClick(Date date, int position);
    }

    public void setOnItemClickListener(OnDateItemClickListener listener) {
        mOnDateItemClickListener = listener;
    }
}
