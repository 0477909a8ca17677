// Stand-in for the wheel view library's picker wheel (com.contrarywind.view.WheelView), which no
// registry here serves: the members the app calls, written from its callers.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * A vertical picker wheel: the current item in the middle between two divider lines, its
 * neighbours above and below. A finger drags the items; on release the wheel stops at the item
 * nearest the middle. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private boolean mCyclic;
    private int mVisibleCount = 5;
    private float mLineSpacing = 1.6f;
    private int mDividerColor = Color.LTGRAY;
    private int mColorCenter = Color.BLACK;
    private int mColorOut = Color.GRAY;
    private int mCurrentItem;
    private float mDragOffset;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setItemsVisibleCount(int count) {
        mVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacing = multiplier;
        requestLayout();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    /**
     * @param size the text size in dp
     */
    public void setTextSize(float size) {
        mPaint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mColorOut = color;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        mCurrentItem = normalize(index);
        mDragOffset = 0;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    /** The height of one row. */
    private float rowHeight() {
        return mPaint.getTextSize() * mLineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPaint.measureText("00") * 3);
        int height = (int) (rowHeight() * mVisibleCount);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragOffset += event.getY() - mLastY;
                // dragging down brings the earlier items to the middle
                setCurrentItem(mCurrentItem - Math.round(mDragOffset / rowHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mPaint);
        if (count == 0) {
            return;
        }
        int shift = (int) (mDragOffset / row);
        float rest = mDragOffset - shift * row;
        for (int i = -mVisibleCount / 2 - 1; i <= mVisibleCount / 2 + 1; i++) {
            int index = mCurrentItem - shift + i;
            if (!mCyclic && (index < 0 || index >= count)) {
                continue;
            }
            String text = String.valueOf(mAdapter.getItem(normalize(index)));
            // Rows are drawn flat at a fixed pitch here, whereas the library's wheel draws them as
            // if on a turning cylinder, squeezing those further from the middle.
            float y = centerY + i * row + rest;
            mPaint.setColor(Math.abs(y - centerY) < row / 2 ? mColorCenter : mColorOut);
            canvas.drawText(text, (getWidth() - mPaint.measureText(text)) / 2,
                    y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
