package com.example.library;

import android.view.View;

import java.util.List;

/**
 * Stand-in for AutoFlowLayout's adapter (the library is not served by a registry): the items and
 * the view for each.
 */
public abstract class FlowAdapter<T> {

    private final List<T> items;

    public FlowAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public abstract View getView(int position);
}
