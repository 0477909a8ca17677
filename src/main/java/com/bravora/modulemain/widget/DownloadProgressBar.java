/*
 * Draws a horizontal bar. A rounded track in the src_line_c9 colour fills the whole view, then a
 * rounded fill grows from the left edge in proportion to progress over max, optionally with a
 * centred whole percentage on top. Appearance is read from the HorizontalProgressBar attributes of
 * the common module's resources and turned into two paints at construction. The setters update
 * those paints, and setProgressValue is the one that requests a redraw.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.commonutils.R;

public class DownloadProgressBar extends View {

    private Context context;
    /** 进度条填充颜色 */
    private int mProgressColor;
    /** 进度条色值的透明度，范围是[0,1] */
    private float mProgressAlpha;
    /** 进度条最大值 */
    private int mMaxValue;
    /** 当前进度值，小于等于最大值 */
    private int mProgressValue;
    /** 是否开启显示百分比 */
    private boolean mEnableText;

    /** 百分比文字色值 */
    private int mTextColor;
    /** 百分比文字大小 */
    private float mTextSize;

    /** 画进度条的画笔 */
    private Paint mProgressPaint;
    /** 显示百分比的画刷 */
    private Paint mTextPaint;
    /** 进度条整个框框四角的弧度 */
    private static final int RADIAN = 30;

    public DownloadProgressBar(Context context) {
        super(context);
        this.context = context;
        initAttrs(context,null);
        initPiants();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context,attrs);
        initPiants();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context,attrs);
        initPiants();
    }

    private void initPiants() {
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.FILL);
        // Paint.setColor also replaces the alpha, so the alpha has to be set after the colour. A
        // value of 0.3 gives (int)76.5 = 76.
        mProgressPaint.setAlpha((int)(mProgressAlpha*255));

        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        mProgressColor = ta.getColor(R.styleable.HorizontalProgressBar_pb_fillColor, Color.BLUE);
        // Expected in [0,1]; it is scaled by 255 for the paint.
        mProgressAlpha = ta.getFloat(R.styleable.HorizontalProgressBar_pb_alpha, 0.3f);
        mMaxValue = ta.getInt(R.styleable.HorizontalProgressBar_pb_maxValue, 100);
        mProgressValue = ta.getInt(R.styleable.HorizontalProgressBar_pb_progressValue, 0);
        mEnableText = ta.getBoolean(R.styleable.HorizontalProgressBar_pb_enableText, false);

        mTextColor = ta.getColor(R.styleable.HorizontalProgressBar_pb_textColor, Color.BLACK);
        mTextSize = ta.getDimension(R.styleable.HorizontalProgressBar_pb_textSize, 5f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applies the size that super just measured, so the view keeps View's default
        // measurement.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new track paint is built on every draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.src_line_c9));
        // RADIAN, in pixels, is used for both corner radii of the track and of the fill.
        canvas.drawRoundRect(0,0,getWidth(),getHeight(),RADIAN,RADIAN,paint);
        drawProgress(canvas);
        if (mEnableText) {
            drawText(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        int progressStartX = 0;
        // The product is computed in float before truncation. Example: width 300, max 100 and
        // progress 40 give an end x of 120.
        int progressEndX = progressStartX + (int)(getWidth() * 1f / mMaxValue * mProgressValue);
        int progressEndY = 0 + getHeight();
        canvas.drawRoundRect(progressStartX, 0, progressEndX, progressEndY,RADIAN, RADIAN,mProgressPaint);
    }

    private void drawText(Canvas canvas) {
        Rect bounds = new Rect();
        // Truncated, not rounded: 2 of 3 shows 66%.
        String percentStr = (int)(mProgressValue * 100f / mMaxValue) + "%";
        mTextPaint.getTextBounds(percentStr, 0, percentStr.length(), bounds);
        int startX = (getWidth() - bounds.width()) / 2;
        int startY = (getHeight() + bounds.height()) / 2;
        canvas.drawText(percentStr, startX, startY, mTextPaint);
    }

    // ========== Public Methods ==========

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        // The colour given here brings its own alpha, which replaces the one from
        // setProgressAlpha. It shows on the next redraw.
        mProgressPaint.setColor(mProgressColor);
    }

    public void setProgressAlpha(float alpha) {
        mProgressAlpha = alpha;
        mProgressPaint.setAlpha((int)(mProgressAlpha*255));
    }

    public void setProgressMaxValue(int maxValue) {
        // Stored as given. It is used by the next draw and by the next setProgressValue range
        // check.
        mMaxValue = maxValue;
    }

    public void setProgressValue(int value) {
        // Negative values, values above max and repeats are ignored, so no redraw is queued for
        // them.
        if (value < 0 || value > mMaxValue || mProgressValue == value) {
            return;
        }
        mProgressValue = value;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(mTextColor);
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
    }

    public void setEnableText(boolean enableText) {
        // Read in onDraw, so the change shows only after a later redraw.
        mEnableText = enableText;
    }
}
