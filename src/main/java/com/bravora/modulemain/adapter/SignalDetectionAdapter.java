package com.bravora.modulemain.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.pojo.SignalDetectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the signal detection screen, each of its {@link SignalDetectionItem#itemType}
 * (type 2 takes half a row).
 */
public class SignalDetectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SignalDetectionItem> mItems = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
