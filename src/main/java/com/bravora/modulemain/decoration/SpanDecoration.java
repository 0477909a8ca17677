/*
 * Applies the same four offsets to every item. An optional Callback can switch them off per
 * adapter position, and switched-off items get zero on all sides.
 */
package com.bravora.modulemain.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpanDecoration extends RecyclerView.ItemDecoration {
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bottom = 0;
    /**
     * May be null, in which case every item gets the offsets.
     */
    private Callback mCallback;

    public SpanDecoration(int left, int right, int top, int bottom, Callback mCallback) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.mCallback = mCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (null != mCallback) {
            // The callback gets the parent so it can inspect the adapter or layout. The position
            // can be -1 for a child without an adapter position.
            boolean enableOffset = mCallback.enableOffset(parent, parent.getChildAdapterPosition(view));
            if (enableOffset) {
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
                outRect.bottom = bottom;
            } else {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        } else {
            // Same result as when the callback enables the offset.
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }

    public interface Callback {
        boolean enableOffset(RecyclerView parent, int childAdapterPosition);
    }
}
