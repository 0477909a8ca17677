/*
 * Draws a horizontally scrolling time ruler above a band of colored recorded segments, with a
 * fixed center line marking mCurrentTime. onMeasure derives the pixel-per-time scale and splits
 * the height between the ruler strip and the segment strip. onDraw paints the background, then the
 * segments, then the ruler and center marker on top. Single-finger drags shift mCurrentTime and
 * report it through OnTimeBarMoveListener, and two-finger horizontal pinches rescale the hour
 * width through scale(). Segment lists and their colors are kept in two parallel lists, filled by
 * addBlock and emptied by clearBlock under one lock.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 滚动的时间轴控件
 */

public class TimeBar360View extends View {

    private static final String TAG = "TimeBar360View";

    /**
     * The second, minute and hour widths all derive from mHouWidth, first in onMeasure and later
     * in scale(), so they are always updated together.
     */
    private float mSecWidth = 0;// 一秒钟时间占用的长度像素
    private float mMinWidth = 0;// 一分钟时间占用的长度像素
    private float mHouWidth = 0;// 一小时时间占用的长度像素
    private int mHoursMaxNum = 6;// 一个整屏最大的小时值
    /**
     * Small ticks are two minutes apart, so every fifth tick (10 minutes) is long, and multiples
     * of 15 and 30 ticks carry the half-hour and hour labels.
     */
    private int mScaleNinNum = 5;// 每隔多少个小刻度画一条长刻度线
    /**
     * With the default 2, a 1080 px wide view gives 540 px per hour, 9 px per minute and 0.15 px
     * per second.
     */
    private int mViewMaxNum = 2;// 控件宽度相当于几个小时
    private float mTimeHeight = 0;// 时间轴控件的高度
    /**
     * Weights 1 and 2 give the ruler the top third of the height and the segments the lower two
     * thirds.
     */
    private float mTimeWeight = 1;// 时间轴的比重
    private float mBlockTopHeight = 0;// 录像块的顶部位置
    private float mBlockWeight = 2;// 录像块轴的比重

    private float mTimeHoursLineHeight = 0;// 时间轴长刻度的起始高度
    private float mTimeMinLineHeight = 0;// 时间轴短刻度的起始高度
    /**
     * Inverse of mSecWidth; drag distances in pixels are multiplied by it to get seconds, e.g.
     * about 6.67 s per pixel at 0.15 px per second.
     */
    private float mPxTime;// 1个像素多少秒

    private float mViewHeight;// 控件的高度
    private float mViewWidth;// 控件的宽度
    /**
     * Epoch millis shifted by the default zone's raw offset, so formatting it in GMT gives local
     * wall-clock time; segment times are compared with it directly, so they are expected in the
     * same shifted basis.
     */
    private long mCurrentTime;// 当前时间轴中点位置的时间戳
    private int mBackColor = Color.BLACK;//背景色
    private SimpleDateFormat mDateFormat;

    private Paint mCenterPaint;//中心线的画笔
    private Paint mScaleLinePaint;//刻度线的画笔
    private Paint mTextPaint;//文字的画笔
    private Paint mBlockPaint;//录像块的画笔

    private static final float Default_line_width = 2;
    private static final float Default_text_size = 26;

    /**
     * The drag is measured from this X and from mActionDownFirstTime rather than step by step, so
     * each move recomputes the time from the gesture's start.
     */
    private float mActionDownFirstX;//第一次按下的X的位置
    private float mTmpMoveX = 0;//临时记录移动的shu值
    private float mDoubleMoveX = 0;// 双指移动时临时记录的距离
    private float mDoubleFirstBet = 0;// 双指移动时第一次手指距离
    private long mActionDownFirstTime;//第一次按下的时间戳
    public boolean isMove;//是否滑动了
    private boolean isActionPointerDown;//是否双指操作了
    /**
     * 1 after the first finger goes down, incremented for each extra pointer, -1 after a pointer
     * lifts, 0 after release; values of 2 or more select pinch handling.
     */
    private int mDoubleMoveIndex = 0;// 双指移动操作手势判断索引
    private OnTimeBarMoveListener mOnTimeBarMoveListener;//时间轴移动监听器

    //--------------录像块数据源----------------//

    private List<Integer> mTimeBarBlockListColor = new ArrayList<>();//录像块颜色
    /**
     * Index j here pairs with index j of mTimeBarBlockListColor; addBlock and clearBlock change
     * both together so the indices stay aligned.
     */
    private List<List<TimeBarInfo>> mTimeBarBlockList = new ArrayList<>();//录像块数据源
    private Object mAddBlockLock = new Object();

