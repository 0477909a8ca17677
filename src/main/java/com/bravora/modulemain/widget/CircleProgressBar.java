/*
 * Draws a round progress indicator: a filled centre circle, a full background ring, and a
 * clockwise arc from the top whose sweep is progress over max, optionally with the rounded
 * percentage in the middle. onMeasure fixes the ring's square bounds. Colours, widths and values
 * come from XML attributes with fallbacks and are turned into paints once at construction. With
 * animation on, setProgress stores a target, and each onDraw moves the current value one eased
 * step toward it and invalidates until it snaps onto the target.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.modulemain.R;

public class CircleProgressBar extends View {

    /**
     * 进度条线条颜色
     */
    private int mLineColor;
    /**
     * 进度条线条宽度
     */
    private float mLineWidth;
    /**
     * 进度条下方的ring的背景色
     */
    private int mRingBgColor;

    /**
     * 圆心的填充色
     */
    private int mCircleColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int mTextColor;
    /**
     * 中间进度百分比的字符串的字体
     */
    private float mTextSize;
    /**
     * 进度最大值 默认 100
     */
    private int mMaxValue;
    /**
     * 当前进度
     */
    private float mProgressValue;
    /**
     * 期望到达的进度
     */
    private int mProgressValueNeedToArrive;
    /**
     * 默认控件大小
     */
    private static final int DEFAULT_VIEW_SIZE = 50;

    /**
     * 绘制区域大小，取宽高中较小的值
     */
    private int mViewSize;
    /**
     * 中心的填充园的画笔
     */
    private Paint mCirclePaint;

    /**
     * 画弧形和text的画笔
     */
    private Paint mPaint;
    private Paint mPaintText;
    private Paint mRingPaintBg;

    /**
     * Square bounds for both arcs, rebuilt by resetViewParam on every measure pass.
     */
    private RectF mDrawRectF;

    private Context mContext;

    // 动画相关参数配置
    private boolean isAnimation;
    private int mStepValue;
    /**
     * Current x on the cosine easing curve. It starts at PI and moves by mSportValueStep each
     * animation frame.
     */
    private double mSportValue;
    /**
     * The per-frame change of mSportValue: 2*PI divided by the signed distance to the target.
     */
    private double mSportValueStep;

    private boolean textEnabled;


    public CircleProgressBar(Context context) {
        super(context, null);
        mContext = context;
        initAttr(context, null);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initAttr(context, attrs);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttr(context, attrs);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = DEFAULT_VIEW_SIZE;
        int h = DEFAULT_VIEW_SIZE;
        // An UNSPECIFIED side falls back to DEFAULT_VIEW_SIZE (50 px). Otherwise the spec size is
        // used as is, for EXACTLY and AT_MOST alike.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        }
        // The ring is drawn in a square whose side is the smaller dimension, centred in the view.
        mViewSize = Math.min(w, h);
        resetViewParam(w, h);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画中心圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mCirclePaint);
        // 计算百分比
        float percent = drawProgress(canvas);
        if (textEnabled) {
            // 绘制百分比文字
            drawText(canvas, percent);
        }
    }

    private float drawProgress(Canvas canvas) {
        // -1 means no animation is in flight.
        if(mProgressValueNeedToArrive != -1){
            // The direction is chosen again each frame from where the value now stands relative to
            // the target.
            if(mProgressValue < mProgressValueNeedToArrive){
                mProgressValue += calculateSportParam();
            }else {
                mProgressValue -= calculateSportParam();
            }
            // 如果差值很小，直接设置期望值
            if(Math.abs(mProgressValue - mProgressValueNeedToArrive)<=0.5f){
                mProgressValue = mProgressValueNeedToArrive;
                mProgressValueNeedToArrive = -1;
            }
            // Requests the next frame, so the animation is driven from onDraw itself while a
            // target is pending.
            invalidate();
        }
        // Example: progress 25 of max 100 gives 0.25, drawn as a 90 degree sweep.
        float percent = (float)mProgressValue/mMaxValue;
        // 画弧形ring
        canvas.drawArc(mDrawRectF, 0, 360, false, mRingPaintBg);
        // -90 starts the arc at 12 o'clock, and a positive sweep runs clockwise over the
        // background ring drawn just before.
        canvas.drawArc(mDrawRectF, -90, percent*360, false, mPaint);
        return percent;
    }

    private void drawText(Canvas canvas, float percent) {
        Rect bounds = new Rect();
        // Math.round gives the nearest whole percent, e.g. 0.376 becomes 38%.
        String percentStr =  Math.round(percent*100) + "%";
        mPaintText.getTextBounds(percentStr, 0, percentStr.length(), bounds);
        int startX = (getWidth() - bounds.width()) / 2;
        // Putting the baseline at half the height plus half the text height roughly centres the
        // text bounds vertically.
        int startY = (getHeight() + bounds.height()) / 2;
        canvas.drawText(percentStr, startX, startY, mPaintText);
    }

    /**
     * 初始化动画参数
     * @param delta
     */
    private void initSportParam(float delta) {
        // The curve starts at PI, where cos(x)+1 is 0, so motion begins slowly. Example: delta 50
        // gives a step of 2*PI/50, and increments averaging 1 add up to about 50 over about 50
        // frames. A negative delta makes the step negative, so x runs down toward -PI and traces
        // the same values.
        mSportValue = Math.PI;
        mSportValueStep = (3*Math.PI-mSportValue)/delta;
    }

    /**
     * 按照y=cos(x)+1计算每次的增量，x从PI到3*PI，y=0->2->0
     * 实现先慢后快再慢的动画效果
     * @return
     */
    private float calculateSportParam() {
        // The increment is read before x advances, so the first call of each animation returns 0.
        double y = Math.cos(mSportValue) + 1;
        mSportValue += mSportValueStep;
        return (float) y;
    }

    /**
     * 获取属性值
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // Unset colours fall back to opaque red, dimensions to 5 px, max to 100 and progress to 0.
        mLineColor = typedArray.getColor(R.styleable.CircleProgressBar_lineColor, 0xffff0000);
        mLineWidth = typedArray.getDimension(R.styleable.CircleProgressBar_lineWidth, 5f);
        mCircleColor = typedArray.getColor(R.styleable.CircleProgressBar_circleColor, 0xffff0000);
        mRingBgColor = typedArray.getColor(R.styleable.CircleProgressBar_ringBgColor, 0xffff0000);
        mTextColor = typedArray.getColor(R.styleable.CircleProgressBar_textColor, 0xffff0000);
        mTextSize = typedArray.getDimension(R.styleable.CircleProgressBar_textSize, 5f);
        mMaxValue = typedArray.getInteger(R.styleable.CircleProgressBar_max, 100);
        mProgressValue = typedArray.getInteger(R.styleable.CircleProgressBar_progress, 0);
        typedArray.recycle();
        // Animation and text are on by default, and neither is read from XML here.
        isAnimation = true;
        textEnabled = true;
        mProgressValueNeedToArrive = -1;
        mStepValue = mMaxValue/100;
    }

    private void initPaint() {
        // 初始化中心填充
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        // 初始化ring背景
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mLineWidth);

        // 初始化ring
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);

        // 初始化字体
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(mTextColor);
    }

    private void resetViewParam(int w, int h) {
        float left = (w-mViewSize)/2f + mLineWidth / 2;
        float top = (h-mViewSize)/2f + mLineWidth / 2;
        float right = mViewSize + (w-mViewSize)/2f - mLineWidth/2;
        float bottom = mViewSize + (h-mViewSize)/2f - mLineWidth/2;
        mDrawRectF = new RectF(left, top, right, bottom);
    }

    /**
     * 更新 MaxValue，返回true代表更新成功
     * @param maxValue
     * @return
     */
    public boolean setMaxValue(int maxValue) {
        // Values below 1, or equal to the current max, return false. A current progress above the
        // new max is lowered to it.
        if (maxValue >= 1) {
            if (maxValue != mMaxValue) {
                mMaxValue = maxValue;
                mStepValue = mMaxValue / 100;
                if (mProgressValue > mMaxValue) {
                    mProgressValue = maxValue;
                }
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * 设置进度条，isAnimation为true时带动画
     * @param progress
     * @return
     */
    public boolean setProgress(int progress) {
        // Out-of-range or unchanged values return false. The comparison is against the float
        // current value, so a mid-animation value such as 37.4 never matches an int.
        if (progress <= mMaxValue && progress >= 0 && progress != mProgressValue) {
            // Any running animation is dropped, and a new one starts from wherever the current
            // value stands.
            mProgressValueNeedToArrive = -1;
            if (isAnimation) {
                float delta = progress-mProgressValue;
                // Jumps of less than 2 are applied at once instead of animated.
                if (Math.abs(delta) < 2) {
                    mProgressValue = progress;
                } else {
                    mProgressValueNeedToArrive = progress;
                    initSportParam(delta);
                }
            } else {
                mProgressValue = progress;
            }
            invalidate();
            return true;
        }
        return false;
    }

    public int getProgress() {
        // Reports the target while an animation runs, otherwise the current value truncated to
        // int.
        return mProgressValueNeedToArrive != -1 ? mProgressValueNeedToArrive : (int) mProgressValue;
    }

    /**
     * 设置进度条，不带动画
     * @param progress
     * @return
     */
    public boolean setProgressNoAnim(int progress) {
        // Uses the same checks as setProgress, but always jumps straight to the value and cancels
        // any running animation.
        if (progress <= mMaxValue && progress >= 0 && progress != mProgressValue) {
            mProgressValueNeedToArrive = -1;
            mProgressValue = progress;
            invalidate();
            return true;
        }
        return false;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public void setAnimation(boolean animation) {
        // Read by the next setProgress call. No redraw is requested here.
        isAnimation = animation;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    public void setTextEnabled(boolean textEnabled) {
        // Read by the next onDraw. No redraw is requested here.
        this.textEnabled = textEnabled;
    }
}
