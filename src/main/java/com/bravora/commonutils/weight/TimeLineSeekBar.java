/*
 * Draws a vertical slider with four snap positions, progress 0 to 3, as a dot over a nine-patch
 * track centered horizontally. initBitmap loads and scales both bitmaps to the measured height and
 * derives the dot's vertical travel; setProgress and drag moves convert between progress and the
 * dot's y. A touch down near the dot grabs it, moves drag and snap it while reporting progress
 * through SeekBarListener, and up or cancel releases it. Nothing is drawn until setProgress has
 * made the bar showing.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.R;

public class TimeLineSeekBar extends View {
    private final int CATCH_TYPE_DOT = 11;
    private int mMinX;
    private int mMaxX;
    private float mMoveY;
    private float mMinY;
    private float mMaxY;
    private Bitmap mIndicatorBitmap;
    private Bitmap mDotBitmap;
    private boolean mShowing;
    private int mProgress;// 显示的进度值
    private SeekBarListener mListener;

    private int mCatchType;
    public TimeLineSeekBar(Context context) {
        super(context);
    }

    public TimeLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBitmap(int measureWidth,int measureHeight){
        if(measureWidth == 0 || measureHeight == 0){
            return;
        }
        // Bitmaps are decoded only when absent, at first measure or after onDetachedFromWindow
        // recycled them; the y range below is recomputed on every call.
        if(mIndicatorBitmap == null){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.background);

            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getResources(),bitmap,chunk,new Rect(),null);
            mIndicatorBitmap = BitmapUtil.drawable2Bitmap(ninePatchDrawable);

            // The track keeps its aspect ratio at the full view height, and the dot is a square 6
            // dp narrower than the track.
            int zoomWidth = (int) ((float)measureHeight / mIndicatorBitmap.getHeight() * mIndicatorBitmap.getWidth());
            mIndicatorBitmap = BitmapUtil.zoomImg(mIndicatorBitmap,zoomWidth,measureHeight);

            mDotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_slip_button);
            mDotBitmap = BitmapUtil.zoomImg(mDotBitmap,zoomWidth - (int) DisplayUtil.dip2px(getContext(),6),zoomWidth - (int) DisplayUtil.dip2px(getContext(),6));// 这边的间隙要小
        }
        mMinX = 0;
        mMaxX = getMeasuredWidth();

        // mMinY is the top margin and mMaxY the travel length: height 400 with a 40 px dot gives
        // mMinY 44 and mMaxY 400 - 88 - 40 = 272.
        mMinY = 0.11f * measureHeight;
        mMaxY = measureHeight - mMinY * 2 - mDotBitmap.getHeight();// 这里要减掉圆点bitmap的高度，不然圆点会超出底部
        // Reapplying mProgress keeps a value set before measuring, when mMinY and mMaxY were still
        // 0.
        mMoveY = mMinY + mMaxY * mProgress / 3;
        limitY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initBitmap(getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mIndicatorBitmap != null){
            mIndicatorBitmap.recycle();
            mIndicatorBitmap = null;
        }
        if(mDotBitmap != null){
            mDotBitmap.recycle();
            mDotBitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                catchType(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing drops the grab, so later moves do nothing until a new down lands on
                // the dot.
                mCatchType = 0;
                break;
        }

        handEvent(event);
        // Returning true keeps move and up events coming even after a down that missed the dot.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also run on each draw so bitmaps freed on detach are rebuilt when the view is drawn
        // again.
        initBitmap(getMeasuredWidth(),getMeasuredHeight());
        drawIndicator(canvas);

    }

    private void drawIndicator(Canvas canvas) {
        if (mIndicatorBitmap == null) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        // Centers the track horizontally at the top of the view.
        int x = getMeasuredWidth() / 2 - mIndicatorBitmap.getWidth() / 2;// 起始位置偏移量,只需要x轴的偏移量
        canvas.drawBitmap(mIndicatorBitmap,x,0,new Paint());
        drawDot(canvas);

    }

    private void drawDot(Canvas canvas) {
        if (mDotBitmap == null) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        int x = getMeasuredWidth() / 2 - mDotBitmap.getWidth() / 2;
        canvas.drawBitmap(mDotBitmap,x,mMoveY,new Paint());
    }

    private void catchType(MotionEvent ev) {
        if (mCatchType == CATCH_TYPE_DOT) {
            // 已经抓住了圆点
            return;
        }
        // Only the vertical position is tested: a touch from 4 dp above the dot's top down to its
        // bottom grabs it, whatever its x.
        if (ev.getY() < (mMoveY - DisplayUtil.dip2px(getContext(), 4)) || ev.getY() > (mMoveY + mDotBitmap.getHeight())) {// 这里要加上画圆的bitmap高度，否则第一个click处理有问题
            return;
        } else {
            mCatchType = CATCH_TYPE_DOT;// 这里还是以顶部button的原点为参考，拖动条很多属性都是从顶部button的原点来的
        }
    }

    private void handEvent(MotionEvent ev) {
        // Only moves drag; down and up are handled in onTouchEvent.
        if(ev.getAction() != MotionEvent.ACTION_MOVE){
            return;
        }
        switch (mCatchType) {
            case CATCH_TYPE_DOT: {
                mMoveY = ev.getY();
                limitY();
                // With mMinY 44 and mMaxY 272, y 150 gives (150 - 44) / 272 × 3 ≈ 1.17, so
                // progress 1 and the dot snaps to 44 + 272 / 3 ≈ 134.7; the listener is called on
                // every move, even when progress is unchanged.
                mProgress = Math.round((mMoveY - mMinY) / mMaxY * 3);
                if (mListener != null) {
                    mListener.onTimeLineSeekProgress(mProgress);
                }
                mMoveY = mProgress / 3f * mMaxY + mMinY;
                invalidate();
                break;
            }
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // progress is not range-checked; limitY clamps the dot to the track, but mProgress keeps
        // the passed value.
        mMoveY = mMinY + mMaxY * progress / 3;// 这个就是通过进度值重新计算button的原点位置坐标了
        limitY();
        mShowing = true;
        if (isShowing()) {
            invalidate();
        }
    }

    private void limitY() {
        if (mMoveY < mMinY) {
            mMoveY = mMinY;
        }
        if (mMoveY > mMinY + mMaxY) {
            mMoveY = mMinY + mMaxY;
        }
    }


    private int getProgress() {
        return mProgress;
    }

    private boolean isShowing() {
        return mShowing;
    }

    private void setShowing(boolean showing) {
        mShowing = showing;
        invalidate();
    }

    public void setListener(SeekBarListener listener) {
        mListener = listener;
    }

    public interface SeekBarListener {
        void onTimeLineSeekProgress(int progress);
    }
}
