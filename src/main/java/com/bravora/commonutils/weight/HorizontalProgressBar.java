package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.commonutils.R;

/**
 * A thin bar filled from the start edge in proportion to its progress (a web page's loading
 * progress, say). Attributes: pb_fillColor, pb_alpha, pb_maxValue, pb_progressValue.
 */
public class HorizontalProgressBar extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxValue = 100;
    private int mProgressValue;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        mFillPaint.setColor(ta.getColor(R.styleable.HorizontalProgressBar_pb_fillColor,
                getResources().getColor(R.color.src_c1)));
        mFillPaint.setAlpha((int) (ta.getFloat(R.styleable.HorizontalProgressBar_pb_alpha, 1f) * 255));
        mMaxValue = Math.max(1, ta.getInt(R.styleable.HorizontalProgressBar_pb_maxValue, mMaxValue));
        mProgressValue = ta.getInt(R.styleable.HorizontalProgressBar_pb_progressValue, 0);
        ta.recycle();
    }

    public int getProgressValue() {
        return mProgressValue;
    }

    /** Sets the progress, kept within 0 and the maximum, and redraws. */
    public void setProgressValue(int value) {
        mProgressValue = Math.max(0, Math.min(mMaxValue, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float filled = getWidth() * (float) mProgressValue / mMaxValue;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - filled, 0, getWidth(), getHeight(), mFillPaint);
        } else {
            canvas.drawRect(0, 0, filled, getHeight(), mFillPaint);
        }
    }
}
