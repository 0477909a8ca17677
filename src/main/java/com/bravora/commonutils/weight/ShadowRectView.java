/*
 * A custom view draws a filled, bordered rectangle with a bitmap on each corner and optional
 * centred text, and lets the user move or resize it by dragging. Touches go through a
 * GestureDetector: onDown picks the handle under the finger, onScroll changes the offsets and
 * size, the limit methods clamp them, and resetRect rebuilds the rectangle and corner positions
 * and notifies the listener. Corner bitmaps are decoded on a HandlerThread that exists only while
 * the view is attached, and they are handed back through a shared synchronized list. In
 * STATUS_DONE only a quick tap on the top-right corner does anything, and it is reported through
 * onClickEdit.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 背景遮罩，含长方形和四个顶点，可对四个顶点操作，使其达到可操作性的效果
 */
public class ShadowRectView extends View implements GestureDetector.OnGestureListener {

    /**
     * 编辑模式，可对长方形拖拽、缩放等
     */
    public static final int STATUS_EDIT = 1;

    /**
     * 完成模式，长方形不可编辑，不可缩放，只响应右上角按钮的点击
     */
    public static final int STATUS_DONE = 2;

    /**
     * Runs on the main looper so the loader thread can ask for a redraw: invalidate is only called
     * here, after a message with what == 1.
     */
    final Handler mRefreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    //背景笔刷
    private Paint mBackPaint;
    //长方形边框的笔刷
    private Paint mBorderPaint;
    //背景笔刷的颜色，默认是半透明黑色
    private int mBackgroundColor = Color.parseColor("#7F000000");
    //边框笔刷的颜色，默认是#FF36C4B5
    private int mBorderColor = Color.parseColor("#FF36C4B5");
    //描述笔刷
    private Paint mContentPaint;
    //绘制描述的笔刷的颜色，默认是Color.WHITE
    private int mContextColor = Color.WHITE;
    //图片笔刷
    private Paint mBitmapPaint;
    //描述
    private String mContent;

    //手势检测类
    private GestureDetector mGestureDetector;
    /**
     * Created in onAttachedToWindow and quit in release, so loading can only happen while the view
     * is attached.
     */
    private HandlerThread mHandlerThread;
    /**
     * Set to null in release while the list lock is held; loaders compare against it to drop
     * bitmaps that finish after a detach or for an older thread.
     */
    private Handler mHandler;
    /**
     * Rebuilt only in resetRect, from mOffsetX/mOffsetY and the current width and height; drawing
     * and hit tests read it.
     */
    private RectF mRectF;
    //缩放比例，默认为0.2，表示长方形大小为ShadowRectView宽高X比例
    private float mScaleX = 0.2f;
    private float mScaleY = 0.15f;
    //长方形宽高
    private float mRectWidth;
    private float mRectHeight;
    //长方形最大宽高
    private float mMaxWidth;
    private float mMaxHeight;
    //长方形偏移量，初始为(ShadowRectView大小-长方形大小)/2，以此来居中显示长方形
    private float mOffsetX;
    private float mOffsetY;
    //长方形最小偏移量，当拉动移动或者调整大小时，如果长方形偏移量小于minOffset时，以此偏移量为准
    private float mMinOffsetX;
    private float mMinOffsetY;
    //长方形最小宽高
    private float mMinWidth;
    private float mMinHeight;
    //最近一次滑动的距离
    private float mDistanceX;
    private float mDistanceY;

    /**
     * Chooses the top-right bitmap and whether the other corners and the body respond to touch.
     */
    private int mCurrentStatus = STATUS_EDIT;

    //绘制手指up和down的用时，如果大于一定值则不回调onClickEdit()方法
    private long mTouchDownTime = 0;
    //触点编号，-1=无效点，0=长方形内部，1=左上角，2=右上角，3=左下角，4=右下角
    private int mCurrentTouch = -1;
    //长方形顶点的绘图bitmap集合
    private List<Bitmap> mVertexBitmap;
    //四个顶点坐标
    private List<float[]> mVertex;
    //触点的偏移量（宽/高），默认为15dp
    private float mTouchDeviation;

    //图片绘制大小，默认为15dp边长的正方形
    private float mBitmapW;
    private float mBitmapH;

