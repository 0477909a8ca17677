/*
 * LinearLayout whose enabled flag gates all of its children: while it is disabled it intercepts
 * every touch event, so the children receive none.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 禁用时拦截子控件的触摸事件
 */
public class UnTouchLinearLayout extends LinearLayout {

    public UnTouchLinearLayout(Context context) {
        super(context);
    }

    public UnTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepted events go to this layout's own onTouchEvent; while enabled, nothing is
        // intercepted.
        return !isEnabled();
    }
}
