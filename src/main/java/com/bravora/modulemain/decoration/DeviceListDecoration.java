/*
 * Sets gaps around device list items according to the list's layout manager. In a grid, cells
 * touching the side edges get no outer gap, and inner sides get a full gap. Every grid row except
 * the last gets a double gap below. In a linear list each item gets one gap below, the first also
 * gets one above, and the last none below. Staggered grids and any other manager get a zero bottom
 * offset.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;

import java.util.Locale;

public class DeviceListDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DeviceListDecoration";

    private int mDividerHeight = 0;
    private Paint mPaint;
    private Context mContext;

    /**
     * Fixed at construction from the default locale's layout direction, where 0 means left to
     * right.
     */
    private final int mDirection;   // 方向

    public DeviceListDecoration(Context context) {
        mContext = context;
        // Either style flag selects the divider dimension. With neither set, the common dimension
        // is used.
        if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE) {
            mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.main_item_device_list_divider);
        } else {
            mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.main_item_device_list_divider_common);
        }
        mPaint = new Paint();
        mPaint.setStrokeWidth(mDividerHeight);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.src_c6));

        mDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so the grid test has to come before the
        // linear one or grids would get list spacing.
        if (manager instanceof GridLayoutManager) {
            // Shifting left by one doubles the gap, so 4 px becomes 8 px.
            outRect.bottom = mDividerHeight << 1;
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int position = parent.getChildAdapterPosition(view);

            // 首列外侧无间隔，内侧为1倍的mDividerHeight
            if (position % spanCount == 0) {
                // With spanCount 1 every position lands in this branch, so a single column still
                // gets a full gap on its inner side.
                if (mDirection == 0) {  // LTR
                    outRect.left = 0;
                    outRect.right = mDividerHeight;
                } else {    // RTL
                    outRect.right = 0;
                    outRect.left = mDividerHeight;
                }
            } else if(position % spanCount == spanCount - 1) {
                if (mDirection == 0) {  // LTR
                    outRect.left = mDividerHeight;
                    outRect.right = 0;
                } else {    // RTL
                    outRect.right = mDividerHeight;
                    outRect.left = 0;
                }
            } else {
                // 中间列左右均有间隔
                if (mDirection == 0) {  // LTR
                    // Middle cells get a full gap on both sides, so the direction does not change
                    // the result.
                    outRect.left = outRect.right = mDividerHeight;
                } else {    // RTL
                    outRect.right = outRect.left = mDividerHeight;
                }
            }

            // 最后一行无底部间隔
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            // Without an adapter the row count is unknown, and the double bottom gap set above is
            // kept.
            if (adapter != null) {
                int bottom = adapter.getItemCount();
                int lineCount = bottom / spanCount;
                if (bottom % spanCount != 0) {
                    lineCount++;
                }
                // The row index is position / spanCount, compared with the rounded-up row count.
                // For 5 items in 2 spans, position 4 sits in row 2 of 0..2 and loses its bottom
                // gap.
                if (position / spanCount == lineCount - 1) {
                    outRect.bottom = 0;
                }
            }
        } else if (manager instanceof LinearLayoutManager) {
            outRect.bottom = mDividerHeight;
            int position = parent.getChildAdapterPosition(view);
            // In a one-item list position 0 is also the last, so it gets a top gap and no bottom
            // gap.
            if (position == 0) {
                outRect.top = mDividerHeight;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = 0;
            }
        } else if (manager instanceof StaggeredGridLayoutManager) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left;
        int right;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();

        // Checked in the same order as in getItemOffsets, for the same subclass reason. Grid and
        // staggered layouts paint nothing here.
        if (manager instanceof GridLayoutManager) {
            // 网格布局不绘制分割线
        } else if (manager instanceof LinearLayoutManager) {
            left = parent.getPaddingLeft();
            right = left + parent.getMeasuredWidth();
            for (int i = 0 ; i < childCount; i ++) {
                View child = parent.getChildAt(i);
                int bottom = child.getBottom();
            }
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局的分割线不在这里处理
        }
    }
}
