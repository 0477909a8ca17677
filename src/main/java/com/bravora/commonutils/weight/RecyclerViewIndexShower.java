/*
 * Paints a fixed 50dp square bubble with the current index string centred in the host view, on top
 * of whatever the host has drawn. RecyclerViewIndexBar calls onAttachedView, which posts init
 * until the host is measured. It then sets the content, enables or disables the bubble as touches
 * come and go, and forwards its onDraw here.
 */
package com.bravora.commonutils.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.R;

public class RecyclerViewIndexShower {
    private View mParent;
    private String mContent;
    /**
     * mDefaultSize and mDefaultRadius are in dp and converted to pixels in initSize and init.
     */
    private int mViewW,mViewH,mDefaultSize = 50;
    private int mParentW,mParentH;
    private int mDefaultRadius = 5;
    private int RES_ID_BACKGROUND_COLOR = R.color.src_c9;

    private int mTextColor;
    private int mBackground;
    private Paint mBackgroundPaint,mTextPaint;
    private float mTextSize;
    private float mRadius;
    private boolean mEnable = false;

    /**
     * The parent must be stored before initSize, which reads its measured size and context.
     */
    private void init(View parent){
        mParent = parent;
        initSize();

        mBackground = parent.getResources().getColor(RES_ID_BACKGROUND_COLOR);
        mTextColor = Color.WHITE;
        mRadius = DisplayUtil.dip2px(parent.getContext(),mDefaultRadius);
        mTextSize = parent.getResources().getDimension(R.dimen.src_font_24);

        initBackgroundPaint();
        initTextPaint();
    }

    private void initSize(){
        mParentW = mParent.getMeasuredWidth();
        mParentH = mParent.getMeasuredHeight();

        mViewW = (int) DisplayUtil.dip2px(mParent.getContext(),mDefaultSize);
        mViewH = (int) DisplayUtil.dip2px(mParent.getContext(),mDefaultSize);
    }

    private void initBackgroundPaint(){
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBackground);
    }
    private void initTextPaint(){
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    public void onAttachedView(final View parent){
        if(parent == null){
            return ;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                init(parent);
            }
        });
    }

    public void onDraw(Canvas canvas){
        // Draws only after init has produced non-zero sizes, while enabled and with non-empty
        // content. Sizes are re-read each time so the bubble stays centred after a resize.
        if(mParentH != 0 && mParentW != 0 && mViewW != 0 && mViewH != 0 && !"".equals(mContent) && mContent != null && mEnable){
            initSize();

            drawBackground(canvas);
            drawText(canvas);
        }
    }

    private void drawBackground(Canvas canvas){
        if(mBackgroundPaint == null){
            return ;
        }

        // Square of mViewW by mViewH centred on the parent's midpoint, using integer halves.
        RectF rect = new RectF(mParentW/2 - mViewW/2,mParentH/2 - mViewH/2,mParentW/2 + mViewW/2,mParentH/2 + mViewH/2);
        // A non-positive radius falls back to square corners.
        if(mRadius > 0){
            canvas.drawRoundRect(rect,mRadius,mRadius,mBackgroundPaint);
        }else{
            canvas.drawRect(rect,mBackgroundPaint);
        }
    }

    private void drawText(Canvas canvas){
        if(mTextPaint == null){
            return ;
        }

        // The baseline sits half the glyph-bounds height below the centre, placing the glyph
        // roughly mid-square.
        Rect rect = new Rect();
        mTextPaint.getTextBounds(mContent, 0, mContent.length(), rect);
        canvas.drawText(mContent, mParentW/2
                        - mTextPaint.measureText(mContent) / 2f,
                mParentH/2 + rect.height() / 2,
                mTextPaint);
    }

    /**
     * Only stores the value; the next host redraw shows it.
     */
    public void setContent(String content){
        mContent = content;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Only stores the flag; onDraw checks it on the next host redraw.
     */
    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }
}
