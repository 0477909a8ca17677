/*
 * RecyclerView that turns on fixed size, installs the default item animator and can cap its height
 * with a maxHeight attribute applied during measuring.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;

public class JARecyclerView extends RecyclerView {

    private int mMaxHeight = 0;

    public JARecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public JARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setHasFixedSize(true);
        this.setItemAnimator(new DefaultItemAnimator());

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JARecyclerView);
            // getLayoutDimension also accepts match_parent and wrap_content, which come back
            // negative, so only a positive dimension enables the cap.
            mMaxHeight = typedArray.getLayoutDimension(R.styleable.JARecyclerView_maxHeight, mMaxHeight);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            final int hSize = MeasureSpec.getSize(heightSpec);
            // When the parent offers more than the cap, the spec becomes AT_MOST the cap, so
            // shorter content can still shrink; 800px offered with a 500px cap measures at most
            // 500px.
            if (hSize > mMaxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
