/*
 * A horizontal brightness slider: a gradient rounded bar with a round knob whose x position maps
 * to a 0–100 value. Progress arrives either through setProgress, which onDraw turns into a knob
 * position, or from touch, where onTouchEvent moves the knob directly and reports the percentage
 * to the LightProgressListener. The isTouch flag decides which of the two onDraw follows, and
 * setEnableMove both switches touch handling and swaps the color pair used for bar and knob.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;

/**
 * 描述：控制灯光亮度的progressBar
 */
public class LightProgressBar extends View {

    //进度
    private float currentPro;

    private Paint mPaint;
    private int proWidth;
    private int proHeight;
    //滑块圆心的横坐标
    private int offsetX = 0;
    //是否被手指按下过
    private boolean isTouch;

    private Context mContext;
    //是否允许拖动
    private boolean mEnableMove;

    /**
     * Receives each computed percentage; it may be null, and touch still moves the knob then.
     */
    private LightProgressListener mListener;
    //开始颜色
    private int startColor;
    //结束颜色
    private int endColor;

    private float oneProWidth;

    private static final String TAG = "LightProgressBar";

    private static final int RECT_RADIUS = 10;

    private static final int SINGLE_PADDING = 5;

    public LightProgressBar(Context context) {
        super(context);
        init(context);
    }

    public LightProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LightProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public boolean isEnableMove() {
        return mEnableMove;
    }

    /**
     * Enabled uses the white to black-light pair, disabled the half-transparent and 80% pair; the
     * enabled branch also schedules a second redraw 5 ms later on top of the immediate one.
     */
    public void setEnableMove(boolean enableMove) {
        this.mEnableMove = enableMove;
        if (mEnableMove) {
            startColor = mContext.getResources().getColor(R.color.src_white);
            endColor = mContext.getResources().getColor(R.color.src_black_light);
            int time = 5;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, time);
        } else {
            startColor = mContext.getResources().getColor(R.color.common_utils_white_50_transparent);
            endColor = mContext.getResources().getColor(R.color.src_black_light_80);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The gradient runs from the top-left toward the bottom-right of the bar and repeats past
        // those ends.
        int[] colorList = {startColor, endColor};
        LinearGradient linearGradient = new LinearGradient(0, SINGLE_PADDING,
                proWidth - RECT_RADIUS, (proHeight - SINGLE_PADDING), colorList, null, Shader.TileMode.REPEAT);

        mPaint.setShader(linearGradient);

        canvas.drawRoundRect(new RectF(0,
                        getResources().getDimensionPixelSize(R.dimen.common_utils_view_padding),
                        (proWidth - RECT_RADIUS), (proHeight -
                        getResources().getDimensionPixelSize(R.dimen.common_utils_view_padding))),
                RECT_RADIUS, RECT_RADIUS, mPaint);

        // Clearing the shader makes the knob a flat fill in startColor instead of the bar
        // gradient.
        mPaint.setShader(null);
        mPaint.setColor(startColor);

        // With r = proHeight minus the divider radius dimen as the knob radius, progress maps onto
        // 0..proWidth - r; e.g. width 400, height 40, dimen 10 give r = 30, and progress 50 gives
        // offsetX 185. After any touch isTouch stays true, so the touched position wins until
        // setProgress.
        if (!isTouch) {
            offsetX = (int) ((currentPro / 100) *
                    (proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius))));

            Log.i(TAG, "onDraw: ------>"+offsetX);
        }

        // Clamps the knob center to [r, proWidth - r] so the whole circle stays inside the view;
        // in the example progress 0 computes 0 and is drawn at 30.
        if (offsetX < (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius))) {
            offsetX = proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius);
        } else if (offsetX > (proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius)))) {
            offsetX = proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius));
        }

        canvas.drawCircle(offsetX, proHeight / 2,
                proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius), mPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With dragging disabled, events go to the default View handling and the listener is never
        // called.
        if (!mEnableMove) {
            return super.onTouchEvent(event);
        }

        // ACTION_UP leaves offsetX at the last MOVE position, so the release report repeats that
        // value with isRelease true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            offsetX = (int) event.getX();

            invalidate();
            isTouch = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            offsetX = (int) event.getX();

            // Only the right end is clamped here; a small or negative x is covered by the 0 floor
            // below and the clamp in onDraw.
            if (offsetX >= (proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius)))) {
                offsetX = proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius));
            }

            invalidate();
        }

        if (offsetX >= (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius))
                || offsetX <= (proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius)))) {
            // Percentage over the same range onDraw uses: offsetX 185 over a range of 370 gives
            // 50; results outside 0..100 are clamped.
            float a = ((float) offsetX / (proWidth - (proHeight - getResources().getDimensionPixelSize(R.dimen.common_utils_divider_radius)))) * 100;

            if (a < 0) {
                a = 0;
            } else if (a > 100) {
                a = 100;
            }
            Log.i(TAG, "onTouchEvent: ------>"+a);
            if (mListener != null) {
                mListener.getLightProgress(event.getAction() == MotionEvent.ACTION_UP, (int) a);
            }
        }

        // Consuming every event keeps the MOVE and UP events of a gesture coming to this view
        // after DOWN.
        return true;
    }

    /**
     * Hands the knob back to currentPro, read as a percentage; values beyond 0..100 end at a
     * clamped end in onDraw.
     */
    public void setProgress(int a) {
        this.currentPro = a;
        isTouch = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.i(TAG, "onMeasure:---------->"+widthMeasureSpec+"---->"+heightMeasureSpec);
        Log.i(TAG, "onMeasure:----->"+getWidth()+"--->"+getHeight());
        Log.i(TAG, "onMeasure: "+getMeasuredWidth()+"------->"+getMeasuredHeight());

        proHeight = getMeasuredHeight();
        proWidth = getMeasuredWidth();

        oneProWidth = proWidth / 100;
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#CC000000"));

        startColor = mContext.getResources().getColor(R.color.src_white);
        endColor = mContext.getResources().getColor(R.color.src_black_light);
    }

    public void setLightListener(LightProgressListener listener) {
        this.mListener = listener;
    }

    public interface LightProgressListener {
        void getLightProgress(boolean isRelease, int progress);
    }
}
