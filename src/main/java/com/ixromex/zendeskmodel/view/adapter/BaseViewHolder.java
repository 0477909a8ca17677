/*
 * ViewHolder that finds each child view by id only once and caches it in a SparseArray. Its
 * chainable setters for text, visibility and enabled state all fetch views through that cache.
 */
package com.ixromex.zendeskmodel.view.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // INVISIBLE keeps the view's space in the layout. The visibility is written only when it
        // differs from the current state.
        if (visible && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else if (!visible && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean gone) {
        View view = getView(viewId);
        // GONE takes the view out of the layout, and passing false restores it as VISIBLE.
        if (gone && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        } else if (!gone && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BaseViewHolder setEnable(int viewId, boolean enable) {
        View view = getView(viewId);
        view.setEnabled(enable);
        return this;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss the view is searched for in the row and stored, so later binds of a
        // recycled holder skip findViewById.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
