package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The 24 hours of one day as on/off cells ("00" to "23"); a day's value is a 24-bit mask whose
 * bit n is hour n. A click on a cell asks the listener first: it returns true to keep the cell
 * as it is.
 */
public class HourIndicateRecyclerAdapter extends RecyclerView.Adapter<HourIndicateRecyclerAdapter.HourHolder> {

    private static final int HOURS = 24;
    private static final int COLUMNS = 6;

    private final Context mContext;
    private final List<Boolean> mData = new ArrayList<>(Collections.nCopies(HOURS, false));
    private OnHourItemChangeListener mListener;
    private int mItemWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public HourIndicateRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setHourItemChangeListener(OnHourItemChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sizes the cells so that six fill a row of the given width.
     */
    public void setParentWidth(int width) {
        mItemWidth = width / COLUMNS;
    }

    /**
     * Shows a day: bit n of the value is hour n.
     */
    public void setData(int value) {
        for (int i = 0; i < HOURS; i++) {
            mData.set(i, ((value >> i) & 1) == 1);
        }
        notifyDataSetChanged();
    }

    public List<Boolean> getData() {
        return mData;
    }

    public boolean getItemVal(int position) {
        return mData.get(position);
    }

    public void changeItemTo(int position, boolean value) {
        mData.set(position, value);
    }

    public int toIntegerValue() {
        int value = 0;
        for (int i = 0; i < HOURS; i++) {
            if (mData.get(i)) {
                value |= 1 << i;
            }
        }
        return value;
    }

    public boolean isAllChecked() {
        return !mData.contains(false);
    }

    @Override
    public int getItemCount() {
        return HOURS;
    }

    @NonNull
    @Override
    public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        int height = (int) (36 * mContext.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, height));
        return new HourHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull final HourHolder holder, int position) {
        boolean checked = mData.get(position);
        holder.cell.setText(String.format(Locale.US, "%02d", position));
        holder.cell.setBackgroundColor(mContext.getResources().getColor(checked ? R.color.src_c1 : R.color.src_line_c9));
        holder.cell.setTextColor(mContext.getResources().getColor(checked ? R.color.src_white : R.color.src_text_c1));
        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                boolean value = !mData.get(pos);
                if (mListener == null || !mListener.onHourItemChanged(value, pos)) {
                    changeItemTo(pos, value);
                    notifyItemChanged(pos);
                }
            }
        });
    }

    static class HourHolder extends RecyclerView.ViewHolder {
        final TextView cell;

        HourHolder(TextView cell) {
            super(cell);
            this.cell = cell;
        }
    }

    public interface OnHourItemChangeListener {
        boolean onHourItemChanged(boolean value, int position);
    }
}
