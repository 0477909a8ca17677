/*
 * Draws a vertical slider: a scaled nine-patch track centred horizontally, with a round handle
 * that the user drags up and down to report a position from 0 to 100. Measuring builds the bitmaps
 * once and computes the handle's travel range. Touches that start on the handle move it, clamp it
 * into range and notify the listener. setProgress places the handle from outside and is also what
 * turns drawing on, since nothing appears until it has been called.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.R;

public class PersonTimeLineSeekBar extends View {

    /**
     * Non-zero marker for a drag that started on the handle; mCatchType 0 means no drag.
     */
    private final int CATCH_TYPE_DOT = 0XB;
    private Bitmap mIndicatorBitmap;
    private Bitmap mDotBitmap;

    private int mMaxX;
    private int mMinX;
    /**
     * mMinY is the top of the handle's range, while mMaxY is its travel length rather than a
     * coordinate; the handle's top moves between mMinY and mMinY + mMaxY.
     */
    private float mMaxY;
    private float mMinY;
    /**
     * Current top edge of the handle, in view pixels.
     */
    private float mMoveY;
    private int mProgress;
    private int mCatchType;
    private boolean mShowing;

    private SeekBarListener mListener;

    public PersonTimeLineSeekBar(Context context) {
        super(context);
    }

    public PersonTimeLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonTimeLineSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBitmap(int measuredWidth, int measuredHeight) {
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        if (mIndicatorBitmap == null) {
            // The track image is rendered at its intrinsic size and then scaled to the view height
            // with its aspect ratio kept; the handle becomes a square 6dp narrower than the track.
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_cloud_timeline_zoom);

            byte[] chunk = bg.getNinePatchChunk();
            Rect padding = new Rect();

            NinePatchDrawable drawable = new NinePatchDrawable(getResources(), bg, chunk, padding, null);
            mIndicatorBitmap = drawable2Bitmap(drawable);

            int mTargetWidth = (int)((float)measuredHeight / mIndicatorBitmap.getHeight() * mIndicatorBitmap.getWidth());
            mIndicatorBitmap = zoomImg(mIndicatorBitmap, mTargetWidth, measuredHeight);

            mDotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_cloud_slip_btn);
            mDotBitmap = zoomImg(mDotBitmap, mTargetWidth - (int) DisplayUtil.dip2px(getContext(), 6f), mTargetWidth - (int) DisplayUtil.dip2px(getContext(), 6f));
        }

        mMinX = 0;
        mMaxX = getMeasuredWidth();
        // Example: height 200 and a 20px handle give mMinY 26 and mMaxY 200 - 52 - 20 = 128, so
        // the handle's top stays within 26..154 and its bottom stays 26px above the view's bottom.
        mMinY = measuredHeight * 0.13f;
        mMaxY = measuredHeight - mMinY * 2 - mDotBitmap.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initBitmap(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIndicatorBitmap != null){
            // Clearing the reference makes the next measure or draw decode and scale both bitmaps
            // again.
            mIndicatorBitmap.recycle();
            mIndicatorBitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                catchType(event);
                break;
            case MotionEvent.ACTION_UP:
                mCatchType = 0;
                break;
        }
        handEvent(event);
        // Always consuming the event keeps the move and up events of the gesture coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBitmap(getMeasuredWidth(), getMeasuredHeight());
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas){
        if (mIndicatorBitmap != null && isShowing()){
            int left = (getMeasuredWidth() / 2) - (mIndicatorBitmap.getWidth()/2);
            canvas.drawBitmap(mIndicatorBitmap, left, 0, new Paint());
            drawDot(canvas);
        }
    }

    private void drawDot(Canvas canvas){
        if (mDotBitmap != null && isShowing()){
            int left = (getMeasuredWidth() / 2) - (mDotBitmap.getWidth()/2);
            canvas.drawBitmap(mDotBitmap, left, mMoveY, new Paint());
        }
    }

    private void catchType(MotionEvent event) {
        if (mCatchType == CATCH_TYPE_DOT) {
            return;
        }
        // A drag is caught only when the down point lies on the handle, with 4dp of slack above
        // it.
        if (event.getY() >= mMoveY - DisplayUtil.dip2px(getContext(), 4f) && event.getY() <= mMoveY + mDotBitmap.getHeight()){
            mCatchType = CATCH_TYPE_DOT;
        }
    }

    private void handEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }
        switch (mCatchType) {
            case CATCH_TYPE_DOT:
                // The touch Y becomes the handle's top edge, and the progress is its offset within
                // the range, truncated. With the numbers above, Y 90 gives (90 - 26) / 128 * 100 =
                // 50.
                mMoveY = event.getY();
                limitY();
                mProgress = (int) ((mMoveY - mMinY) / mMaxY * 100);
                if (mListener != null) {
                    mListener.onTimeLineSeekProgress(mProgress);
                }
                invalidate();
                break;
            default:
                break;
        }
    }

    public void setProgress(int progress){
        // Inverse of the drag mapping: progress 50 with mMinY 26 and mMaxY 128 puts the top at 90;
        // out-of-range values are clamped.
        mMoveY = mMinY + mMaxY * progress / 100.0f;
        limitY();
        mShowing = true;
        if (isShowing()){
            invalidate();
        }

    }
    private void limitY(){
        if (mMoveY <mMinY )  mMoveY = mMinY;
        if (mMoveY > (mMaxY + mMinY)) mMoveY = mMaxY + mMinY;
    }
    private int getProgress(){
        return mProgress;
    }

    private boolean isShowing() {
        return mShowing;
    }

    private void setShowing(boolean showing) {
        mShowing = showing;
        invalidate();
    }

    /**
     * Scales to exactly the given size, so the aspect ratio changes if the two factors differ;
     * filtering smooths the result.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Both intrinsic sizes must be positive, since Bitmap.createBitmap rejects a zero or
        // negative width or height.
        int h = drawable.getIntrinsicHeight();

        // 取 drawable 的颜色格式
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    public void setListener(SeekBarListener listener) {
        mListener = listener;
    }

    public interface SeekBarListener {
        void onTimeLineSeekProgress(int progress);
    }
}
