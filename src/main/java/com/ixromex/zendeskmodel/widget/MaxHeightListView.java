/*
 * ListView that can cap its height at a value set through setMaxHeight.
 */
package com.ixromex.zendeskmodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView {

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero, the default, leaves measuring unchanged.
     */
    private float mMaxHeight = 0;

    public void setMaxHeight(int height) {
        mMaxHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMenuSpec) {
        if(mMaxHeight > 0) {
            int height = MeasureSpec.getSize(heightMenuSpec);
            // Caps only when the max fits in the offered size: with a max of 300 and 800 offered
            // the spec becomes AT_MOST 300, with 200 offered it stays as given.
            if(mMaxHeight <= height && mMaxHeight > -1) {
                heightMenuSpec = MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(),
                                                             MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMenuSpec);
    }
}
