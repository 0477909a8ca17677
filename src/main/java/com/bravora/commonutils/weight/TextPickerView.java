/*
 * A vertical scroll wheel that draws a window of text rows around a selected index, taken either
 * from a string array or from an integer range. Dragging adds pixels to mScrollY, and
 * checkCirculation turns each whole item height of that offset into a change of mSelectIndex,
 * wrapping or clamping at the ends. On finger up, or once a fling ends, moveToCenter starts a
 * Scroller snap to the nearest row. computeScroll drives both flings and snaps; when a snap ends
 * it zeroes the offset and notifies the listener. Rows only appear after setTextItems or
 * setValueItems sets mItemCount, and row height comes from onMeasure.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.bravora.commonutils.R;

/**
 * Description : 滚动选择器子itemview
 */

public class TextPickerView extends View {

    /**
     * These select the source used by getText and getSelectText: NUMBER gives mMinValue plus the
     * index, TEXT gives mItemList entries.
     */
    public static final int TYPE_NUMBER = 0;//数字类型
    public static final int TYPE_TEXT = 1;//字符串类型

    private static final String TAG = "TextPickerView";

    /**
     * Pixel offset of the wheel from the selected row; positive moves toward higher indices, and
     * checkCirculation folds whole rows out of it.
     */
    private float mScrollY = 0;//当前滚动占页面的高度
    /**
     * Scroller Y seen on the previous frame, so computeScroll adds only the change since then.
     */
    private int mLastScrollY = 0;//滑动结束，需要切换成正常状态的Y轴偏移量
    /**
     * True while a snap started by scroll() runs; computeScroll uses it to finish the snap and
     * report the result.
     */
    private boolean isMoveToCenter;//是切换到正常状态

    private Paint mPaint;
    private Scroller mScroller;
    private int mTextColor;
    private float mTextSize;
    private float mLastTouchY;//保存上次的控件触摸点
    private boolean isCirculation;//是否循环滚动（滚动到底时，是否跳转到底部继续滚动）
    private GestureDetector mGestureDetector;//手势监听工具
    protected Drawable mCenterItemBackground;//画中心选中的背景
    private int mSelectedBackgroundColor;
    private int mSelectedTextColor;
    private int mItemHeight;//获取item的高度
    private int mItemCount;//总的item数
    private boolean isFling = false;//手指抬起的时候是否惯性过特定的距离
    private int mSelectIndex = 0;//当前选中的数据（surface的中心）
    /**
     * initAttr forces this to a positive odd number so the selected row sits exactly in the
     * middle.
     */
    private int mItemNumOfPage = 1;//一页放多少个item数
    private int mType;//数据类型（0：数字；1：字符串）
    private String[] mItemList;
    private int mMaxValue;
    private int mMinValue;

    private OnPickerChangedListener mOnPickerChangedListener;//选择框改变监听


