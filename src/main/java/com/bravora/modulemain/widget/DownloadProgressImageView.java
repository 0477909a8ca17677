/*
 * Covers the unfinished share of the view with a translucent dark rectangle anchored at the left
 * edge. The rectangle shrinks as progress goes from 0 to 100.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressImageView extends View {
    private static final int MAX_VALUE = 100;
    /** 画未完成进度部分的画笔 */
    private Paint mProgressPaint;
    /** 当前进度值，小于等于最大值 */
    private int mProgressValue;

    public DownloadProgressImageView(Context context) {
        super(context);
        initPaints();
    }

    public DownloadProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DownloadProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(Color.TRANSPARENT);
        mProgressPaint.setStyle(Paint.Style.FILL);
        // TRANSPARENT has all colour channels at zero, so setting alpha 51 after it gives black at
        // 51/255, which is 20% opacity.
        mProgressPaint.setAlpha(51);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        int progressStartX = 0;
        // Multiplying before dividing keeps integer precision. Example: width 200 and progress 30
        // give 200 * 70 / 100 = 140, so the left 140 px are covered. At 100, the rectangle has
        // zero width.
        int progressEndX = progressStartX + getWidth() * (MAX_VALUE-mProgressValue)/MAX_VALUE;
        int progressEndY = 0 + getHeight();
        canvas.drawRect(progressStartX, 0, progressEndX, progressEndY, mProgressPaint);
    }

    public void setProgressValue(int value) {
        // Only 0 to 100 is accepted. The field starts at 0, so a new view is fully covered until a
        // value arrives.
        if (value < 0 || value > MAX_VALUE || mProgressValue == value) {
            return;
        }
        mProgressValue = value;
        invalidate();
    }
}
