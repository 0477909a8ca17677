/*
 * Draws a scanner overlay on top of a camera preview. Everything outside a frame rectangle is
 * dimmed, the frame gets four filled corner brackets, and a tinted bitmap strip sweeps from the
 * frame's top to its bottom. A repeating ValueAnimator, started at construction, drives the sweep
 * and requests redraws, but onDraw paints nothing until setFrame has supplied the rectangle.
 * Touches go through a GestureDetector, and a single tap inside the frame is passed to the
 * OnFrameTapListener. Points queued by addResultPoint share a lock with drawResultPoint, which
 * swaps the pending list out and maps its points from preview coordinates into frame coordinates.
 */
package com.bradelor.moduleperson.zxing.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bradelor.moduleperson.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View implements GestureDetector.OnGestureListener {

    /**
     * ARGB colour whose alpha byte 0x60 (96 of 255) darkens the area outside the frame while the
     * preview still shows through.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int POINT_COLOR = 0xc0ffbd21;
    private static final int POINT_SIZE = 6;
    /**
     * Pixel height of the scan line; drawScanLine subtracts it from the travel distance so the
     * line's bottom never passes frame.bottom.
     */
    private static final int LINE_HEIGHT = 20;
    /**
     * Corner bracket thickness and arm length in pixels; each corner is two overlapping rectangles
     * of COR_WIDTH by COR_LENGTH.
     */
    private static final int COR_WIDTH = 12;
    private static final int COR_LENGTH = 55;
    /**
     * Upper bound for the pending list in addResultPoint; going past it trims the list back to
     * half this size.
     */
    private static final int MAX_RESULT_POINTS = 20;

    private Rect mFrame;
    private Rect mPreviewFrame;
    private Paint mPaint;
    private GestureDetector mGestureDetector;
    private OnFrameTapListener mOnFrameTapListener;
    private Bitmap mBitmap;
    private ValueAnimator mAnimator;
    /**
     * Progress of the sweep, from 0 at the frame top to 1 at the bottom; the animator listener
     * writes it and drawScanLine reads it.
     */
    private float mCurrentValue;
    /**
     * Time of the last invalidate issued from the animator, used to throttle redraws.
     */
    private long mLastDrawTime;
    /**
     * Points waiting to be drawn; drawResultPoint replaces this list, and the batch it drew moves
     * to mLastResultPoints so it is drawn smaller on the next pass.
     */
    private List<ResultPoint> mResultPoints;
    private List<ResultPoint> mLastResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mResultPoints = new ArrayList<>(5);

        mGestureDetector = new GestureDetector(this);
        // Decoded once and reused for every scan line draw; release recycles it.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_add_scan);
        //通过属性动画驱动扫描线的移动
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        // One sweep takes 2.5 seconds and then restarts from the top, repeating until release
        // cancels it.
        mAnimator.setDuration(2500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentValue = (float) animation.getAnimatedValue();
                long currentTime = System.currentTimeMillis();
                // Redraws only when more than 20 ms have passed since the last redraw: with
                // updates 16 ms apart after a redraw at 0 ms, the update at 16 ms is skipped and
                // the one at 32 ms invalidates.
                if (currentTime - mLastDrawTime > 20) {
                    mLastDrawTime = currentTime;
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector keeps receiving the gesture and can report
        // onSingleTapUp.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a frame there is nothing to align to, so the whole overlay, mask included, is
        // skipped.
        if (mFrame == null) {
            return;
        }
        // Drawn in this order so the corners and the scan line sit on top of the mask.
        drawMask(canvas, mFrame);
        drawFrameBounds(canvas, mFrame);
        drawScanLine(canvas, mFrame);
    }

    /**
     * 对预览画面区域进行高亮,使得扫描区域更加明确
     *
     * @param canvas
     * @param frame
     */
    private void drawMask(Canvas canvas, Rect frame) {
        // Covers the canvas with four bands that leave only the frame clear: full-width strips
        // above and below it, and strips to its left and right spanning the frame's height.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);
    }

    /**
     * 绘制扫描框的4个角
     *
     * @param canvas
     * @param frame
     */
    private void drawFrameBounds(Canvas canvas, Rect frame) {
        // Colour and FILL style are set on every call because mPaint is shared with drawMask and
        // drawResultPoint.
        mPaint.setColor(getResources().getColor(R.color.src_c1));
        mPaint.setStyle(Paint.Style.FILL);
        //绘制左上角
        canvas.drawRect(frame.left, frame.top, frame.left + COR_WIDTH, frame.top + COR_LENGTH, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + COR_LENGTH, frame.top + COR_WIDTH, mPaint);
        //绘制右上角
        canvas.drawRect(frame.right - COR_WIDTH, frame.top, frame.right, frame.top + COR_LENGTH, mPaint);
        canvas.drawRect(frame.right - COR_LENGTH, frame.top, frame.right, frame.top + COR_WIDTH, mPaint);
        //绘制左下角
        canvas.drawRect(frame.left, frame.bottom - COR_LENGTH, frame.left + COR_WIDTH, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - COR_WIDTH, frame.left + COR_LENGTH, frame.bottom, mPaint);
        //绘制右下角
        canvas.drawRect(frame.right - COR_WIDTH, frame.bottom - COR_LENGTH, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - COR_LENGTH, frame.bottom - COR_WIDTH, frame.right, frame.bottom, mPaint);
    }

    /**
     * 绘制扫描线
     *
     * @param canvas
     * @param frame
     */
    private void drawScanLine(Canvas canvas, Rect frame) {
        // Offset of the line within the frame. For a 500 px tall frame, travel is 500 - 20 = 480,
        // so mCurrentValue 0.5 places the line at 240..260 below frame.top, and 1.0 puts its
        // bottom on frame.bottom.
        int top = (int) ((frame.bottom - frame.top - LINE_HEIGHT) * mCurrentValue);
        Rect rect = new Rect();
        rect.left = frame.left;
        rect.right = frame.right;
        rect.top = frame.top + top;
        rect.bottom = rect.top + LINE_HEIGHT;

        // SRC_ATOP tints only the bitmap's opaque pixels with src_c1, keeping its shape; the null
        // source rect below stretches the whole bitmap into the line rectangle.
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.src_c1), PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(mBitmap, null, rect, paint);
    }

    private void drawResultPoint(Canvas canvas, Rect frame, Rect previewFrame) {
        // Scales preview coordinates into the frame: a 1000 px wide preview in a 500 px frame
        // gives 0.5, so a point at x 400 lands at frame.left + 200.
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();

        // The pending list is replaced before drawing, so points added afterwards go to the fresh
        // list. The drawn batch becomes the previous one, and an empty batch clears the previous
        // one so its points vanish on the next pass.
        List<ResultPoint> currentPossible = mResultPoints;
        List<ResultPoint> currentLast = mLastResultPoints;
        if (currentPossible.isEmpty()) {
            mLastResultPoints = null;
        } else {
            mResultPoints = new ArrayList<>(5);
            mLastResultPoints = currentPossible;
            mPaint.setAlpha(160);
            mPaint.setColor(POINT_COLOR);
            // Locks the same list object that addResultPoint locks, so iteration never overlaps an
            // insert or a trim.
            synchronized (currentPossible) {
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                            frame.top + (int) (point.getY() * scaleY),
                            POINT_SIZE, mPaint);
                }
            }
        }
        if (currentLast != null) {
            mPaint.setAlpha(80);
            mPaint.setColor(POINT_COLOR);
            synchronized (currentLast) {
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                            frame.top + (int) (point.getY() * scaleY),
                            POINT_SIZE / 2.0f, mPaint);
                }
            }
        }

        // Schedules a redraw of the frame, grown by POINT_SIZE on each side, after 80 ms so
        // circles on the frame edge are repainted too.
        postInvalidateDelayed(80, frame.left - POINT_SIZE, frame.top - POINT_SIZE, frame.right + POINT_SIZE, frame.bottom + POINT_SIZE);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        // The frame bounds are inclusive on all four sides; the tap is reported in view pixels,
        // truncated to ints.
        if (mFrame != null && mOnFrameTapListener != null && x >= mFrame.left && x <= mFrame.right && y >= mFrame.top && y <= mFrame.bottom) {
            Point tap = new Point();
            tap.x = (int) x;
            tap.y = (int) y;
            mOnFrameTapListener.onFrameTap(tap);
            return true;
        }

        // Taps outside the frame, or taps made while no frame or no listener is set, are not
        // consumed.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Meant as the last call on the view: cancelling ends the redraw loop, and the recycled bitmap
     * can no longer be drawn by drawScanLine.
     */
    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }

    /**
     * Stores the rectangle by reference, in view coordinates; it shows on the next redraw
     * requested by the animator.
     */
    public void setFrame(Rect frame) {
        mFrame = frame;
    }

    /**
     * Sets the coordinate space of result points; drawResultPoint divides by its width and height,
     * so zero sizes would give infinite scales.
     */
    public void setPreviewFrame(Rect frame) {
        mPreviewFrame = frame;
    }


    public void addResultPoint(ResultPoint point) {
        // The local reference keeps the lock and the insert on the same list even if
        // drawResultPoint swaps mResultPoints in between.
        List<ResultPoint> points = mResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // Trimming example: the 21st point makes the size 21, so the first 21 - 10 = 11
            // entries are cleared and the newest 10 remain.
            if (size > MAX_RESULT_POINTS) {
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    /**
     * Receives the tap position in view pixels when a single tap lands inside the frame.
     */
    public interface OnFrameTapListener {
        void onFrameTap(Point tap);
    }

    public void setOnFrameTapListener(OnFrameTapListener listener) {
        mOnFrameTapListener = listener;
    }
}