    public TextPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 100 px only for an UNSPECIFIED spec; AT_MOST and EXACTLY both take the
        // given size.
        int width = 100;
        int heigh = 100;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heigh = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Runs on every measure so row height and highlight bounds follow the final size.
        resetParam(width, heigh);
        setMeasuredDimension(width, heigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mItemCount;
        if (count < 1) return;
        if (mCenterItemBackground != null) mCenterItemBackground.draw(canvas);
        // One extra row above and below fills the edges while partly scrolled; with 3 per page,
        // count is 5, half is 2, and pos runs -2..2 with pos 0 at i = 2.
        count = mItemNumOfPage + 2;//前后各加一个
        int half = count / 2;

        float scrollItem = mScrollY % mItemHeight;//滚动距离中不足一个item的距离
        for (int i = 0; i < count; i++) {
            int pos = i - half;
            String item = getItemText(pos);
            if (item != null) {
                Rect rect = new Rect();
                mPaint.getTextBounds(item, 0, item.length(), rect);
                float x = (getWidth() - rect.width()) / 2;//获取x位置
                // Row i occupies the band from (i-1) to i item heights, shifted by the partial
                // offset; the next line moves the baseline to the band's middle. With height 40, i
                // = 2, no scroll and text height 10: 80 + (-40 + 10) / 2 = 65, so the text spans
                // 55..65 around the centre 60.
                float y = mItemHeight * i - scrollItem;//获取y位置，计算公式：每一个item的高度*i - 滚动的距离
                y = y + (-mItemHeight + rect.height()) / 2 ;//设置每一个text的y(居中要算上画笔的高度)
                // pos 0 is the centre row; the colour is switched only when the two colours
                // differ.
                if (mTextColor != mSelectedTextColor) mPaint.setColor(pos == 0 ? mSelectedTextColor : mTextColor);
                canvas.drawText(item, x, y, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector consumes DOWN (onDown returns true) and flings, so a fling's UP never
        // reaches moveToCenter here; computeScroll snaps once the fling ends.
        if (mGestureDetector.onTouchEvent(event)) return true;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {//获取手指滑动的距离
            // Moving the finger up gives a positive distance, which advances toward higher
            // indices.
            float disY = mLastTouchY - event.getY();//获取滑动的距离
            mScrollY += disY;//设置滑动距离
            mLastTouchY = event.getY();//保存上次的触摸点的Y轴偏移量
            checkCirculation();//校验是否循环
            Log.d(TAG, "computeScroll: mSelectIndex = " + mSelectIndex);
            invalidate();//刷新界面
        } else if (event.getAction() == MotionEvent.ACTION_UP) {//获取最后的触摸偏移量
            mLastTouchY = event.getY();
            moveToCenter();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The Scroller runs in absolute Y, so only the change since the last frame is added to
            // the offset.
            mScrollY = mScrollY + mScroller.getCurrY() - mLastScrollY;
            mLastScrollY = mScroller.getCurrY();
            checkCirculation();
            invalidate();
        } else if (isFling) {//惯性滑动
            isFling = false;
            moveToCenter();
        } else if (isMoveToCenter) {//以滚动到中间（切换到正常状态）
            // Zeroing absorbs int rounding from the Scroller before the selection is reported.
            mScrollY = 0;//修正mSelectIndex同时停止惯性滚动
            isMoveToCenter = false;//以取消滚动到中间
            mLastScrollY = 0;//取消最后的Y轴偏移量
            onPicker();
        }
    }

    /**
     * Reports the current selection to the listener; null or empty text is not reported.
     */
    public void onPicker() {
        if (mOnPickerChangedListener != null) {
            String selectText = getSelectText();
            if (!TextUtils.isEmpty(selectText)) mOnPickerChangedListener.OnPickerChanged(this, selectText);
        }
    }

    /**
     * True from onFling until computeScroll sees that fling's Scroller finished.
     */
    public boolean isFling() {//是否滚动过一个特定的距离
        return isFling;
    }


    /**
     * 滚动偏移设置
     */
    private void checkCirculation() {//校验是否滚动
        if (mItemCount < 1) return;
        if (mScrollY >= mItemHeight) {//向上滑动item适配
            // The compound assignment truncates the float quotient: with height 40 and offset 95
            // the index grows by 2, and the line at 184 leaves (95 + 40) % 40 = 15.
            mSelectIndex += mScrollY / mItemHeight;
            if (mSelectIndex >= mItemCount) {
                if (isCirculation) {//上滑到结尾的时候是否循环
                    // Subtracts whole laps, so with 5 items index 6 becomes 1.
                    do {
                        mSelectIndex -= mItemCount;
                    } while (mSelectIndex >= mItemCount);
                    mScrollY = (mScrollY + mItemHeight) % mItemHeight;
                } else {
                    // Without wrapping, the index clamps to the last row and the offset is set one
                    // row back; a running snap is restarted from there to 0.
                    mSelectIndex = mItemCount - 1;//停在最后一项
                    mScrollY = -mItemHeight;
                    if (isFling) {//禁止循环加惯性
                        // Ends the fling at the boundary; computeScroll then sees the finished
                        // fling and snaps.
                        mScroller.forceFinished(true);
                    }
                    if (isMoveToCenter) scroll(mScrollY, 0);//取消正常状态加惯性
                }
            } else {
                mScrollY = (mScrollY + mItemHeight) % mItemHeight;
            }
        } else if (mScrollY <= -mItemHeight) {//向下
            // Mirrors the upward case; Java's float % keeps the dividend's sign, so offset -95
            // lowers the index by 2 and leaves (-95 - 40) % 40 = -15.
            mSelectIndex -= -mScrollY / mItemHeight;
            if (mSelectIndex < 0) {
                if (isCirculation) {
                    do {
                        mSelectIndex += mItemCount;
                    } while (mSelectIndex < 0);//防止一圈后不一样
                    mScrollY = (mScrollY - mItemHeight) % mItemHeight;
                } else {
                    mSelectIndex = 0;
                    mScrollY = mItemHeight;
                    if (isFling) {//禁止循环加惯性
                        mScroller.forceFinished(true);
                    }
                    if (isMoveToCenter) scroll(mScrollY, 0);//取消正常状态加惯性
                }
            } else {
                mScrollY = (mScrollY - mItemHeight) % mItemHeight;
            }
        }
    }

    /**
     * 移动到中间
     */
    private void moveToCenter() {
        // Acts only when no animation or fling is running; with offset 0 nothing animates and
        // onPicker is not called.
        if (mScroller.isFinished() && !isFling && mScrollY != 0) {//没有惯性情况下处于正常状态
            stopScroll();//重置滚动状态
            if (mScrollY > 0) {//判断当前应该停留的item
                // Snaps to whichever row is nearer: with height 40, offset 25 animates to 40,
                // which checkCirculation turns into the next index with offset 0; offset -15
                // animates back to 0.
                scroll(mScrollY, mScrollY < mItemHeight / 2 ? 0 : mItemHeight);
            } else {
                scroll(mScrollY, -mScrollY < mItemHeight / 2 ? 0 : -mItemHeight);
            }
        }
    }

    /**
     * 停止滚动，返回默认状态
     */
    public void stopScroll() {
        mLastScrollY = 0;
        isMoveToCenter = false;
        isFling = false;
        mScroller.abortAnimation();
    }

    /**
     * 将刚刚停留的Y轴偏移量改变为默认状态的Y轴偏移量
     * @param startY 滚动开始时item偏移间距
     * @param endY   滚动完成时时item偏移间距
     */
    private void scroll(float startY, float endY) {
        mLastScrollY = (int) startY;
        isMoveToCenter = true;
        // A zero-length startScroll followed by setFinalY makes the Scroller run from startY to
        // endY.
        mScroller.startScroll(0, mLastScrollY, 0, 0);
        mScroller.setFinalY((int) endY);//设置Y轴上的移动距离
        invalidate();
    }

    private String getItemText(int pos) { //获取text
        // Positions are wrapped modulo the count even when isCirculation is false, so neighbours
        // at the ends show rows from the other end: index 0, pos -1 with 5 items gives (-1 % 5 +
        // 5) % 5 = 4.
        int position = mSelectIndex + pos;
        //超出范围时取模回到有效位置
        if (position >= mItemCount) position %= mItemCount;
        else if (position < 0) position = (position % mItemCount + mItemCount) % mItemCount;
        return getText(position);
    }

    private int getItemCount() { //ItemCount的长度
        int count = 0;
        if (mType == TYPE_TEXT) {
            if (mItemList != null) count = mItemList.length;
        } else {
            // The range is inclusive, so min 1 and max 12 give 12 items.
            count = mMaxValue - mMinValue + 1;
        }
        return count;
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read before the paint is built because the paint uses the text size and
        // colour.
        initAttr(context, attrs);
        initPaint();
        // Starts as NUMBER with min and max 0, but mItemCount stays 0 until a data setter runs, so
        // nothing is drawn.
        this.mType = TYPE_NUMBER;
        // A colour of 0 means no highlight drawable is created.
        if (mSelectedBackgroundColor != 0) //设置选中的背景
            mCenterItemBackground = new ColorDrawable(mSelectedBackgroundColor);
        mScroller = new Scroller(context, new DecelerateInterpolator()); //初始化滚动
        mGestureDetector = new GestureDetector(context, new GestureHandle());
        this.mMinValue = 0;
        this.mMaxValue = 0;
    }

    private void initAttr(Context context, AttributeSet attrs) { //初始化数据
        if (attrs == null) {
            // Without attributes isCirculation keeps its field default false, while the XML
            // default is true.
            mTextSize = 12;
            mTextColor = Color.BLACK;
            mSelectedTextColor = mTextColor;
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextPickerView);
        // getDimension returns pixels, and the default of 12 is used as pixels as well.
        mTextSize = typedArray.getDimension(R.styleable.TextPickerView_itemTextSize, 12);//获取滚轮的字体大小
        mTextColor = typedArray.getColor(R.styleable.TextPickerView_itemTextColor, Color.BLACK);//获取滚轮的颜色
        mSelectedTextColor = typedArray.getColor(R.styleable.TextPickerView_selectedTextColor, mTextColor);//获取选择中的字体颜色
        mSelectedBackgroundColor = typedArray.getColor(R.styleable.TextPickerView_selectedBackgroundColor, 0);//获取选择中的背景颜色
        isCirculation = typedArray.getBoolean(R.styleable.TextPickerView_circulation, true);//获取是否循环滚动
        //处理元素个数
        int itemNumOfPage = typedArray.getInteger(R.styleable.TextPickerView_numOfPage, 1);
        // An even or non-positive value falls back to 1: 4 becomes 1, 5 stays 5.
        mItemNumOfPage = itemNumOfPage < 1 || itemNumOfPage % 2 == 0 ? 1 : itemNumOfPage;
        typedArray.recycle();//释放资源池
    }

    private void initPaint() { //初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    private void resetParam(int width, int height) {
        // Integer division: height 300 with 5 per page gives rows of 60, and the highlight spans y
        // 120 to 180.
        mItemHeight = height / mItemNumOfPage;//每一个item的高度
        if (mCenterItemBackground != null) //重置中间滚轮的大小
            mCenterItemBackground.setBounds(0, (height - mItemHeight) / 2, width, (height + mItemHeight) / 2);
    }

    private class GestureHandle extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a scrolling parent from taking the drag away from the wheel.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // A touch stops the moving wheel; if a fling was running, isFling stays set, so
            // computeScroll snaps afterwards.
            if (!mScroller.isFinished()) {//当前在惯性滑动，立即停止
                mScroller.abortAnimation();
            }
            mLastTouchY = e.getY();//保存触摸点的Y轴偏移量
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastScrollY = (int) mScrollY;
            // The Scroller starts at the current offset, with velocity negated so an upward swipe
            // advances the index; limits of ten item heights cap how far one fling travels.
            mScroller.fling(0, (int) mScrollY, 0, (int) -velocityY, 0, 0, -mItemHeight * 10, mItemHeight * 10);// 防止手指抬起滚动过快
            isFling = true;//设置惯性滚动
            invalidate();//进行刷新
            return true;
        }
    }

    public boolean setTextValue(int index) { //设置选中
        // Only TEXT mode with an in-range index is accepted; the offset is untouched and the
        // listener is not called.
        if (mType != TYPE_TEXT || mItemList.length == 0 || index < 0 || index >= mItemList.length) return false;
        mSelectIndex = index;
        invalidate();
        return true;
    }

    public OnPickerChangedListener getOnPickerChangedListener() { //获取选择改变监听
        return mOnPickerChangedListener;
    }

    public void setOnPickerChangedListener(OnPickerChangedListener onPickerChangedListener) { //设置滚动的监听
        this.mOnPickerChangedListener = onPickerChangedListener;
    }

    public String getText(int position) {
        if (mType == TYPE_TEXT) {
            // In TEXT mode a position past the array gives null; in NUMBER mode any position
            // yields a string.
            return mItemList != null && position < mItemList.length ? mItemList[position] : null;
        } else {
            return "" + (mMinValue + position);
        }
    }

    public String getSelectText() {
        if (mType == TYPE_TEXT) {
            return mItemList != null && mSelectIndex < mItemList.length ? mItemList[mSelectIndex] : null;
        } else {
            return "" + (mMinValue + mSelectIndex);
        }
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public boolean setTextItems(String[] items) { //填充字符类型的数据
        if (items == null) return false;
        mType = TYPE_TEXT;
        this.mItemList = items;
        this.mItemCount = getItemCount();
        // Keeps the selection in range; an empty array leaves index 0 with count 0.
        mSelectIndex = mSelectIndex >= mItemCount ? Math.max(mItemCount - 1, 0) : mSelectIndex;
        invalidate();
        return true;
    }

    public boolean setValueItems(int min, int max) { //填充的数字类型
        if (min > max) return false;
        mType = TYPE_NUMBER;
        this.mMinValue = min;
        this.mMaxValue = max;
        this.mItemCount = getItemCount();
        // min <= max guarantees at least one item, so the clamp never goes below 0.
        mSelectIndex = mSelectIndex >= mItemCount ? mItemCount - 1 : mSelectIndex;
        invalidate();
        return true;
    }

    public boolean setValue(int value) { //按数值设置选中项（index = value - mMinValue）
        // A single-value range (min equal to max) is rejected even when value matches it.
        if (mMinValue == mMaxValue || value < mMinValue || value > mMaxValue) return false;
        mSelectIndex = value - mMinValue;
        invalidate();
        return true;
    }

    public void setType(int type) {
        // Only the type changes; mItemCount is recomputed only by setTextItems and setValueItems.
        this.mType = type;
    }

    public interface OnPickerChangedListener { //滚动监听回调
        /**
         * Called from onPicker after a snap settles, with the non-empty selected text.
         */
        void OnPickerChanged(View pickView, String result);
    }

}
