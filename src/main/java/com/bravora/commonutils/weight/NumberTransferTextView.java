/*
 * A TextView that shows an integer and can count to a new value with an eased one-second
 * animation.
 */
package com.bravora.commonutils.weight;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p>NumberTransferTextView</p>
 *
 * <p>数字张弛有度的变化</p>
 */
public class NumberTransferTextView extends AppCompatTextView {
    private int number;
    private ObjectAnimator mTransferAnimator;
    private TimeInterpolator mInterpolator;

    public NumberTransferTextView(Context context) {
        super(context);
    }

    public NumberTransferTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTransferTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getNumber() {
        return number;
    }

    /**
     * Also the animation's setter: ObjectAnimator calls setNumber through the "number" property on
     * each frame, so the text follows the value.
     */
    public void setNumber(int number) {
        this.number = number;
        this.setText("" + number);
    }

    public void setNumberWithAnim(int toNum) {
        // One interpolator is created on first use and reused by every later animation.
        if (mInterpolator == null) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
        // Cancelling stops a running animation at its current value, and the new one starts from
        // there instead of jumping.
        if (mTransferAnimator != null) {
            mTransferAnimator.cancel();
        }
        mTransferAnimator = ObjectAnimator.ofInt(this, "number", number, toNum);
        mTransferAnimator.setDuration(1000);
        mTransferAnimator.setInterpolator(mInterpolator);
        mTransferAnimator.start();
    }

}