    public TimeBar360View(Context context) {
        super(context);
        init(context,null);
    }

    public TimeBar360View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TimeBar360View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private static float dp2px(){
        return 0;
    }

    /**
     * Returns def when no attributes were supplied, so a view built in code gets the same defaults
     * as an XML view that omits the attribute.
     */
    private static float optPixelSize(TypedArray a, int key, float def){
        if(a == null){
            return def;
        }
        return a.getDimension(key,def);
    }

    /**
     * Integer overload; getDimensionPixelOffset truncates the dimension to whole pixels.
     */
    private static int optPixelSize(TypedArray a, int key, int def){
        if(a == null){
            return def;
        }
        return a.getDimensionPixelOffset(key,def);
    }

    private static int optColor(TypedArray a, int key, int def){
        if(a == null){
            return def;
        }
        return a.getColor(key,def);
    }

    public static int optInt(TypedArray a, int index, int defValue) {
        if (a == null) {
            return defValue;
        }
        return a.getInt(index, defValue);
    }

    /**
     * Paints first get fixed values, then each is overwritten from the styled attributes, falling
     * back to the same defaults when ta is null or the attribute is absent.
     */
    private void init(Context context, AttributeSet attrs){
        mCenterPaint = new Paint();
        mCenterPaint.setStrokeWidth(2);
        mCenterPaint.setColor(Color.BLUE);

        mScaleLinePaint = new Paint();
        mScaleLinePaint.setStrokeWidth(2);
        mScaleLinePaint.setColor(Color.WHITE);

        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(2);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(26);

        mBlockPaint = new Paint();
        mBlockPaint.setStrokeWidth(2);
        mBlockPaint.setColor(Color.WHITE);


        // The raw offset excludes daylight saving, so during DST the shown hour differs from the
        // device clock by that shift.
        mCurrentTime =  System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        mDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // ta stays null without attributes; the opt helpers then return their defaults and recycle
        // is skipped.
        TypedArray ta = null;
        if(attrs != null){
            ta = context.obtainStyledAttributes(attrs, R.styleable.TimeBar360View);
        }

        mCenterPaint.setStrokeWidth(optPixelSize(ta,R.styleable.TimeBar360View_timeBar360_lineWidth,Default_line_width));
        mCenterPaint.setColor(optColor(ta,R.styleable.TimeBar360View_timeBar360_centerLineColor,Color.BLUE));
        mTextPaint.setStrokeWidth(optPixelSize(ta,R.styleable.TimeBar360View_timeBar360_lineWidth,Default_line_width));
        mTextPaint.setTextSize(optPixelSize(ta,R.styleable.TimeBar360View_timeBar360_textSize,Default_text_size));
        mTextPaint.setColor(optColor(ta,R.styleable.TimeBar360View_timeBar360_textColor,Color.WHITE));
        mScaleLinePaint.setStrokeWidth(optPixelSize(ta,R.styleable.TimeBar360View_timeBar360_lineWidth,Default_line_width));
        mScaleLinePaint.setColor(optColor(ta,R.styleable.TimeBar360View_timeBar360_scaleLineColor,Color.WHITE));
        mBlockPaint.setStrokeWidth(optPixelSize(ta,R.styleable.TimeBar360View_timeBar360_lineWidth,Default_line_width));

        mBackColor = optColor(ta,R.styleable.TimeBar360View_timeBar360_backColor,Color.BLACK);
        if(ta != null){
            ta.recycle();
        }


    }

