/*
 * Puts a one-divider gap under every item and draws a horizontal line through the middle of each
 * gap. OnPaddingListener can inset that line from both sides per adapter position. getItemOffsets
 * reserves the space for every item, while onDraw only draws for children that still have an
 * adapter position.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

public class VideoBackupItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "SettingItemDecoration";

    private int mDividerHeight = 0;
    private Paint mPaint;
    private Context mContext;
    private int mPaddingWidth = 0;
    private OnPaddingListener mListener;

    public VideoBackupItemDecoration(Context context, OnPaddingListener listener) {
        mContext = context;
        mListener = listener;
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.src_line_c9));
        mPaint.setAntiAlias(true);

        mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height);
        // With the stroke as wide as the gap, a line at the gap's centre covers it from top to
        // bottom.
        mPaint.setStrokeWidth(mDividerHeight);
        mPaddingWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.common_utils_default_padding);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mDividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left;
        int right;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position keep their reserved gap but get no line.
            if (position != -1) {
                int top = child.getBottom();

                int bottom = top + mDividerHeight;

                if (mListener.enablePadding(position)){
                    left = child.getLeft() + mPaddingWidth;
                    right = child.getRight() - mPaddingWidth;
                } else {
                    left = child.getLeft();
                    right = child.getRight();
                }

                // For a child ending at 200 with a 2 px divider, the line sits at y = 201, and its
                // 2 px stroke spans 200 to 202.
                c.drawLine(left, (top + bottom) / 2f, right, (top + bottom) / 2f, mPaint);
            }
        }
    }

    /**
     * Consulted once per drawn child on each frame.
     */
    public interface OnPaddingListener {
        boolean enablePadding(int adapterPosition);
    }
}
