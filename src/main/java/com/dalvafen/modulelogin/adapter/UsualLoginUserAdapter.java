/*
 * Shows recent login accounts, one row each, and passes a tap on a row or on its delete button to
 * the listener as that row's account. The adapter keeps its own list: setData replaces all of it,
 * and removeData takes one account out, each telling the RecyclerView what changed.
 */
package com.dalvafen.modulelogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recent-accounts drop-down: the account, tapped to pick it, and a button that deletes it.
 */
public class UsualLoginUserAdapter extends RecyclerView.Adapter<UsualLoginUserAdapter.ViewHolder> {

    private final Context mContext;
    private final List<UsualLoginUserInfo> mData = new ArrayList<>();
    private OnItemOperationListener mListener;

    public UsualLoginUserAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<UsualLoginUserInfo> data) {
        // Copies into the adapter's own list, so later changes to the caller's list are not shown
        // until setData runs again; null just clears the rows.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * @return the removed account, or null when the list does not hold it
     */
    public UsualLoginUserInfo removeData(UsualLoginUserInfo info) {
        // Matched by equals; only the first equal row is removed, and only that row is animated
        // out.
        int position = mData.indexOf(info);
        if (position < 0) {
            return null;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        return info;
    }

    public void setOnItemOperationListener(OnItemOperationListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.login_item_usual_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handlers capture this account rather than the position, and read mListener at
        // each click. So a listener set after binding still applies, and the right account is
        // reported even after rows above have been removed.
        final UsualLoginUserInfo info = mData.get(position);
        holder.accountTv.setText(info.getAccount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info);
                }
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDelete(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemOperationListener {
        void onItemClick(UsualLoginUserInfo info);

        void onItemDelete(UsualLoginUserInfo info);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView accountTv;
        final TextView deleteTv;

        ViewHolder(View itemView) {
            super(itemView);
            accountTv = itemView.findViewById(R.id.usual_user_account_tv);
            deleteTv = itemView.findViewById(R.id.usual_user_delete_tv);
        }
    }
}