    //是否开启边框，默认为true
    private boolean mEnableBorder = true;

    //长方形变化及顶点点击的回调
    private OnTouchEventListener mListener;

    public ShadowRectView(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sizes are converted from dp to pixels once, here, so the corner bitmaps, touch slop and
     * border width follow screen density.
     */
    private void init(Context context, AttributeSet attrs) {
        mBitmapW = DisplayUtil.dip2px(context, 15);
        mBitmapH = DisplayUtil.dip2px(context, 15);
        mTouchDeviation = DisplayUtil.dip2px(context, 15);

        mRectF = new RectF();
        // Synchronized because the loader thread adds to it while onDraw reads it on the main
        // thread.
        mVertexBitmap = Collections.synchronizedList(new ArrayList<Bitmap>());
        mVertex = new ArrayList<>();
        // Four reused two-element {x, y} arrays in this order: top-left, top-right, bottom-left,
        // bottom-right. resetRect overwrites them in place.
        for (int i = 0; i < 4; i++) {
            float[] f = new float[2];
            mVertex.add(f);
        }

        mGestureDetector = new GestureDetector(context, this);
        mBackPaint = new Paint();
        mBitmapPaint = new Paint();
        mBorderPaint = new Paint();
        mContentPaint = new Paint();

        //初始化笔刷,背景默认是半透明黑色，边框默认是#FF36C4B5颜色
        mBackPaint.setColor(mBackgroundColor);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
        mContentPaint.setAntiAlias(true);
        mContentPaint.setColor(mContextColor);
        mContentPaint.setTextSize(DisplayUtil.sp2px(context, 14));

        //在布局显示后计算长方形宽高参数等
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the measured size is known. Example: for 1000x800 the
                // rectangle is 200x120 and the offsets are 400 and 340, which centres it.
                // getMeasuredWidth() / 2 is integer division.
                mRectWidth = getMeasuredWidth() * mScaleX;
                mRectHeight = getMeasuredHeight() * mScaleY;
                //offset = view大小/2-长方形大小/2，用于居中显示
                mOffsetX = getMeasuredWidth() / 2 - mRectWidth / 2;
                mOffsetY = getMeasuredHeight() / 2 - mRectHeight / 2;

                // Expects mMaxWidth and mMaxHeight to have been set already, because resetRect
                // divides by them.
                resetRect();
            }
        });
    }

    /**
     * The order sets the layering: rectangle first, then corner bitmaps over its edges, then text
     * on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawRect(canvas);
        drawVertex(canvas);
        drawContent(canvas);
    }

    /**
     * Down time is recorded before the detector sees the event, so the later up can be timed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchDownTime = System.currentTimeMillis();
        }
        // This check runs before the detector handles the up, so it still sees the handle chosen
        // in onDown, before onSingleTapUp clears it. A press held longer than 500 ms does not fire
        // onClickEdit.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //up事件时判断点击的位置是右上角按钮，且点击用时不大于500
            if (mCurrentTouch == 2
                    && (System.currentTimeMillis() - mTouchDownTime <= 500)
                    && mListener != null) {
                mListener.onClickEdit(this);
            }
            mCurrentTouch = -1;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mCurrentTouch = -1;
        }
        // Every event is passed to the detector. Its onDown result decides whether the rest of the
        // gesture is delivered.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The new handler is published under the same lock the loaders check, so a loader sees
        // either the old state or the complete new one.
        synchronized (mVertexBitmap) {
            mHandlerThread = new HandlerThread("");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        // Bitmaps are cleared on each detach, so every attach loads them again.
        createBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 绘制背景
     */
    private void drawRect(Canvas canvas) {
        // The translucent paint fills the rectangle itself, not the area around it.
        canvas.drawRect(mRectF, mBackPaint);
        if (mEnableBorder) {
            canvas.drawRect(mRectF, mBorderPaint);
        }
    }

    /**
     * 绘制描述
     */
    private void drawContent(Canvas canvas) {
        // Example: with a 200-pixel-wide rectangle at left 400 and text 80 wide, x = 400 + 100 -
        // 40 = 460. The baseline is placed at half the text height below the centre.
        if (!TextUtils.isEmpty(mContent)) {
            //求文字长度，否则文字绘制后找不到每一个中心点
            Rect rect = new Rect();
            mContentPaint.getTextBounds(mContent, 0, mContent.length(), rect);
            canvas.drawText(mContent, mRectF.left + mRectWidth / 2 - rect.width() / 2,
                    mRectF.top + mRectHeight / 2 + rect.height() / 2, mContentPaint);
        }
    }

    /**
     * 绘制长方形四个顶点，有编辑模式和完成模式
     */
    private void drawVertex(Canvas canvas) {
        // Nothing is drawn until all three loaded bitmaps are present, because index 2 may be
        // needed.
        if (mVertexBitmap.size() < 3) {
            return;
        }
        Bitmap topLeft = null;
        // List indexes follow the order the loads were posted: 0 for the first resource, 1 for the
        // second in edit mode, 2 for the third in done mode.
        Bitmap topRight = mCurrentStatus == STATUS_EDIT ?
                mVertexBitmap.get(1) : mVertexBitmap.get(2);
        Bitmap bottomLeft = null;
        Bitmap bottomRight = null;
        // In done mode the other three corners stay null, so only the top-right bitmap is drawn.
        switch (mCurrentStatus) {
            case STATUS_EDIT:
                topLeft = mVertexBitmap.get(0);
                bottomLeft = mVertexBitmap.get(0);
                bottomRight = mVertexBitmap.get(0);
                break;
        }
        if (topLeft != null) {
            canvas.drawBitmap(topLeft, mVertex.get(0)[0], mVertex.get(0)[1], mBitmapPaint);
        }
        if (topRight != null) {
            canvas.drawBitmap(topRight, mVertex.get(1)[0], mVertex.get(1)[1], mBitmapPaint);
        }
        if (bottomLeft != null) {
            canvas.drawBitmap(bottomLeft, mVertex.get(2)[0], mVertex.get(2)[1], mBitmapPaint);
        }
        if (bottomRight != null) {
            canvas.drawBitmap(bottomRight, mVertex.get(3)[0], mVertex.get(3)[1], mBitmapPaint);
        }
    }

    /**
     * Quitting safely lets queued loads run first; those loads see mHandler as null and recycle
     * their result instead of adding it.
     */
    private void release() {
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }

        if (mVertexBitmap != null) {
            // The bitmaps are recycled and cleared under the lock so a loader cannot add to the
            // list in the middle of this.
            synchronized (mVertexBitmap) {
                mHandler = null;
                for (int i = 0; i < mVertexBitmap.size(); i++) {
                    Bitmap bitmap = mVertexBitmap.get(i);
                    bitmap.recycle();
                }
                mVertexBitmap.clear();
            }
        }
    }

    /**
     * 另起线程读取顶点资源，并将其缩放到指定尺寸
     */
    private void createBitmap() {
        // Returns without loading if no thread has been started.
        if (mHandler == null) {
            return;
        }
        // All three tasks go to one looper thread, so they finish and are added in post order.
        // drawVertex depends on that order for its indexes.
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, R.mipmap.icon_drag_btn));
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, R.mipmap.icon_determine_modify));
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, R.mipmap.icon_delete_region));
    }

    /**
     * 根据各变量重置长方形
     */
    public void resetRect() {
        // Scale is stored relative to the maximum size, and the rectangle is built back from it.
        // Example: width 200 and mMaxWidth 1000 give 0.2, and 1000 × 0.2 = 200 again.
        mScaleX = mRectWidth / mMaxWidth;
        mScaleY = mRectHeight / mMaxHeight;
        float scaleWidth = mMaxWidth * mScaleX;
        float scaleHeight = mMaxHeight * mScaleY;
        mRectF.set(mOffsetX, mOffsetY, mOffsetX + scaleWidth, mOffsetY + scaleHeight);

        // Each corner bitmap's top-left corner is moved back by half of mBitmapW, which centres
        // the bitmap on the rectangle corner. Both axes use the width, and the two sizes are both
        // 15 dp.
        mVertex.get(0)[0] = mOffsetX - mBitmapW / 2;
        mVertex.get(0)[1] = mOffsetY - mBitmapW / 2;
        mVertex.get(1)[0] = mOffsetX + mRectWidth - mBitmapW / 2;
        mVertex.get(1)[1] = mOffsetY - mBitmapW / 2;
        mVertex.get(2)[0] = mOffsetX - mBitmapW / 2;
        mVertex.get(2)[1] = mOffsetY + mRectHeight - mBitmapW / 2;
        mVertex.get(3)[0] = mOffsetX + mRectWidth - mBitmapW / 2;
        mVertex.get(3)[1] = mOffsetY + mRectHeight - mBitmapW / 2;

        //如果长方形大小和位置改变，将回调此信息，并且更新
        if (mListener != null) {
            mListener.onRectChange(this);
        }

        invalidate();
    }

    /**
     * 触点判断，即判断4个顶点以及长方形的范围
     */
    private boolean catchTouchEvent(MotionEvent event) {
        // Corners are checked before the body, so a touch within the slop of a corner picks that
        // handle even inside the rectangle. Corners are checked in the order 1 to 4. If nothing
        // matches, the previous value stays.
        if (isCatch(event, mRectF.left, mRectF.top)) {
            mCurrentTouch = 1;
        } else if (isCatch(event, mRectF.right, mRectF.top)) {
            mCurrentTouch = 2;
        } else if (isCatch(event, mRectF.left, mRectF.bottom)) {
            mCurrentTouch = 3;
        } else if (isCatch(event, mRectF.right, mRectF.bottom)) {
            mCurrentTouch = 4;
        } else if (event.getX() >= mRectF.left
                && event.getX() <= mRectF.right
                && event.getY() >= mRectF.top
                && event.getY() <= mRectF.bottom) {
            mCurrentTouch = 0;
        }

        //如果当前状态是完成模式，则touch必须为2，其余touch无效
        if (mCurrentStatus == STATUS_DONE) {
            // Touches outside the top-right handle are cleared and rejected, so the detector
            // ignores the rest of that gesture.
            if (mCurrentTouch != 2) {
                mCurrentTouch = -1;
                return false;
            }
        }
        // Zero (the body) counts as caught, so dragging the body still reaches onScroll.
        return mCurrentTouch >= 0;
    }

    /**
     * 判断是否触点到某个点
     */
    private boolean isCatch(MotionEvent event, float x, float y) {
        // Hit area is a square whose half-side is mTouchDeviation, centred on the point, with
        // edges included. With 15 dp it is 30 dp across.
        return event.getX() >= (x - mTouchDeviation)
                && event.getX() <= (x + mTouchDeviation)
                && event.getY() >= (y - mTouchDeviation)
                && event.getY() <= (y + mTouchDeviation);
    }

    /**
     * Only changes the state and redraws; the rectangle geometry is left as it is.
     */
    public void switchStatus(int status) {
        mCurrentStatus = status;
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here makes the detector ignore the rest of the gesture.
        return catchTouchEvent(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    //单击抬起时清除当前触点
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap on a corner clears the handle, so a later scroll without a new down does nothing.
        mCurrentTouch = -1;
        return false;
    }

    //处理长方形拉动及缩放事件，限制长方形大小和位置
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector reports the distance as the previous position minus the current one. A
        // finger moving right gives a negative distanceX, so subtracting it moves the offset with
        // the finger. The limit methods read the stored copies.
        mDistanceX = distanceX;
        mDistanceY = distanceY;
        if (mCurrentTouch == 0) {   //长方形内部，移动事件，不可调整大小
            // Moving the body keeps the size fixed; the offset limits push the rectangle back
            // inside the allowed area.
            mOffsetX -= distanceX;
            mOffsetY -= distanceY;

            limitOffsetX(true);
            limitOffsetY(true);
            limitWidth(false);
            limitHeight(false);
            resetRect();
        } else if (mCurrentTouch == 1) {    //左上角，移动事件和调整大小
            // The top-left handle moves the left and top edges. Width grows by the same amount the
            // offset shrinks, so the right and bottom edges stay where they are.
            mOffsetX -= distanceX;
            mOffsetY -= distanceY;

            if (limitOffsetX(false)) {
                mRectWidth += distanceX;
            }
            if (limitOffsetY(false)) {
                mRectHeight += distanceY;
            }
            limitWidth(true);
            limitHeight(true);
            resetRect();
        } else if (mCurrentTouch == 3) {    //左下角，移动事件和调整大小
            // The bottom-left handle moves only the left edge on x. On y it changes the height, so
            // the top edge stays put.
            mOffsetX -= distanceX;

            if (limitOffsetX(false)) {
                mRectWidth += distanceX;
            }
            if (limitOffsetY(false)) {
                mRectHeight -= distanceY;
            }
            limitWidth(true);
            limitHeight(false);
            resetRect();
        } else if (mCurrentTouch == 4) {    //右下角，只调整大小
            // The bottom-right handle leaves the offsets alone and changes only the size. A finger
            // moving right or down gives a negative distance, which enlarges the rectangle.
            if (limitOffsetX(false)) {
                mRectWidth -= distanceX;
            }
            if (limitOffsetY(false)) {
                mRectHeight -= distanceY;
            }
            limitWidth(false);
            limitHeight(false);
            resetRect();
        }
        // Returns false when the body (0) is being dragged, even though that drag is still applied
        // above.
        return mCurrentTouch > 0;
    }

    /**
     * 限制offsetX，所有限制长宽的必须放在限制偏移量之后！
     */
    private boolean limitOffsetX(boolean offset) {
        //限制长方形X偏移量
        if (mOffsetX < mMinOffsetX) {
            // When a resize pushes the left edge past the minimum, the width is rebuilt from the
            // right edge of the last resetRect, so the right edge stays fixed.
            mOffsetX = mMinOffsetX;
            if (!offset) {
                mRectWidth = mRectF.right - mOffsetX;
            }
            // Returns false so the caller skips applying this frame's width change.
            return false;
        } else if (mOffsetX + mRectWidth > mMaxWidth + mMinOffsetX) {
            //如果为true，表示移动事件操作，则需要重新定位offset
            if (offset) {
                // A move keeps the size and slides the rectangle back. A resize keeps the offset
                // and trims the width to the right bound.
                mOffsetX = mMaxWidth + mMinOffsetX - mRectWidth;
            } else {
                mRectWidth = mMaxWidth + mMinOffsetX - mOffsetX;
            }
            return false;
        }

        // Also returns false when the rectangle already reaches the right bound exactly and the
        // finger moves right. Example: min 0, max 1000, offset 700, width 300, distanceX -5: this
        // gives false, so bottom-right cannot widen further.
        if (mRectWidth != mMaxWidth + mMinOffsetX - mOffsetX || !(mDistanceX < 0)) {
            return true;
        }
        return false;
    }

    /**
     * 限制offsetY，所有限制长宽的必须放在限制偏移量之后！
     */
    private boolean limitOffsetY(boolean offset) {
        //限制长方形Y的范围
        if (mOffsetY < mMinOffsetY) {
            mOffsetY = mMinOffsetY;
            if (!offset) {
                mRectHeight = mRectF.bottom - mOffsetY;
            }
            return false;
        } else if (mOffsetY + mRectHeight > mMaxHeight + mMinOffsetY) {
            if (offset) {
                mOffsetY = mMaxHeight + mMinOffsetY - mRectHeight;
            } else {
                mRectHeight = mMaxHeight + mMinOffsetY - mOffsetY;
            }
            return false;
        }

        // Same rule on the vertical axis: at the bottom bound with the finger moving down, the
        // height is not grown.
        if (mRectHeight != mMaxHeight + mMinOffsetY - mOffsetY || !(mDistanceY < 0)) {
            return true;
        }
        return false;
    }

    private boolean limitHeight(boolean offset) {
        if (mRectHeight < mMinHeight) {
            // When the height is below the minimum and offset is true, the top edge is raised by
            // the shortfall so the bottom edge stays fixed. Otherwise the top goes back to its
            // last drawn position.
            float diff = mMinHeight - mRectHeight;
            mRectHeight = mMinHeight;
            if (offset) {
                mOffsetY -= diff;
            } else {
                mOffsetY = mRectF.top;
            }
            return false;
        } else if (mRectHeight > mMaxHeight) {
            mRectHeight = mMaxHeight;
            return false;
        }
        return true;
    }

    private boolean limitWidth(boolean offset) {
        //限制属于长方形的范围
        if (mRectWidth < mMinWidth) {
            // Example: minimum 100 and width 90 give a diff of 10. With offset true the left edge
            // moves 10 left, so the right edge does not move.
            float diff = mMinWidth - mRectWidth;
            mRectWidth = mMinWidth;
            if (offset) {
                mOffsetX -= diff;
            } else {
                mOffsetX = mRectF.left;
            }
            return false;
        } else if (mRectWidth > mMaxWidth) {
            mRectWidth = mMaxWidth;
            return false;
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Scale values are the ones computed by the last resetRect, not by the setters.
     */
    public float getRectScaleX() {
        return mScaleX;
    }

    public float getRectScaleY() {
        return mScaleY;
    }

    public float getMaxWidth() {
        return mMaxWidth;
    }

    /**
     * The setters only store values. Call resetRect for them to affect the rectangle, the callback
     * and the screen.
     */
    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
    }

    public float getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(float offsetX) {
        mOffsetX = offsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }

    public float getMinOffsetX() {
        return mMinOffsetX;
    }

    public void setMinOffsetX(float minOffsetX) {
        mMinOffsetX = minOffsetX;
    }

    public float getMinOffsetY() {
        return mMinOffsetY;
    }

    public void setMinOffsetY(float minOffsetY) {
        mMinOffsetY = minOffsetY;
    }

    public float getMinWidth() {
        return mMinWidth;
    }

    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }

    public float getMinHeight() {
        return mMinHeight;
    }

    public void setMinHeight(float minHeight) {
        mMinHeight = minHeight;
    }

    public float getRectWidth() {
        return mRectWidth;
    }

    public void setRectWidth(float rectWidth) {
        mRectWidth = rectWidth;
    }

    public float getRectHeight() {
        return mRectHeight;
    }

    public void setRectHeight(float rectHeight) {
        mRectHeight = rectHeight;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setContent(String content) {
        mContent = content;
        invalidate();
    }

    /**
     * The null check covers calls made before init has created the paint. The colour fills the
     * rectangle, not the view background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        if (mBackPaint != null) {
            mBackPaint.setColor(mBackgroundColor);
            invalidate();
        }
    }

    /**
     * Does not trigger a redraw, so the new border shows at the next invalidate.
     */
    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        if (mBorderPaint != null) {
            mBorderPaint.setColor(mBorderColor);
        }
    }

    /**
     * Decodes one resource and scales it to the given size on the loader thread, then adds it to
     * mVertexBitmap and asks the main thread to redraw.
     */
    public class BitmapLoaderRunnable implements Runnable {

        float width;
        float height;
        Resources resources;
        int resId;

        public BitmapLoaderRunnable(float itemWidth, float itemHeight, int drawableId) {
            this.width = itemWidth;
            this.height = itemHeight;
            // Resources are read when the task is created on the calling thread, and only used
            // later in run.
            this.resources = getResources();
            this.resId = drawableId;
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
            Bitmap scaled = zoomImg(bitmap, (int) width, (int) height);
            synchronized (mVertexBitmap) {
                // A different looper means this task belongs to a thread from an earlier attach.
                // Its bitmap is recycled so it does not join the current set.
                if (mHandler == null || mHandler.getLooper() != Looper.myLooper()) {
                    scaled.recycle();
                    return;
                }
                mVertexBitmap.add(scaled);
            }
            // Sent after the lock is released. drawVertex waits until the third bitmap has
            // arrived.
            mRefreshHandler.sendEmptyMessage(1);
        }

        /**
         * Scales each axis on its own, so the aspect ratio is not kept. Example: 60x45 to 45x45
         * gives scales of 0.75 and 1.0. Filtering is on.
         */
        private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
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
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
    }

    public interface OnTouchEventListener {

        /**
         * 当长方形大小发生变化回调，有可能位置变化
         *
         * @param view
         */
        void onRectChange(ShadowRectView view);

        /**
         * 当快速点击右上角按钮的时候回调
         *
         * @param view
         */
        void onClickEdit(ShadowRectView view);
    }

    /**
     * Replaces any earlier listener. Null turns off both callbacks.
     */
    public void setListener(OnTouchEventListener listener) {
        mListener = listener;
    }

}
