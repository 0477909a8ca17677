/*
 * Lists system messages in a RecyclerView, one layout per row. Holders get their views from
 * ButterKnife. A tap on a row hands the message at the holder's current position, plus that
 * position, to the listener set by setOnItemClickListener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty and is read both for the item count and for click lookups.
     */
    private List<SystemMessageInfo> mInfoList;
    private OnSystemMessageItemClickListener mOnItemClickListener;

    public interface OnSystemMessageItemClickListener {
        void onItemClick(SystemMessageInfo info, int position);
    }

    public void setOnItemClickListener(OnSystemMessageItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public SystemMessageAdapter(Context context) {
        this.mContext = context;
        mInfoList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // still passed so the row's layout params resolve against it.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.person_activity_item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myVh = (MyViewHolder) holder;
        SystemMessageInfo systemMessageInfo = mInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    /**
     * Non-static, so the click handler can read the enclosing adapter's listener and list.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.is_overdue_tv)
        TextView isOverdueTv;
        @BindView(R2.id.system_message_title)
        TextView systemMessageTitle;
        @BindView(R2.id.system_message_time)
        TextView systemMessageTime;
        @BindView(R2.id.red_tv)
        TextView redTv;
        @BindView(R2.id.system_message_content)
        TextView systemMessageContent;
        @BindView(R2.id.go_detail_tv)
        TextView goDetailTv;
        @BindView(R2.id.system_message_item_ll)
        LinearLayout systemMessageItemLl;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields and registers onClickItemProvider through the generated
            // MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }


        @OnClick(R2.id.system_message_item_ll)
        void onClickItemProvider(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns -1 while the holder has no adapter position, for
                // example during a pending layout, and the check below drops such clicks.
                int position = this.getAdapterPosition();
                if (position < 0 || position > mInfoList.size()) {
                    return;
                }
                mOnItemClickListener.onItemClick(mInfoList.get(position), position);
            }
        }

    }
}