    /**
     * 设置时间轴中点位置的时间，滑动时不更新
     * @param time 时间戳
     */
    public void setCurrentTime(long time){
        // Ignored while a drag is in progress, so outside calls do not override the time under the
        // finger.
        if (!isMove) {
            mCurrentTime = time;
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();

        // Recomputing here resets any pinch zoom from scale() back to mViewMaxNum hours per width
        // whenever the view is measured again.
        mHouWidth = mViewWidth / mViewMaxNum;
        mMinWidth = mHouWidth / 60.0f;
        mSecWidth = mMinWidth / 60.0f;
        mPxTime = 1.0f / mSecWidth;
        // Example: height 300 gives mTimeHeight 100, long ticks starting at y 25 and short ticks
        // at y 75, all ending at the divider at y 100.
        mTimeHeight = mViewHeight * (mTimeWeight / (mTimeWeight + mBlockWeight));// 按比重计算时间轴高度
        mBlockTopHeight = mTimeHeight;
        mTimeHoursLineHeight = mTimeHeight * 1.0f / 4.0f;
        mTimeMinLineHeight = mTimeHeight * 3.0f / 4.0f;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Segments are drawn before the ruler so the divider and center line paint over them.
        canvas.drawColor(mBackColor);////设置背景颜色
        drawBlockCanvas(canvas);//画录像块
        drawTimeCanvas(canvas); //画时间轴

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking strips the pointer index so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN://第一个点按下
                mDoubleMoveIndex = 1;// 开始单指
                mActionDownFirstX = event.getX();
                mActionDownFirstTime =  mCurrentTime;
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE://手指在滑动
                isMove = true;
                if (mDoubleMoveIndex >= 2) {// 双指操作
                    // Only the horizontal separation of the first two pointers counts; dx is its
                    // change since the previous move, so spreading fingers widens the hour and
                    // pinching narrows it.
                    float dxx = Math.abs(getBetweenX(event));
                    if (dxx != mDoubleMoveX) {
                        mDoubleMoveX = dxx;
                        float dx = mDoubleMoveX - mDoubleFirstBet;// 移动距离
                        mDoubleFirstBet = mDoubleMoveX;
                        Log.d(TAG, "onTouchEvent: -------->双指操控！！！" + dx + "------" + mDoubleFirstBet);
                        scale(dx);
                    }
                } else if(mDoubleMoveIndex == 1) {// 单指操作
                    float xx = event.getX() - mActionDownFirstX;//滑动的距离
                    if (xx != mTmpMoveX) {
                        mTmpMoveX = xx;
                        Log.d(TAG, "onTouchEvent: ------------->" + Math.round(mTmpMoveX * mPxTime));
                        // Dragging right moves to earlier times: 30 px at about 6.67 s per pixel
                        // rounds to 200 s, so the time becomes 200000 ms before the touch-down
                        // time; steps are whole seconds.
                        mCurrentTime = mActionDownFirstTime - Math.round(mTmpMoveX * mPxTime) * 1000 ;
                        invalidate();
                        if(mOnTimeBarMoveListener != null){
                            // false marks an in-progress drag; the final value is reported with
                            // true on release.
                            mOnTimeBarMoveListener.onTimeBarMove(mCurrentTime,false);
                        }
                    }
                } else {// 不知道什么情况
                    // Reached after a pointer lifts (index -1), so the remaining finger neither
                    // pans nor zooms until a new ACTION_DOWN.
                    isMove = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: // 第一个点松开
                mDoubleMoveIndex = 0;// 单双指判断索引清零
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_UP");
                // Only a gesture that moved reports a final time, so a plain tap reports nothing.
                if(isMove) {
                    isMove = false;
                    if (mOnTimeBarMoveListener != null) {
                        mOnTimeBarMoveListener.onTimeBarMove(mCurrentTime, true);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {// 两点或三点触屏，多点触屏
                mDoubleMoveIndex++;
                mDoubleFirstBet = Math.abs(getBetweenX(event));
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.双指操控!!!" + mDoubleFirstBet);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                isMove = false;
                mDoubleMoveIndex = -1;
                isActionPointerDown = false;
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_POINTER_UP");
            }

        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;

    }

    private void drawTimeCanvas(Canvas canvas) {
        drawTimeScaleLine(canvas);//画时间轴
        drawTimeCenterLine(canvas);//画时间轴中心的竖线
    }


    private void drawTimeScaleLine(Canvas canvas) {
        // The date part is discarded; only the hour, minute and second of the center time position
        // the ticks.
        String time = mDateFormat.format(new Date(mCurrentTime));// 按GMT格式化中点位置的时间

        // 解析出当前要矫正的时间轴偏移值，偏移值由时间来决定最小单元为秒
        String[] split = time.split(" ");
        String[] times = split[1].split(":");
        int startHour = Integer.parseInt(times[0]);
        int startMin = Integer.parseInt(times[1]);
        int startSecond = Integer.parseInt(times[2]);

        int hour = startHour + 1;// 下一个整点的小时
        String text = "00:00";

        // 获取当前文字所占大小区域
        Rect rectText = new Rect();
        mTextPaint.getTextBounds(text, 0,text.length(),rectText);
        int textWidth = rectText.width();
        int textHeight = rectText.height();

        //画中间往右边
        float length = 60 - startMin;
        // Next whole hour: at 10:20:30 it lies 2370 s right of center, i.e. 540 + 2370 × 0.15 =
        // 895.5 px in a 1080 px view. At an exact hour length is 60, so the mark one hour ahead is
        // used, still matching hour = startHour + 1.
        float xStart = mViewWidth/2 + (length * 60 - startSecond) * mSecWidth;// 下一个整点刻度的位置
        float xRightStart = xStart;// 往右画的位置，往左画时仍从xStart开始
        int rightHour = hour;
        int index = 0;
        while (true) {
            if (index % mScaleNinNum == 0) {// 长刻度
                canvas.drawLine(xRightStart, mTimeHoursLineHeight, xRightStart, mTimeHeight, mScaleLinePaint);
                // In the right loop the hour label uses rightHour and then increments it, and
                // half-hour labels use rightHour - 1, giving 11:00, 11:30, 12:00; % 24 wraps past
                // midnight.
                if (index % (mScaleNinNum * 3) == 0) {// 每半小时画文字时间
                    if (index % (mScaleNinNum * 3 * 2) == 0) {// 整点时间
                        text = String.format("%02d:00",rightHour%24);
                        rightHour++;// 小时加一
                    }else {
                        text = String.format("%02d:30",(rightHour - 1)%24);
                    }
                    // With the paint's default left alignment the label starts at the tick, its
                    // baseline half a text height below the long-tick top.
                    canvas.drawText(text, xRightStart, mTimeHoursLineHeight + textHeight / 2, mTextPaint);
                }

            } else {// 短刻度
                canvas.drawLine(xRightStart, mTimeMinLineHeight, xRightStart, mTimeHeight, mScaleLinePaint);
            }

            // Two minutes per small tick: 18 px at 9 px per minute.
            xRightStart += mMinWidth * 2;// 每个小刻度间隔两分钟

            index++;
            //右边的刻度线画到了最右边，跳出循环
            if(xRightStart > mViewWidth + 1){
                break;
            }
        }
        // The left loop restarts at the same whole-hour x, redrawing that tick and label before
        // walking left.
        index = 0;

        //画中间往左边
        while (true){
            if(index % mScaleNinNum == 0){// 长刻度
                canvas.drawLine(xStart,mTimeHoursLineHeight,xStart,mTimeHeight,mScaleLinePaint);
                if(index%(mScaleNinNum*3) == 0){// 每半小时画文字时间
                    if (index % (mScaleNinNum * 3 * 2) == 0) {// 整点时间
                        // The hour label is drawn before hour is decremented, so half-hour ticks
                        // further left show the previous hour, e.g. 11:00, 10:30, 10:00; adding 24
                        // keeps the result non-negative after going back past midnight.
                        text = String.format("%02d:00",(hour+24)%24);
                        hour--;
                    }else {
                        text = String.format("%02d:30",(hour+24)%24);
                    }
                    canvas.drawText(text, xStart, mTimeHoursLineHeight + textHeight / 2, mTextPaint);
                }
            }else {// 短刻度
                canvas.drawLine(xStart,mTimeMinLineHeight,xStart,mTimeHeight,mScaleLinePaint);
            }
            index++;
            xStart -= mMinWidth * 2;
            //左边的刻度线画到了最左边，跳出循环
            if(xStart < -1){
                break;
            }
        }
    }

    private void drawTimeCenterLine(Canvas canvas) {
        //画时间轴和录像块之间的横线
        canvas.drawLine(-1,mTimeHeight,mViewWidth + 1,mTimeHeight,mScaleLinePaint);
        //画中间的竖线
        canvas.drawLine(mViewWidth/2,mTimeHeight,mViewWidth/2,mViewHeight,mCenterPaint);
        //画中间时间轴的锚点
        canvas.drawCircle(mViewWidth/2,mTimeHeight - 10,10,mCenterPaint);

    }

    private void drawBlockCanvas(Canvas canvas) {
        //画录像块
        drawBlock(canvas);
    }

    private void drawBlock(Canvas canvas) {
        // Each list is painted in its paired color; the shared mBlockPaint is recolored per list.
        for (int j = 0; j < mTimeBarBlockList.size(); j++) {
            mBlockPaint.setColor(mTimeBarBlockListColor.get(j));
            drawBlockLines(canvas,mTimeBarBlockList.get(j),mBlockPaint);
        }
    }

    private void drawBlockLines(Canvas canvas, List<TimeBarInfo> dataList, Paint paint) {
        // 显示时间轴范围，计算起始时间和结束时间
        long startTime = mCurrentTime - Math.round(((getMeasuredWidth() / 2 - 1) * mPxTime)) * 1000;
        long endTime = mCurrentTime + Math.round(((getMeasuredWidth() / 2 + 1) * mPxTime)) * 1000;

        // Iterating a snapshot means changes to dataList during this pass do not affect it.
        List<TimeBarInfo> lineData = new CopyOnWriteArrayList<>();
        lineData.addAll(dataList);
        //画录像块
        for (TimeBarInfo info : lineData) {
            //在时间轴范围内
            if (info.getEndTime() < startTime || info.getStartTime() > endTime) {
                continue;
            } else if (info.getStartTime() <= startTime && info.getEndTime() >= endTime){//大于时间轴范围
                drawBlockLinesHelper(canvas,-1,getMeasuredWidth(),paint);
                // A segment covering the whole window paints the full width, so the rest of this
                // list is not examined.
                break;//一个片段只能填满，再其他的就没用
            } else if (info.getStartTime() <= startTime && info.getEndTime() < endTime) {//左边超出范围
                drawBlockLinesHelper(canvas, -1, (info.getEndTime() - startTime)/1000f * mSecWidth ,paint);
            } else if (info.getStartTime() > startTime && info.getEndTime() >= endTime) {//右边超出范围
                drawBlockLinesHelper(canvas, (info.getStartTime() - startTime)/1000 * mSecWidth, getMeasuredWidth() + 1,paint);
            }else if(info.getStartTime() > startTime && info.getEndTime() < endTime){//在范围内
                // 获取录像片段占用时间轴的长度
                float xStart = (info.getStartTime() - startTime)/1000f * mSecWidth;
                float xEnd = (info.getEndTime() - startTime)/1000f * mSecWidth;
                drawBlockLinesHelper(canvas,xStart,xEnd,paint);
            }
        }
    }

    private void drawBlockLinesHelper(Canvas canvas,float xStart,float xEnd,Paint paint){
        // Each rectangle spans from the divider to the bottom of the view.
        canvas.drawRect(xStart,mBlockTopHeight,xEnd,mViewHeight,paint);
    }

    //判断当前时间之后是否还有录像块
    public boolean isHasRightBlock() {
        boolean result = false;
        for (List<TimeBarInfo> list : mTimeBarBlockList) {
            for (TimeBarInfo info : list) {
                if(info.getEndTime() >= mCurrentTime){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 添加录像块
     *
     * @param color 颜色
     * @param list  录像块
     */
    public void addBlock(int color, List<TimeBarInfo> list) {
        synchronized (mAddBlockLock) {
            // Null or empty lists are ignored, so no color is added without a matching segment
            // list.
            if (list == null || list.size() == 0) {
                return;
            }
            // The caller's list is copied, so later changes to it do not alter what is drawn,
            // though the TimeBarInfo objects are shared.
            List<TimeBarInfo> list1 = new ArrayList<>();
            list1.addAll(list);
            mTimeBarBlockListColor.add(color);

            mTimeBarBlockList.add(list1);
            invalidate();
        }
    }

    /**
     * 清除录像块
     */
    public void clearBlock() {
        synchronized (mAddBlockLock) {
            mTimeBarBlockList.clear();
            mTimeBarBlockListColor.clear();
            invalidate();
        }
    }

    public interface OnTimeBarMoveListener{
        void onTimeBarMove(long currentTime,boolean isClickScroll);
    }

    public OnTimeBarMoveListener getOnTimeBarMoveListener() {
        return mOnTimeBarMoveListener;
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener onTimeBarMoveListener) {
        mOnTimeBarMoveListener = onTimeBarMoveListener;
    }

    /**
     * Signed; callers take the absolute value. Needs at least two pointers in the event.
     */
    private float getBetweenX(MotionEvent event) {
        return (event.getX(0) - event.getX(1));
    }

    private void scale(float dx) {
        // Zoom-in stops once an hour is wider than the view and zoom-out once it is under a tenth
        // of the view; one step can overshoot the upper limit by dx, while Math.max clamps the
        // lower one, e.g. 1080 px view, width 120, dx -30 gives max(90, 108) = 108.
        if(dx > 0 && mHouWidth > mViewWidth){// 放大
            return;
        }
        if(dx < 0 && mHouWidth < mViewWidth / 10){// 缩小
            return;
        }
        mHouWidth = Math.max(mHouWidth + dx, mViewWidth / 10);
        mMinWidth = mHouWidth / 60.0f;
        mSecWidth = mMinWidth / 60.0f;
        mPxTime = 1.0f / mSecWidth;
        invalidate();

    }

    /**
     * A segment's start and end in milliseconds, compared directly with mCurrentTime.
     */
    public static class TimeBarInfo {
        /**
         * 开始时间
         **/
        private long startTime;
        /**
         * 结束时间
         **/
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
