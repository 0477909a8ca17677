/*
 * ImageView whose measured height follows its width times a ratio value.
 */
package com.ixromex.zendeskmodel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class RatioImageView extends AppCompatImageView {
    private float ratioValue;
    private String ratio;

    public RatioImageView(Context context) {

        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final float getRatioValue() {
        return ratioValue;
    }

    public final void setRatioValue(float value) {
        ratioValue = value;
    }

    public final String getRatio() {
        return ratio;
    }

    /**
     * Parses a "first:second" string into second divided by first, e.g. "16:9" gives 0.5625; a
     * string without a colon leaves the previous value.
     */
    public final void setRatio(String value) {
        ratio = value;
        if(ratio.contains(":")) {
            String[] ratios = value.split(":");
            float first = Float.parseFloat(ratios[0]);
            float second = Float.parseFloat(ratios[1]);
            ratioValue = second/first;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or less keeps the normal measuring.
        if(ratioValue <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Rounds to the nearest pixel, e.g. width 320 at 0.5625 gives (int)(0.5 + 180) = 180,
            // then forces that exact height.
            int height = (int)(0.5f + width * ratioValue);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
