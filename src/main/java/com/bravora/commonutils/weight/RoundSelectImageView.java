/*
 * Image view that clips its drawable to a rounded rectangle and can stroke a border around it, in
 * one colour while selected and another when mShowDefaultBorder is on. Each onDraw draws the image
 * into an offscreen layer and masks the corners with a PorterDuff transfer mode chosen in init by
 * API level. It then strokes the border and composites the layer back. The setters redraw only
 * when the value changes.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bravora.commonutils.R;

public class RoundSelectImageView extends AppCompatImageView {
    private Path mPath;
    private Paint mPaint;
    private RectF mRectF;
    private boolean mIsSelected;
    /**
     * Defaults in pixels, replaced by XML dimensions when attributes are given.
     */
    private float mBorderWidth = 5;
    private float mCornerRadius = 10;
    private int mBorderColor = Color.WHITE;
    /**
     * Fully transparent, so a default border without a configured colour draws nothing visible.
     */
    private int mDefaultBorderColor = 0x00000000;
    private boolean mShowDefaultBorder = false;

    /**
     * DST_IN keeps image pixels under the rounded shape, while DST_OUT erases the pixels under the
     * corner region instead.
     */
    private PorterDuffXfermode mXfermode;

    /**
     * Only created above API 27, where it holds the full rect minus the rounded rect.
     */
    private Path mSrcPath;

    public RoundSelectImageView(Context context) {
        this(context, null);
    }

    public RoundSelectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundSelectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads the styleable attributes when inflated from XML, keeping the field defaults for any
     * that are absent, and recycles the TypedArray afterwards.
     */
    private void init(Context context, AttributeSet attrs) {
        if(attrs != null){
            TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.RoundSelectImageView);
            mIsSelected = ta.getBoolean(R.styleable.RoundSelectImageView_selectStatus, false);
            mBorderWidth = ta.getDimension(R.styleable.RoundSelectImageView_widthBorder, mBorderWidth);
            mCornerRadius = ta.getDimension(R.styleable.RoundSelectImageView_radiusCorner, mCornerRadius);
            mBorderColor = ta.getColor(R.styleable.RoundSelectImageView_colorBorder, mBorderColor);
            mDefaultBorderColor = ta.getColor(R.styleable.RoundSelectImageView_colorBorderDefault, mDefaultBorderColor);
            mShowDefaultBorder = ta.getBoolean(R.styleable.RoundSelectImageView_showDefaultBorder, mShowDefaultBorder);
            ta.recycle();
        }
        // Up to API 27 the rounded path itself is the mask; later levels draw the corners outside
        // it and erase them, which needs the extra path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            mSrcPath = new Path();
        }

        mPaint = new Paint();
        mPath = new Path();
        mRectF = new RectF();
    }

    /**
     * Selection lives in this class's own field instead of View's selected state, and only affects
     * the border colour and visibility.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.mIsSelected != selected) {
            this.mIsSelected = selected;
            invalidate();
        }
    }

    public void setShowDefaultBorder(boolean showDefaultBorder) {
        if (this.mShowDefaultBorder != showDefaultBorder) {
            this.mShowDefaultBorder = showDefaultBorder;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 无需初始化,放在绘制实现
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        // The offscreen layer confines the transfer mode to this view's pixels; without it the
        // mask would also act on what lies beneath the view.
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        mPaint.reset();
        mPath.reset();
        mPath.addRoundRect(mRectF, mCornerRadius, mCornerRadius, Path.Direction.CCW);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(mXfermode);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            canvas.drawPath(mPath, mPaint);
        } else {
            mSrcPath.reset();
            mSrcPath.addRect(mRectF, Path.Direction.CCW);
            // Leaves just the four corner areas outside the rounded rect, which DST_OUT then
            // clears.
            mSrcPath.op(mPath, Path.Op.DIFFERENCE);
            canvas.drawPath(mSrcPath, mPaint);
        }
        mPaint.setXfermode(null);

        if (isSelected() || mShowDefaultBorder) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(isSelected() ? mBorderColor : mDefaultBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            // Insetting by half the stroke width keeps the whole stroke inside the view; e.g.
            // width 5 on a 100px view strokes along 2.5 to 97.5. mRectF is reset at the top of the
            // next onDraw, so the shrinking does not build up.
            mRectF.left += mBorderWidth/2;
            mRectF.top += mBorderWidth/2;
            mRectF.right -= mBorderWidth/2;
            mRectF.bottom -= mBorderWidth/2;
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
        }

        // Pops the saveLayer, compositing the masked image and the border onto the real canvas.
        canvas.restore();
    }
}
