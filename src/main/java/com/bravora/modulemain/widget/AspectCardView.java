/*
 * Sizes a CardView so its width and height keep a fixed ratio. The ratio and orientation come from
 * XML attributes or the setters, and onMeasure rewrites one incoming measure spec before passing
 * both to CardView. HORIZONTAL derives the height from the available width. VERTICAL derives the
 * width from the available height. A ratio of -1 leaves measurement untouched.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.cardview.widget.CardView;

import com.bravora.modulemain.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支持按照比例自适应的CardView
 */
public class AspectCardView extends CardView {

    private static final String TAG = AspectCardView.class.getSimpleName();

    /**
     * These are the values stored in mOrientation. HORIZONTAL (0) is also what an unset attribute
     * yields.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    @IntDef(value = {HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {}

    /** 宽高比 */
    private float mAspect = -1;
    /**
     * Chooses which side onMeasure derives. It is 0 (HORIZONTAL) unless an attribute or
     * setOrientation changes it.
     */
    private int mOrientation;

    public AspectCardView(Context context) {
        super(context);
        init(context, null);
    }

    public AspectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AspectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Without attributes the defaults stay: ratio -1 (off) and orientation HORIZONTAL. The
     * TypedArray is recycled only after both values are copied out.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectCardView);
        mAspect = a.getFloat(R.styleable.AspectCardView_card_aspect, -1);
        mOrientation = a.getInt(R.styleable.AspectCardView_card_calculate_orientation, 0);
        a.recycle();
    }

    /**
     * 设置排列方式，
     * 默认水平方向（横向）
     * @param orientation
     */
    public void setOrientation(@OrientationMode int orientation) {
        // Only a real change triggers requestLayout, so setting the same value again causes no
        // remeasure.
        if (mOrientation != orientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    /**
     * 获取排列方向
     * @return
     */
    @OrientationMode
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * 设置宽高比
     * @param aspect
     */
    public void setAspect(float aspect) {
        // Same rule as setOrientation: an unchanged ratio does not request a new layout pass.
        if (mAspect != aspect) {
            mAspect = aspect;
            requestLayout();
        }
    }

    /**
     * 获取宽高比
     * @return
     */
    public float getAspect() {
        return mAspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 is the "no ratio" marker that comes from the field default and the attribute
        // fallback.
        if (mAspect != -1) {
            int originWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            int originHeightSize = MeasureSpec.getSize(heightMeasureSpec);

            // A zero size, as an UNSPECIFIED spec may carry, gives nothing to scale from, so both
            // specs pass through unchanged.
            if (originWidthSize != 0 && originHeightSize != 0) {
                int originWidthMode = MeasureSpec.getMode(widthMeasureSpec);
                int originHeightMode = MeasureSpec.getMode(heightMeasureSpec);
                // mAspect is width divided by height. Example: width 300 and ratio 1.5 give 300 /
                // 1.5 + 0.5 = 200.5, truncated to a height of 200. The +0.5 rounds to the nearest
                // pixel.
                if (mOrientation == HORIZONTAL) {
                    //根据宽度 计算高度
                    int targetSize = (int)(originWidthSize / mAspect + 0.5f);
                    // The original height mode is kept, so under AT_MOST the derived height is
                    // only an upper limit, while EXACTLY forces it.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetSize, originHeightMode);
                } else {
                    //根据高度 计算宽度
                    int targetSize = (int)(originHeightSize * mAspect + 0.5f);
                    // Example: height 200 and ratio 1.5 give 300.5, truncated to a width of 300.
                    // The original width mode is kept as well.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetSize, originWidthMode);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
