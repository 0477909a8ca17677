/*
 * Generic RecyclerView adapter that keeps its own item list and inflates one layout per row. On
 * each bind it attaches the item-click, long-press and registered child-view click handlers, then
 * hands the holder to the subclass's convert. mContext is taken from the RecyclerView on attach,
 * so holders can be created only after the adapter is attached. setData and addData both end in a
 * full notifyDataSetChanged. Subclasses in the same package supply convert and may override
 * counting and item lookup.
 */
package com.ixromex.zendeskmodel.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    /**
     * Stays 0 with the no-argument constructor, and then a subclass must override
     * onCreateViewHolder.
     */
    private int layoutId = 0;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    /**
     * Null until addChildClickViewIds is first called, and duplicate ids are kept.
     */
    private List<Integer> childIds;

    public BaseAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public BaseAdapter() {
        this(0);
    }

    public void setData(List<T> newData) {
        // A different list, or null, replaces the contents. Items are copied into mData, so later
        // changes to the caller's list do not reach the adapter.
        if (newData != mData) {
            mData.clear();
            if (newData != null && !newData.isEmpty())
                mData.addAll(newData);
        } else {
            if (newData != null && !newData.isEmpty()) {
                // 如果mData是newData的子集，先清空再赋值会清空newData的数据
                // 所以这里需要先拷贝一份newData再合并
                List<T> temp = new ArrayList<>(newData);
                mData.clear();
                mData.addAll(temp);
            } else {
                mData.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        // newData must not be null, since addAll throws on null.
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live backing list, and edits made through it appear only after a notify
        // call.
        return mData;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // If the adapter is attached more than once, only the first RecyclerView's context is
        // kept.
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (VH) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The adapter position and item are captured at bind time, so the listeners report them
        // until the row is bound again.
        final int finalPosition = holder.getAdapterPosition();
        final T item = getItem(finalPosition);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(item, finalPosition);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onItemLongClick(item, finalPosition);
            }
            return false;
        });
        if (childIds != null) {
            for (Integer id : childIds) {
                // Each registered id must exist in the item layout, because the looked-up view is
                // used directly.
                View childView = holder.getView(id);
                childView.setOnClickListener(v -> {
                    if (mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onItemChildClick(childView, finalPosition);
                    }
                });
            }
        }
        convert(holder, item, finalPosition);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void convert(VH holder, T item, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void addChildClickViewIds(@NonNull @IdRes int... ids) {
        if (childIds == null) {
            childIds = new ArrayList<>();
        }
        for (int id : ids) {
            childIds.add(id);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(T item, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }
}
