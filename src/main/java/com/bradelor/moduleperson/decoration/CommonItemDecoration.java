/*
 * Keeps the reserved space and the painted line in step: getItemOffsets opens a gap under each
 * item but the last, and onDraw paints into that same gap. Both read the adapter's item count, so
 * they agree on which item is last. The top and bottom values only add space and are never
 * painted. The insets are measured from each child's own left and right edges, not from the
 * list's.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider line under every item of a vertical list except the last. The line colour, its height
 * and its left/right insets come from resources; the optional top/bottom values add space above
 * the first item and below the last one.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final int mPaddingTop;
    private final int mPaddingBottom;

    public CommonItemDecoration(Context context, @ColorRes int colorRes, @DimenRes int heightRes,
                                @DimenRes int paddingLeftRes, @DimenRes int paddingRightRes) {
        // Passing 0 for the top and bottom resources makes dimen return 0 px, so this form adds no
        // space above the first item or below the last.
        this(context, colorRes, heightRes, paddingLeftRes, paddingRightRes, 0, 0);
    }

    public CommonItemDecoration(Context context, @ColorRes int colorRes, @DimenRes int heightRes,
                                @DimenRes int paddingLeftRes, @DimenRes int paddingRightRes,
                                @DimenRes int paddingTopRes, @DimenRes int paddingBottomRes) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mDividerHeight = dimen(context, heightRes);
        mPaddingLeft = dimen(context, paddingLeftRes);
        mPaddingRight = dimen(context, paddingRightRes);
        mPaddingTop = dimen(context, paddingTopRes);
        mPaddingBottom = dimen(context, paddingBottomRes);
    }

    private static int dimen(Context context, int resId) {
        // A resource id of 0 means "not given" and becomes 0 px, so no resource lookup is made for
        // it.
        return resId == 0 ? 0 : context.getResources().getDimensionPixelSize(resId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A list with no adapter counts as empty.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view being removed or not yet bound has no adapter position, so it is left with no
        // offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.top = mPaddingTop;
        }
        // With 5 items, positions 0 to 3 get mDividerHeight below them and position 4 gets
        // mPaddingBottom. With a single item, position 0 gets both the top and the bottom padding.
        if (position < count - 1) {
            outRect.bottom = mDividerHeight;
        } else {
            outRect.bottom = mPaddingBottom;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no height there is no gap to paint into.
        if (mDividerHeight <= 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This skips the same last item that getItemOffsets gave no divider gap, and any view
            // that has no position.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            int top = child.getBottom();
            // The line starts at the child's bottom and fills the mDividerHeight gap reserved
            // below it. It is shortened at each end by the insets.
            c.drawRect(child.getLeft() + mPaddingLeft, top, child.getRight() - mPaddingRight, top + mDividerHeight, mPaint);
        }
    }
}
