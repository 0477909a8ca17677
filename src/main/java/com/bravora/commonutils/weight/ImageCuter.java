/*
 * Draws a dimmed overlay across the whole view with a circular hole that the user drags with one
 * finger and resizes with a pinch, so content beneath the view shows only through the hole.
 * Offset, scale and maximum diameter are shared state: gestures and setters change them, resetRect
 * turns them into the circle's square bounds and center, and onDraw repaints the overlay bitmap
 * from those bounds. The overlay bitmap is created only after layout gives the view a size, and
 * nothing is drawn until then. Gestures and setScale keep the scale between 0.1 and 1 of the
 * maximum diameter, and the listener hears each drag, pinch and double tap.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bravora.commonutils.utils.DisplayUtil;

public class ImageCuter extends View implements ScaleGestureDetector.OnScaleGestureListener,
                                                GestureDetector.OnGestureListener {

    private GestureDetector mGestureDetector;

    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Hole bounds, rebuilt from the four edge fields on every draw.
     */
    private RectF mRectF;

    /**
     * Hole bounds inset by half the stroke width, so the border stroke falls inside the hole edge.
     */
    private RectF mBorderRectF;

    private RectF mCenterRectF;

    private Bitmap mBackBitmap;  //叠加图层

    private Canvas mBackCanvas;  //画布

    private Paint mPaint;

    private Paint mBorderPaint;

    private Paint mCenterPaint;

    /**
     * Square bounds of the hole in view pixels, derived in resetRect from offset and scale;
     * mReBottom is the bottom edge.
     */
    private float mRectLeft;

    private float mRectRight;

    private float mRectTop;

    private float mReBottom;

    /**
     * Circle center, equal to the offset after resetRect; passed to the listener after a drag.
     */
    private float mCenterX;

    private float mCenterY;

    private float mCenterRadius;

    /**
     * Center of the hole, moved by drags and clamped by limitOffset to the min and max offsets on
     * each axis.
     */
    private float mOffsetX;

    private float mOffsetY;

    private float mBorderWidth;

    /**
     * Fraction of mMaxDiameter used as the hole diameter.
     */
    private float mScale;

    /**
     * Upper clamp for the offset in limitOffset; checkScale instead reads half of it as a bound on
     * either side of zero.
     */
    private float mMaxOffsetX;

    private float mMaxOffsetY;

    /**
     * Hole diameter at scale 1 and the divisor in pinch scaling, so it must be nonzero before a
     * pinch.
     */
    private float mMaxDiameter;

    /**
     * Pinch sensitivity: a span change equal to mMaxDiameter shifts the scale by this many units.
     */
    private float mFactor;

    private float mMinOffsetX;

    private float mMinOffsetY;

    /**
     * Time in ms of the last recorded ACTION_DOWN; set to 0 after a double tap so a third tap
     * starts a new pair.
     */
    private long mLastDown;

    private int mBackgroundColor = Color.parseColor("#7F000000");

    private int mBorderColor = Color.parseColor("#FF36C4B5");

    private OnTouchEventListener mTouchListener;

    /**
     * 是否为双指拖动
     */
    private boolean isDoublePointer = false;

    /**
     * 是否截取了双击
     */
    private boolean catchDoubleTab = false;

    /**
     * 是否要画一个圆心的点
     */
    private boolean mDrawCenter = true;

    public ImageCuter(Context context) {
        super(context);
        init(context, null);
    }

    public ImageCuter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageCuter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // mScale starts at 1, so the hole first appears at the full maximum diameter.
        mFactor = 3;
        mScale = 1;
        mBorderWidth = DisplayUtil.dip2px(context, 1);
        mCenterRadius = DisplayUtil.dip2px(context, 3);

        mScaleGestureDetector = new ScaleGestureDetector(context, this);

        mGestureDetector = new GestureDetector(context, this);

        mRectF = new RectF();

        mBorderRectF = new RectF();

        mCenterRectF = new RectF();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // CLEAR makes the pixels it covers fully transparent, punching the hole out of the overlay
        // bitmap.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setColor(mBorderColor);
        mCenterPaint.setStyle(Paint.Style.FILL);

        // Only schedules creation; the bitmap is made once the view has a size.
        initBitmap();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Retries creation when no bitmap exists, such as after clearBack or when the posted
        // attempt found a zero size.
        if (mBackBitmap == null) {
            initBitmap();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only runs while no bitmap exists, so later size changes keep the bitmap sized to the
        // first layout.
        if (mBackBitmap == null) {
            initBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the overlay exists, a fully transparent fill leaves the canvas unchanged.
        if (mBackCanvas == null) {
            canvas.drawColor(Color.parseColor("#00FFFFFF"));
            return;
        }
        if (getVisibility() == View.INVISIBLE) {
            return;
        }
        // Order matters: clearing before the fill would cover the hole, and clearing after the
        // border would erase the border.
        drawBackground();
        drawRoundRect();
        drawBorder(mBackCanvas);
        canvas.drawBitmap(mBackBitmap, 0, 0, null);
    }

    private void drawBackground() {
        // Drops the previous frame, including the hole at its old position, before refilling.
        mBackBitmap.eraseColor(0);
        mBackCanvas.drawColor(mBackgroundColor);
    }

    private void drawRoundRect() {
        mRectF.set(mRectLeft, mRectTop, mRectRight, mReBottom);
        // Radii of half the width and height turn the square bounds from resetRect into a circle.
        mBackCanvas.drawRoundRect(mRectF, (mRectF.right - mRectF.left) / 2,
                (mRectF.bottom - mRectF.top) / 2, mPaint);
        if (mDrawCenter) {
            // Margin that centers a dot of diameter 2 × mCenterRadius: a 300 px hole with a 9 px
            // radius gives (300 − 18) / 2 = 141, so the dot spans 141 to 159 from the hole's left
            // edge.
            float centerSize = ((mRectF.right - mRectF.left - mCenterRadius * 2) / 2);
            mCenterRectF.set(mRectF.left + centerSize,
                    mRectF.top + centerSize,
                    mRectF.left + centerSize + mCenterRadius * 2,
                    mRectF.top + centerSize + mCenterRadius * 2);
            mBackCanvas.drawRoundRect(mCenterRectF, mCenterRadius, mCenterRadius, mCenterPaint);
        }
    }

    private void drawBorder(Canvas canvas) {
        // With a 3 px stroke the path sits 1.5 px in, so the stroke covers 0 to 3 px inside the
        // hole edge.
        mBorderRectF.set(mRectLeft + mBorderWidth / 2,
                mRectTop + mBorderWidth / 2,
                mRectRight - mBorderWidth / 2,
                mReBottom - mBorderWidth / 2);
        canvas.drawRoundRect(mBorderRectF,
                (mBorderRectF.right - mBorderRectF.left) / 2,
                (mBorderRectF.bottom - mBorderRectF.top) / 2,
                mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The pinch flag lasts until all fingers lift or the gesture is cancelled, so drags stay
        // blocked after a pinch even if one finger remains.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDoublePointer = false;
        }
        // Double taps are detected from raw down times, not by GestureDetector; without a listener
        // the down is only recorded.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            catchDoubleTab = false;
            // a second down within 500 ms is reported as a double tap
            if (System.currentTimeMillis() - mLastDown <= 500 && mTouchListener != null) {
                mTouchListener.onDoubleTab();
                mLastDown = 0;
                catchDoubleTab = true;
                isDoublePointer = false;
                // Returning false on a down means the view does not receive the rest of this
                // gesture, and neither detector sees it.
                return false;
            }
            mLastDown = System.currentTimeMillis();
        }
        // The scale detector is fed first, so a pinch that begins on this event sets
        // isDoublePointer before onScroll reads it.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // One-finger movement is ignored once a pinch has started.
        if (isDoublePointer) {
            return true;
        }

        // distanceX is previous minus current position, so a finger moving 10 px right gives −10
        // and raises mOffsetX by 10.
        mOffsetX -= distanceX;
        mOffsetY -= distanceY;

        // Clamping before resetRect keeps the drawn circle and the reported center within the
        // limits.
        limitOffset();

        resetRect();

        invalidate();
        if (mTouchListener != null) {
            mTouchListener.onScroll(mCenterX, mCenterY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scales only inside a pinch flagged by onScaleBegin, and not after a caught double tap.
        if (!isDoublePointer || catchDoubleTab) {
            return false;
        }

        float nowSpan = detector.getCurrentSpan();
        if (nowSpan > detector.getPreviousSpan()) {
            // With a 600 px diameter and factor 3, spreading the fingers 20 px adds 20 × 3 / 600 =
            // 0.1 to the scale.
            mScale += (nowSpan - detector.getPreviousSpan()) * mFactor / mMaxDiameter;
        } else {
            mScale -= (detector.getPreviousSpan() - nowSpan) * mFactor / mMaxDiameter;
        }
        onScale(true);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isDoublePointer = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void resetRect() {
        // Offset (300, 400), diameter 600 and scale 0.5 give left 150, right 450, top 250, bottom
        // 550 and center (300, 400).
        float halfScaleDiameter = mMaxDiameter * mScale / 2;
        mRectLeft = mOffsetX - halfScaleDiameter;
        mRectRight = mOffsetX + halfScaleDiameter;
        mRectTop = mOffsetY - halfScaleDiameter;
        mReBottom = mOffsetY + halfScaleDiameter;
        mCenterX = mRectLeft + halfScaleDiameter;
        mCenterY = mRectTop + halfScaleDiameter;
    }

    /**
     * Reports whether a circle of the given scale at the current offset fits in a box of width
     * mMaxOffsetX and height mMaxOffsetY centered on zero; any edge overflow returns false.
     */
    private boolean checkScale(float scale) {
        float halfDiameter = mMaxDiameter * scale / 2;

        if (mOffsetX + halfDiameter > mMaxOffsetX / 2) {
            return false;
        }

        if (mOffsetX - halfDiameter < -mMaxOffsetX / 2) {
            return false;
        }

        if (mOffsetY + halfDiameter > mMaxOffsetY / 2) {
            return false;
        }

        if (mOffsetY - halfDiameter < -mMaxOffsetY / 2) {
            return false;
        }
        return true;
    }

    private void limitOffset() {
        // Each axis is clamped on its own; if a min exceeds its max, the max check runs last and
        // wins.
        if (mOffsetX < mMinOffsetX) {
            mOffsetX = mMinOffsetX;
        }

        if (mOffsetY < mMinOffsetY) {
            mOffsetY = mMinOffsetY;
        }

        if (mOffsetX > mMaxOffsetX) {
            mOffsetX = mMaxOffsetX;
        }

        if (mOffsetY > mMaxOffsetY) {
            mOffsetY = mMaxOffsetY;
        }
    }

    /**
     * Shared by gestures (true) and setScale (false); clamps to 0.1..1 before notifying, so the
     * listener gets the clamped value.
     */
    private void onScale(boolean isTouchEvent) {
        if (mScale > 1) {
            mScale = 1;
        }
        if (mScale < 0.1) {
            mScale = (float) 0.1;
        }
        if (mTouchListener != null) {
            mTouchListener.onScale(mScale, isTouchEvent);
        }
        resetRect();
        invalidate();
    }

    private void initBitmap() {
        // deferred until the view has been laid out and has a size
        post(new Runnable() {
            @Override
            public void run() {
                // Without a size the run ends with no bitmap; a later setVisibility or
                // onSizeChanged schedules another attempt.
                if (getWidth() == 0 || getHeight() == 0) {
                    return;
                }

                // ARGB_8888 keeps an alpha channel, which the cleared hole needs to become
                // transparent.
                mBackBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mBackCanvas = new Canvas(mBackBitmap);

                resetRect();
                invalidate();
            }
        });
    }

    public float getMaxDiameter() {
        return mMaxDiameter;
    }

    public void setMaxDiameter(float maxDiameter) {
        // Redraws at the new size but neither clamps the offset nor notifies the listener.
        mMaxDiameter = maxDiameter;
        resetRect();
        invalidate();
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(float offsetX) {
        // Applied as given, without limitOffset, and not reported to the listener.
        mOffsetX = offsetX;
        resetRect();
        invalidate();
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
        resetRect();
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
        onScale(false);
        invalidate();
    }

    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        // Overwritten whenever resetRect runs, since it sets the center from the offset.
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public float getMaxOffsetX() {
        return mMaxOffsetX;
    }

    public void setMaxOffsetX(float maxOffsetX) {
        // Changes the clamp for later drags; the current offset is not clamped here.
        mMaxOffsetX = maxOffsetX;
        resetRect();
        invalidate();
    }

    public float getMaxOffsetY() {
        return mMaxOffsetY;
    }

    public void setMaxOffsetY(float maxOffsetY) {
        mMaxOffsetY = maxOffsetY;
        resetRect();
        invalidate();
    }

    public float getMinOffsetX() {
        return mMinOffsetX;
    }

    public void setMinOffsetX(float minOffsetX) {
        // Takes effect only on the next drag and requests no redraw.
        mMinOffsetX = minOffsetX;
    }

    public float getMinOffsetY() {
        return mMinOffsetY;
    }

    public void setMinOffsetY(float minOffsetY) {
        mMinOffsetY = minOffsetY;
    }

    public void setDrawCenter(boolean drawCenter) {
        // Read on the next draw; no redraw is requested here.
        mDrawCenter = drawCenter;
    }

    public void clearBack() {
        // After this, onDraw skips drawing until setVisibility or onSizeChanged recreates the
        // overlay.
        if (mBackBitmap != null) {
            mBackBitmap.recycle();
            mBackBitmap = null;
            mBackCanvas = null;
        }
    }

    public void setTouchListener(OnTouchEventListener listener) {
        mTouchListener = listener;
    }

    /**
     * onScale gets the clamped scale and whether touch caused it, onScroll the circle center after
     * a drag, onDoubleTab a second down within 500 ms.
     */
    public interface OnTouchEventListener {
        void onScale(float realScale, boolean isTouchChange);

        void onScroll(float realX, float realY);

        void onDoubleTab();
    }
}
