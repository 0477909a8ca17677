/*
 * Forces its own measured height to one quarter of its measured width, ignoring the height the
 * parent offered; the four constructors only pass their arguments to FrameLayout.
 */
package com.dalvafen.modulelogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutAd extends FrameLayout {
    public FrameLayoutAd(Context context) {
        super(context);
    }

    public FrameLayoutAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayoutAd(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // height is a quarter of the width
        double sh = w*0.25;;
        // A width of 1080 px gives 270.0, cast to 270, and the cast truncates, so 1081 px also
        // gives 270. Children were already measured by super.onMeasure against the original height
        // spec, so only this view's size changes.
        setMeasuredDimension(w, (int) sh);
    }
}
