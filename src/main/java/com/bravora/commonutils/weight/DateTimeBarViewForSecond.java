/*
 * Draws a horizontal time ruler whose centre marks mCurrentTime, with 60 tick spacings across the
 * width, clock labels in GMT, coloured bands for stored time ranges, and a centre marker.
 * onMeasure sets the tick spacing, and setDegress turns the zoom level scaleDegress into pixels
 * per second, which drawLine, drawBlockLines and move all read. A one-finger drag shifts the time
 * from the values saved at ACTION_DOWN. On release, a Scroller fling keeps feeding positions to
 * move through computeScroll until it stops. A two-finger pinch steps the zoom level through
 * hourScale, while ranges and their colours sit in two parallel lists that addBlock and clearBlock
 * change under one lock.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.bravora.commonutils.R;
import com.bravora.commonutils.weight.TimeBar360View.TimeBarInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class DateTimeBarViewForSecond extends View {

    /**
     * Set on each ACTION_MOVE and cleared after a finger is lifted mid-pinch or in the fallback
     * move branch; public and never read inside this class.
     */
    public boolean isMove;

    /**
     * onTimeBarMove gets the new centre time in epoch milliseconds after each drag or fling step.
     * onTimeBarScale gets the level in force before a pinch step, and its isUp argument is true in
     * every call here. onTimeBarMoveStop fires once when a fling ends.
     */
    public interface OnTimeBarMoveListener {
        void onTimeBarMove(long time);

        void onTimeBarScale(int progress, boolean isUp);

        void onTimeBarMoveStop();
    }

    private static final String TAG = "DateTimeBarViewForSecon";
    private SimpleDateFormat mDateFormat;
    /**
     * mSecWidth and mMinWidth only feed mPxTime in setDegress; nothing else reads them.
     */
    private float mSecWidth = 0F;
    private float mMinWidth = 0F;
    private float mViewWidth;
    private float mViewHeight;
    /**
     * Pixels per second: the width divided by the seconds the whole view spans. At level 2 with a
     * 1080 px width this is 1080 / 3600 = 0.3.
     */
    private float mSecPxWidth;
    /**
     * Minutes per tick spacing: 24, 6, 1 and 1/60 for levels 0 to 3.
     */
    private float mPxTime;

    //中心线
    private Paint mPaintCenterLine;
    private Paint mPaintCenterPathLine;
    /**
     * Stroke width of the centre line; drawCenterLine also sizes the end caps from it.
     */
    private float mCenterLineWidth;
    //细线
    private Paint mPaintLine;
    //区间块
    private Paint mPaintBlock;
    //所指向的当前时间
    private long mCurrentTime = 0;

    private static final float DEFAULT_LINE_WIDTH = 0.5F;//默认线宽
    private static final float DEFAULT_TEXT_SIZE = 33.0F;//默认标签字体大小
    private static final float DEFAULT_HALF_PADDING = 0.5F;//默认间距一半

    private static final float DEFAULT_HALF_PADDING_BOTTOM = 0.6F;
    private static final float DEFAULT_HALF_PADDING_TOP = 0.4F;

    private static final float DEFAULT_HOUR_TOP_PADDING = 0.7F;//默认上间距
    private static final float DEFAULT_HOUR_BOTTOM_PADDING = 0.3F;//默认下间距

    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#333333");//默认线,文字颜色
    //文字画笔
    private Paint mPaintText;
    /**
     * Number of tick spacings across the view width; preLenth is the width divided by this.
     */
    private final static int mScaleNum = 60;
    /**
     * Number of zoom levels. It is also the hour interval between labels at level 0 and the
     * divisor in the pinch threshold (width / 8).
     */
    private int degressNum = 4;

    /**
     * Colour for the entry of mTimeBarBlockList at the same index; both lists grow and clear
     * together, so drawBlock can pair them by index.
     */
    private List<Integer> mTimeBarBlockListColor = new ArrayList<>();
    private List<List<TimeBarInfo>> mTimeBarBlockList = new ArrayList<>();

    private OnTimeBarMoveListener mOnTimeBarMoveListener;
    private Scroller mScroller;
    private VelocityTracker mTracker;
    /**
     * Starts at 50 but is overwritten with the zoom level by hourScale and getProgress.
     */
    private int mScaleProgress = 50;
    /**
     * Finger x and centre time saved at ACTION_DOWN. move measures every drag and fling offset
     * from this anchor, so rounding does not accumulate across events.
     */
    private float mActionDownFirstX;
    private long mActionDownFirstTime;
    /**
     * Last drag offset passed to move; an unchanged offset returns early without redrawing or
     * notifying.
     */
    private float mTmpMoveX = 0;
    /**
     * mDoubleMoveX holds the last pinch distance seen in ACTION_MOVE, and mDoubleFirstBet holds
     * the distance the next scale delta is measured from.
     */
    private float mDoubleMoveX = 0;
    private float mDoubleFirstBet = 0;

    /**
     * Pointer state: 1 for a one-finger drag, 2 or more for a pinch, -1 after a finger is lifted,
     * 0 after the gesture ends.
     */
    private int mDoubleMoveIndex = 0;
    /**
     * Held by addBlock and clearBlock while they change the two range lists.
     */
    private final Object mAddBlockLock = new Object();

    /**
     * Set when a fling starts, so computeScroll reports onTimeBarMoveStop once, when the Scroller
     * finishes.
     */
    private boolean isStartFling = false;


    public DateTimeBarViewForSecond(Context context) {
        super(context);
        initData(context, null);
    }

    public DateTimeBarViewForSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public DateTimeBarViewForSecond(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }


    /**
     * Returns defValue when no attribute set was given, so views created in code get the defaults.
     * Every call in initData passes a float default and resolves to this overload, which keeps
     * fractional pixels.
     */
    private static float optPixelSize(TypedArray a, int index, float defValue) {
        if (a == null) {
            return defValue;
        } else {
            return a.getDimension(index, defValue);
        }
    }

    //获得px值
    private static int optPixelSize(TypedArray a, int index, int defValue) {
        if (a == null) {
            return defValue;
        } else {
            // getDimensionPixelOffset truncates the pixel value to an int.
            return a.getDimensionPixelOffset(index, defValue);
        }
    }

    //获得色值
    private static int optColor(TypedArray a, int index, int defValue) {
        if (a == null) {
            return defValue;
        } else {
            return a.getColor(index, defValue);
        }
    }

    //获得int整数
    public static int optInt(TypedArray a, int index, int defValue) {
        if (a == null) {
            return defValue;
        } else {
            return a.getInt(index, defValue);
        }
    }

    //获得浮点
    public static float optFloat(TypedArray a, int index, float defValue) {
        if (a == null) {
            return defValue;
        } else {
            return a.getFloat(index, defValue);
        }
    }


    /**
     * Creates the paints, reads the styled attributes with defaults, and sets the start time to
     * now. The date format and every Calendar in drawLine use GMT, so labels show UTC clock time
     * whatever the device zone.
     */
    private void initData(Context context, AttributeSet attrs) {
        mPaintCenterLine = new Paint();
        mPaintCenterPathLine = new Paint();
        mPaintLine = new Paint();
        mPaintText = new Paint();
        mPaintBlock = new Paint();
        mPaintCenterLine.setAntiAlias(true);
        mPaintCenterPathLine.setAntiAlias(true);
        mPaintLine.setAntiAlias(true);
        mPaintText.setAntiAlias(true);
        mPaintBlock.setAntiAlias(true);
        //属性设置
        TypedArray a = null;
        if (attrs != null) {
            // The TypedArray must be recycled once read, which happens below after the last
            // attribute.
            a = context.obtainStyledAttributes(attrs, R.styleable.DateTimeBarView);
        }
        mPaintLine.setStrokeWidth(optPixelSize(a, R.styleable.DateTimeBarView_timeBar_lineWidth, DEFAULT_LINE_WIDTH));
        mPaintLine.setColor(optColor(a, R.styleable.DateTimeBarView_timeBar_lineColor, DEFAULT_LINE_COLOR));
        //中心线
        mCenterLineWidth = optPixelSize(a, R.styleable.DateTimeBarView_timeBar_centerLineWidth, DEFAULT_LINE_WIDTH);
        mPaintCenterLine.setStrokeWidth(mCenterLineWidth);
        mPaintCenterLine.setColor(optColor(a, R.styleable.DateTimeBarView_timeBar_centerLineColor, DEFAULT_LINE_COLOR));
        //中心线头尾
        mPaintCenterPathLine.setStrokeWidth(2);
        mPaintCenterPathLine.setColor(optColor(a, R.styleable.DateTimeBarView_timeBar_centerLinePathColor, DEFAULT_LINE_COLOR));
        mPaintCenterPathLine.setStyle(Paint.Style.FILL);
        //设置文本
        mPaintText.setStrokeWidth(2);
        mPaintText.setTextSize(optPixelSize(a, R.styleable.DateTimeBarView_timeBar_textSize, DEFAULT_TEXT_SIZE));
        mPaintText.setColor(optColor(a, R.styleable.DateTimeBarView_timeBar_textColor, DEFAULT_LINE_COLOR));
        if (a != null) {
            a.recycle();
        }
        mPaintBlock.setStrokeWidth(2);
        mDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mCurrentTime = System.currentTimeMillis();
        // The Scroller is used only for flings; computeScroll feeds its x position to move.
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    //刻度间距
    private float preLenth;

    /**
     * The width is only known after measuring, so the tick spacing and pixels per second are
     * recomputed here; before the first measure both are zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        preLenth = mViewWidth / mScaleNum;
        setDegress();
    }

    //设置缩放级别
    private void setDegress() {
        // Turns scaleDegress into minutes per tick (mPxTime) and pixels per second, treating any
        // value other than 1 to 3 as level 0. A tick then spans 24 min, 6 min, 1 min or 1 s, so
        // the view covers 24 h, 6 h, 1 h or 1 min.
        if (scaleDegress == 3) {
            this.mSecWidth = 60F;
            mPxTime = 1F / mSecWidth;
            mMinWidth = mSecWidth * 60F;
        } else if (scaleDegress == 2) {
            this.mMinWidth = 60F;
            this.mSecWidth = mMinWidth / 60F;
            mPxTime = 1F / mSecWidth;
        } else if (scaleDegress == 1) {
            this.mMinWidth = 10F;
            this.mSecWidth = mMinWidth / 60F;
            mPxTime = 1F / mSecWidth;
        } else {
            this.mMinWidth = 2.5F;
            this.mSecWidth = mMinWidth / 60F;
            mPxTime = 1F / mSecWidth;
        }
        // Worked example at level 0 with width 1080: mPxTime is 24, so 1080 / (24 * 3600) = 0.0125
        // px per second, and one 18 px tick is 1440 s.
        mSecPxWidth = mViewWidth / (mPxTime * 60 * 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws cover earlier ones, so the bands sit under the ticks and the centre marker
        // is on top.
        drawBackground(canvas);
        drawBlock(canvas);
        drawLine(canvas);
        drawCenterLine(canvas);
    }

    @Override
    public void computeScroll() {
        // Runs during each draw. While a fling lasts, the Scroller x goes to move, which measures
        // it from the ACTION_DOWN anchor just like a drag, and postInvalidate requests the next
        // frame.
        if (mScroller.computeScrollOffset()) {
            move(mScroller.getCurrX());
            postInvalidate();
        } else {
            // Reached once the Scroller has finished; the flag makes the stop callback fire a
            // single time per fling.
            if (isStartFling) {
                isStartFling = false;
                if (mOnTimeBarMoveListener != null) {
                    mOnTimeBarMoveListener.onTimeBarMoveStop();
                }
            }
        }
        super.computeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fling and returns the velocity tracker to its pool when the view
        // leaves the window.
        stopFling();
        if (mTracker != null) {
            mTracker.recycle();
        }
    }

    private static float dp2px() {
        return 0;
    }

    private void drawBackground(Canvas canvas) {
    }

    private void drawLine(Canvas canvas) {
        // Splits the GMT-formatted centre time into hour, minute and second; the pattern puts the
        // clock part after the single space.
        String str = mDateFormat.format(new Date(mCurrentTime));
        String[] date = str.split(" ");
        String[] time = date[1].split(":");
        int hour = Integer.parseInt(time[0]);//时
        int minute = Integer.parseInt(time[1]);//分
        int second = Integer.parseInt(time[2]);//秒
        //文本范围
        Rect textBound = new Rect();
        // The label width is measured from a five-character sample and used to shift each label
        // left of its tick.
        mPaintText.getTextBounds("00:00", 0, "00:00".length(), textBound);
        int textWidth = textBound.width();
        int textHeight = textBound.height();

        float timeX = mViewWidth / 2;
        // Tall ticks run from 30% to 70% of the height, short ticks from 40% to 60%.
        float lineUpY = mViewHeight * DEFAULT_HOUR_TOP_PADDING;
        float lineDownY = mViewHeight * DEFAULT_HOUR_BOTTOM_PADDING;
        float upY = mViewHeight * (DEFAULT_HALF_PADDING_TOP);
        float downY = mViewHeight * (DEFAULT_HALF_PADDING_BOTTOM);

        // Both calendars start at the centre time. The left loop walks startCal backwards and the
        // right loop walks endCal forwards, one tick per step, and the labels read the clock
        // fields from them.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeZone(TimeZone.getTimeZone("GMT"));
        startCal.setTimeInMillis(mCurrentTime);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeZone(TimeZone.getTimeZone("GMT"));
        endCal.setTimeInMillis(mCurrentTime);

        // Level 0: 24 minutes per tick, with a tall labelled tick every 10 ticks, which is every
        // four hours.
        if (scaleDegress == 0) {
            int tempSmail = minute / 30;
            // For hours 0 to 23 this equals hour % 4, the hours elapsed since the last multiple of
            // four.
            int hourTemp = (hour + 4) % degressNum;//该字段存放小时余数

            // Moves the first tick left of centre to the last multiple of four hours, at 2.5
            // spacings per hour (24 minutes per spacing). At 06:40 this is 160 / 24, about 6.67
            // spacings.
            timeX = timeX - ((Math.abs(hourTemp) * 3600 + minute * 60 + second) / 1440f) * preLenth;
            float startDrawX = timeX;
            float endDrawX = timeX;

            // i starts at a multiple of ten, so the tick at timeX is tall and labelled, and so is
            // every tenth one after it. Each step moves the calendar back 24 minutes, and lenient
            // Calendar carries negative minutes into earlier hours. The label floors the hour to a
            // multiple of four: at 06:40 the tick at timeX shows 04:00, and ten ticks left the
            // calendar reads 02:40, giving 00:00.
            for (int i = 30, j = minute; ; i--) {
                if (i % 10 == 0) {
                    canvas.drawLine(startDrawX, lineDownY, startDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", startCal.get(Calendar.HOUR_OF_DAY) / 4 * 4), startDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(startDrawX, upY, startDrawX, downY, mPaintLine);
                }
                startDrawX -= preLenth;
                j -= 24 * 1;
                startCal.set(Calendar.MINUTE, j);
                j = startCal.get(Calendar.MINUTE);
                startCal.get(Calendar.HOUR_OF_DAY);
                if (startDrawX <= -1) {
                    break;
                }
            }
            // Mirrors the left loop from the same timeX, so the tick at timeX is drawn twice; i
            // only keeps every tenth tick tall. At 06:40 the calendar reads 10:40 ten ticks right,
            // and that label shows 08:00.
            for (int i = 60, j = minute; ; i--) {
                if (i % 10 == 0) {
                    canvas.drawLine(endDrawX, lineDownY, endDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", endCal.get(Calendar.HOUR_OF_DAY) / 4 * 4), endDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(endDrawX, upY, endDrawX, downY, mPaintLine);
                }
                endDrawX += preLenth;
                j += 24 * 1;
                endCal.set(Calendar.MINUTE, j);
                j = endCal.get(Calendar.MINUTE);
                endCal.get(Calendar.HOUR_OF_DAY);
                if (endDrawX >= mViewWidth) {
                    break;
                }
            }

        } else if (scaleDegress == 1) {
            // Level 1: 6 minutes per tick, labelled every 10 ticks (one hour). At 14:27, 27 / 6 is
            // 4, so timeX moves 4 ticks (24 minutes) left, and that tick is labelled with the
            // current hour.
            int tempSmail = minute / 6;
            timeX = timeX - (tempSmail) * preLenth;
            int step = 6;
            float startDrawX = timeX;
            float endDrawX = timeX;
            // The break comes before the calendar step, and the calendar moves 6 minutes per tick.
            // Ten ticks left it therefore reads one hour earlier, and the next label shows the
            // previous hour.
            for (int i = 30, j = minute; ; i -= 1) {
                if (i % 10 == 0) {
                    canvas.drawLine(startDrawX, lineDownY, startDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", startCal.get(Calendar.HOUR_OF_DAY)), startDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(startDrawX, upY, startDrawX, downY, mPaintLine);
                }
                startDrawX -= preLenth;

                if (startDrawX <= -1) {
                    break;
                }
                j -= step * 1;
                startCal.set(Calendar.MINUTE, j);
                j = startCal.get(Calendar.MINUTE);
            }
            for (int i = 60, j = minute; ; i += 1) {
                // i != 60 skips the label at timeX, which the left loop already drew. Counting up,
                // the next tall tick comes ten ticks right, when endCal is one hour later.
                if (i != 60 && i % 10 == 0) {
                    canvas.drawLine(endDrawX, lineDownY, endDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", endCal.get(Calendar.HOUR_OF_DAY)), endDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(endDrawX, upY, endDrawX, downY, mPaintLine);
                }
                endDrawX += preLenth;
                if (endDrawX >= mViewWidth) {
                    break;
                }
                j += step * 1;
                endCal.set(Calendar.MINUTE, j);
                j = endCal.get(Calendar.MINUTE);
            }
        } else if (scaleDegress == 2) {
            // Level 2: one minute per tick, starting at the centre with no offset for seconds. i
            // counts the tick's minute, and a tick is tall and labelled HH:MM when i is a multiple
            // of ten; Java's remainder makes negative multiples such as -10 count too.
            float startDrawX = timeX;
            float endDrawX = timeX;
            for (int i = minute; ; ) {
                if (i % 10 == 0) {
                    canvas.drawLine(startDrawX, lineDownY, startDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d", startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE)), startDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(startDrawX, upY, startDrawX, downY, mPaintLine);
                }
                startDrawX -= preLenth;
                i -= 1;

                startCal.set(Calendar.MINUTE, i);
                if (startDrawX <= -1) {
                    break;
                }
            }

            // Same walk to the right, with i increasing past 59 without wrapping.
            for (int i = minute; ; ) {
                if (i % 10 == 0) {
                    canvas.drawLine(endDrawX, lineDownY, endDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d", endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE)), endDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(endDrawX, upY, endDrawX, downY, mPaintLine);
                }
                endDrawX += preLenth;
                i += 1;
                endCal.set(Calendar.MINUTE, i);
                if (endDrawX >= mViewWidth) {
                    break;
                }
            }

        } else if (scaleDegress == 3) {
            // Level 3: one second per tick from the centre, tall and labelled HH:MM:SS every ten
            // seconds. Starting from second 1, i runs 1, 0, -1, 58, 57, where -1 stands for second
            // 59 of the previous minute. A non-positive i first moves the calendar back by that
            // many seconds.
            float startDrawX = timeX;
            float endDrawX = timeX;
            for (int i = second; ; ) {
                if (i % 10 == 0) {
                    canvas.drawLine(startDrawX, lineDownY, startDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d:%02d", startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND)), startDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(startDrawX, upY, startDrawX, downY, mPaintLine);
                }
                startDrawX -= preLenth;
                if (i <= 0) {
                    startCal.setTimeInMillis(startCal.getTimeInMillis() + i * 1000);
                }
                i += 60;
                i = i % 60 - 1;
                startCal.set(Calendar.SECOND, i);
                if (startDrawX <= -1) {
                    break;
                }
            }

            // Counting up, i reaches 60 after 59: that tick is tall and labelled, the minute is
            // set to the starting minute plus one, and i restarts at 1 (58, 59, 60, 1, 2). j never
            // changes, which covers the single minute boundary that can fall in the right half's
            // 30 seconds.
            for (int i = second, j = minute; ; ) {
                if (i % 10 == 0) {
                    canvas.drawLine(endDrawX, lineDownY, endDrawX, lineUpY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d:%02d", endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND)), endDrawX - ((float) textWidth * 1.5f), mViewHeight - textHeight, mPaintText);
                } else {
                    canvas.drawLine(endDrawX, upY, endDrawX, downY, mPaintLine);
                }
                endDrawX += preLenth;
                if (i >= 60) {
                    endCal.set(Calendar.MINUTE, j + 1);
                    i -= 60;
                }
                i += 60;
                i = i % 60;
                i += 1;
                endCal.set(Calendar.SECOND, i);
                if (endDrawX >= mViewWidth) {
                    break;
                }
            }
        }
    }

    /**
     * 绘制中心线
     *
     * @param canvas
     */
    private void drawCenterLine(Canvas canvas) {
        // The vertical line runs from 20% to 80% of the height. Each end has a trapezoid cap that
        // narrows from 5 line widths to 1 over a depth of 2 line widths; with the default 0.5 px
        // width the caps are 2.5 px wide.
        canvas.drawLine(mViewWidth / 2, mViewHeight * 0.2f, mViewWidth / 2, mViewHeight * 0.8f, mPaintCenterLine);

        Log.d(TAG, "drawCenterLine: ---->" + mCenterLineWidth);
        Path path = new Path();
        path.moveTo(mViewWidth / 2 - mCenterLineWidth * 2.5f, mViewHeight * 0.2f - mCenterLineWidth * 2f);
        path.lineTo(mViewWidth / 2 + mCenterLineWidth * 2.5f, mViewHeight * 0.2f - mCenterLineWidth * 2f);
        path.lineTo(mViewWidth / 2 + mCenterLineWidth / 2f, mViewHeight * 0.2f);
        path.lineTo(mViewWidth / 2 - mCenterLineWidth / 2f, mViewHeight * 0.2f);
        path.close();
        Path path1 = new Path();
        path1.moveTo(mViewWidth / 2 - mCenterLineWidth * 2.5f, mViewHeight * 0.8f + mCenterLineWidth * 2f);
        path1.lineTo(mViewWidth / 2 + 2.5f * mCenterLineWidth, mViewHeight * 0.8f + mCenterLineWidth * 2);
        path1.lineTo(mViewWidth / 2 + mCenterLineWidth / 2, mViewHeight * 0.8f);
        path1.lineTo(mViewWidth / 2 - mCenterLineWidth / 2, mViewHeight * 0.8f);
        path1.close();
        canvas.drawPath(path, mPaintCenterPathLine);
        canvas.drawPath(path1, mPaintCenterPathLine);
    }

    private void drawBlock(Canvas canvas) {
        // Relies on mTimeBarBlockListColor having an entry at every index of mTimeBarBlockList,
        // which addBlock and clearBlock keep by changing both together.
        for (int j = 0; j < this.mTimeBarBlockList.size(); j++) {
            mPaintBlock.setColor(mTimeBarBlockListColor.get(j));
            drawBlockLines(canvas, mTimeBarBlockList.get(j), mPaintBlock);
        }
    }

    private void drawBlockLines(Canvas canvas, List<TimeBarInfo> list, Paint paint) {
        // The visible window runs from 29 ticks left to 31 ticks right of the centre time, in
        // milliseconds. A time t maps to x = (seconds from start + one tick of seconds) *
        // mSecPxWidth, so the centre lands at 30 ticks, mid-view. At level 2 with width 1080,
        // start is now - 1740 s, and a range starting 60 s before now begins at (1680 + 60) * 0.3
        // = 522 px.
        long start = mCurrentTime - (Math.round((mPxTime * 29) * 60)) * 1000;//左边界
        long end = mCurrentTime + (Math.round((mPxTime * 31) * 60)) * 1000;//右边界
        float lineStart, lineEnd;

        //使用临时变量,已备list增删操作导致的数据同步问题
        List<TimeBarInfo> tempList = new CopyOnWriteArrayList<>();
        tempList.addAll(list);

        for (TimeBarInfo barInfo : tempList) {
            if (barInfo == null)
                continue;

            //完全不在左右边界之内时不绘制
            if (barInfo.getEndTime() < start || barInfo.getStartTime() > end) {
                continue;
            }

            //左右边界处于该区间之内完全绘制
            if (barInfo.getStartTime() <= start && barInfo.getEndTime() >= end) {
                lineStart = -1;
                lineEnd = getMeasuredWidth();
                drawBlockLinesHelper(canvas, lineStart, lineEnd, paint);
                break;
                //区间超出时间轴左侧
            } else if (barInfo.getStartTime() <= start && barInfo.getEndTime() <= end) {
                lineStart = -1;
                lineEnd = ((barInfo.getEndTime() - start) / 1000f + (mPxTime * 60)) * mSecPxWidth;
                drawBlockLinesHelper(canvas, lineStart, lineEnd, paint);
                //区间超出时间轴右侧
            } else if (barInfo.getStartTime() >= start && barInfo.getEndTime() >= end) {
                lineStart = ((barInfo.getStartTime() - start) / 1000f + (mPxTime * 60)) * mSecPxWidth;
                // The right end is pushed past the view width by mPxTime * 60, the seconds in one
                // tick used as a pixel count.
                lineEnd = (getMeasuredWidth() + (mPxTime * 60));//增加缓冲区
                drawBlockLinesHelper(canvas, lineStart, lineEnd, paint);
                //完整区间处于中间
            } else if (barInfo.getStartTime() > start && barInfo.getEndTime() < end) {
                lineStart = ((barInfo.getStartTime() - start) / 1000f + (mPxTime * 60)) * mSecPxWidth;
                lineEnd = ((barInfo.getEndTime() - start) / 1000f + (mPxTime * 60)) * mSecPxWidth;
                drawBlockLinesHelper(canvas, lineStart, lineEnd, paint);
            }
        }
    }

    private void drawBlockLinesHelper(Canvas canvas, float lineStart, float lineEnd, Paint paint) {
        // One extra pixel on the right keeps a range that starts and ends at the same time visible
        // as a 1 px bar.
        float offset = 1;
        drawBlockRectangleHelper(canvas, lineStart, lineEnd + offset, paint);
    }

    private void drawBlockRectangleHelper(Canvas canvas, float lineStart, float lineEnd, Paint paint) {
        // Bands fill the same 20% to 80% strip as the centre line.
        canvas.drawRect(lineStart, getMeasuredHeight() * 0.2f, lineEnd, getMeasuredHeight() * 0.8f, paint);
    }

    /**
     * Finger x positions at the start of the current pinch step and at the latest move; the pinch
     * only changes level once their combined travel passes width / 8.
     */
    private float fistStartX, secondStartX, fistEndX, secondEndX;
    private boolean isActionPointerDown;
    /**
     * Allows one scale step in the fallback move branch. It is set on down, pointer down and
     * pointer up, and cleared after that step and on ACTION_UP.
     */
    private boolean isUpdataScale;

    //获取两点距离
    private float getBetweenX(MotionEvent event) {
        // Signed horizontal distance between pointers 0 and 1; callers take the absolute value,
        // and vertical spread is ignored.
        float fistX, secdX;
        fistX = event.getX(0);
        secdX = event.getX(1);
        return fistX - secdX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker serves a whole gesture: it is obtained lazily and released on ACTION_UP and
        // ACTION_CANCEL.
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling, so computeScroll does not keep moving the time
                // under the finger. The drag is then anchored at the current x and time.
                stopFling();
                mDoubleMoveIndex = 1;
                mActionDownFirstX = event.getX();
                fistStartX = event.getX();
                mActionDownFirstTime = mCurrentTime;
                isUpdataScale = true;
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDoubleMoveIndex++;
                isUpdataScale = true;
                // The starting gap between the two fingers becomes the reference for the first
                // scale delta.
                secondStartX = event.getX(1);
                // 求第一个触点离第2个触点的距离
                mDoubleFirstBet = Math.abs(getBetweenX(event));

                Log.d(TAG, "onTouchEvent: ------> MotionEvent.双指操控!!!" + mDoubleFirstBet);
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                if (mDoubleMoveIndex >= 2) {
                    //缩放
                    //求第一个触点离第2个触点的距离
                    float tempBet = Math.abs(getBetweenX(event));
                    //记录下两指当前位置
                    fistEndX = event.getX(0);
                    secondEndX = event.getX(1);
                    // An unchanged distance exits early, so only real changes in spread count.
                    if (tempBet != mDoubleMoveX) {
                        mDoubleMoveX = tempBet;
                    } else {
                        break;
                    }
                    // Positive when the fingers moved apart since the last step, which steps
                    // towards finer levels.
                    float moveScale = mDoubleMoveX - mDoubleFirstBet;
                    mDoubleFirstBet = mDoubleMoveX;

                    Log.d(TAG, "onTouchEvent: -------->双指操控！！！" + moveScale + "------" + mDoubleFirstBet);

                    // With width 1080 the threshold is 1080 / 8 = 135 px of combined finger
                    // travel. After a step the start positions reset, so each further 135 px can
                    // trigger another step.
                    if (Math.abs(fistEndX - fistStartX) + Math.abs(secondEndX - secondStartX) > mViewWidth / (degressNum * 2)) {
                        fistStartX = fistEndX;
                        secondStartX = secondEndX;
                        hourScale(moveScale, true);
                    }

                } else if (mDoubleMoveIndex == 1) {
                    //滑动
                    move(event.getX());
                } else {
                    //双指缩放移动情况
                    try {
                        // Reached after a finger is lifted mid-pinch (state -1), so the remaining
                        // finger does not drag the time. With one pointer left, getX(1) throws,
                        // and the catch skips the scale step.
                        float moveScale = Math.abs(getBetweenX(event)) - mDoubleFirstBet;
                        mDoubleFirstBet = mDoubleMoveX;
                        Log.d(TAG, "onTouchEvent: -------->双指操控！！！" + moveScale + "------" + mDoubleFirstBet);
                        if (isUpdataScale) {
                            hourScale(moveScale, true);
                            isUpdataScale = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isMove = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                isMove = false;
                isUpdataScale = true;
                // -1 keeps later moves out of both the drag and the pinch branches until the
                // gesture ends.
                mDoubleMoveIndex = -1;
                isActionPointerDown = false;
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_POINTER_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_UP");
                isUpdataScale = false;
                // Only a one-finger gesture flings; the velocity is in pixels per second, and its
                // sign gives the direction.
                if (mDoubleMoveIndex == 1) {
                    mTracker.computeCurrentVelocity(1000);
                    float xVelocity = mTracker.getXVelocity(event.getPointerId(0));
                    startFling((int) event.getX(), (int) xVelocity);
                }
                releaseTracker();
                // Resets the state so the next ACTION_DOWN starts a fresh drag.
                mDoubleMoveIndex = 0;
                break;
        }
        return true;
    }

    private void move(float moveX) {
        // Serves both drags and fling steps: the offset from the ACTION_DOWN anchor becomes the
        // centre time, then the view redraws and the listener hears the new time.
        float moveDistance = moveX - mActionDownFirstX;
        if (moveDistance == mTmpMoveX) {
            return;
        }
        mTmpMoveX = moveDistance;
        // Dragging right moves time backwards. Each pixel is 1 / mSecPxWidth seconds, so one 18 px
        // tick at level 2 is 60 s.
        mCurrentTime = mActionDownFirstTime - (Math.round(mTmpMoveX / mSecPxWidth)) * 1000;
        invalidate();
        if (mOnTimeBarMoveListener != null) {
            mOnTimeBarMoveListener.onTimeBarMove(mCurrentTime);
        }
    }

    /**
     * Zoom level from 0 to 3, where 0 is the widest span and 3 the finest.
     */
    private int scaleDegress = 0;

    private void hourScale(float moveScale, boolean isScaleUp) {
        // The listener receives the level before this step; isScaleUp is true in every call here.
        mScaleProgress = this.scaleDegress;
        if (mOnTimeBarMoveListener != null) {
            mOnTimeBarMoveListener.onTimeBarScale(this.mScaleProgress, isScaleUp);
        }
        // Folds a non-negative level set through setProgress into 0 to 3 before stepping; steps
        // stop at 0 and at 3.
        scaleDegress %= degressNum;
        if (moveScale > 0) {
            if (scaleDegress != degressNum - 1) {
                scaleDegress += 1;
            }
        } else {
            if (scaleDegress != 0) {
                scaleDegress -= 1;
            }
        }
        setDegress();
        invalidate();
    }

    /**
     * Clears and recycles the tracker and nulls the field, so the next touch obtains a fresh one.
     */
    private void releaseTracker() {
        if (mTracker != null) {
            mTracker.clear();
            mTracker.recycle();
            mTracker = null;
        }
    }

    public int getProgress() {
        // Copies the level into mScaleProgress before returning it.
        this.mScaleProgress = this.scaleDegress;
        return this.mScaleProgress;
    }

    public void setProgress(int mScaleProgress) {
        // There is no range check: levels outside 1 to 3 scale as level 0 in setDegress, and
        // drawLine draws ticks only for levels 0 to 3.
        this.scaleDegress = mScaleProgress;
        setDegress();
        invalidate();
    }

    public void setTextColor(int color) {
        this.mPaintText.setColor(color);
    }

    public void setLineColor(int color) {
        this.mPaintLine.setColor(color);
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(long currentTime) {
        // Only redraws; unlike a drag, this does not notify the listener.
        this.mCurrentTime = currentTime;
        invalidate();
    }

    public boolean isScrollToBlock() {
        // True when the centre time lies inside any stored range, ends included.
        for (List<TimeBarInfo> list : this.mTimeBarBlockList) {
            for (TimeBarInfo timeBarInfo : list) {
                long endTime = timeBarInfo.getEndTime();
                if (endTime >= mCurrentTime && mCurrentTime >= timeBarInfo.getStartTime()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHasRightBlock() {
        // True when any stored range ends at or after the centre time, whether it contains the
        // centre or lies wholly to the right.
        for (List<TimeBarInfo> list : this.mTimeBarBlockList) {
            for (TimeBarInfo timeBarInfo : list) {
                long endTime = timeBarInfo.getEndTime();
                if (endTime >= mCurrentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addBlock(int color, List<TimeBarInfo> timeBarInfoList) {
        synchronized (mAddBlockLock) {
            // Null or empty input adds nothing, so no colour is stored without a list. The entries
            // are copied into a new list, so later changes to the caller's list do not reach the
            // drawing.
            if (timeBarInfoList == null || timeBarInfoList.size() == 0) {
                return;
            }
            List<TimeBarInfo> list = new ArrayList<>();
            list.addAll(timeBarInfoList);
            mTimeBarBlockListColor.add(color);
            mTimeBarBlockList.add(list);
            invalidate();
        }
    }

    /**
     * Wraps one range in its own list with its own colour. Passing false for isInvalidate lets
     * callers add many ranges and redraw once; a null range is stored and skipped by
     * drawBlockLines.
     */
    public void addBlock(int color, TimeBarInfo timeBarInfo, boolean isInvalidate) {
        synchronized (mAddBlockLock) {
            List<TimeBarInfo> list = new ArrayList<>();
            list.add(timeBarInfo);
            mTimeBarBlockListColor.add(color);
            mTimeBarBlockList.add(list);
            if (isInvalidate) {
                invalidate();
            }
        }
    }

    public void clearBlock() {
        synchronized (mAddBlockLock) {
            // Clears both lists together to keep their indices paired.
            mTimeBarBlockList.clear();
            mTimeBarBlockListColor.clear();
            invalidate();
        }
    }

    /**
     * 取消flying
     */
    private void stopFling() {
        if (mScroller != null) {
            // abortAnimation marks the Scroller finished, so on its next call computeScroll sees
            // it as done and, if a fling was running, reports onTimeBarMoveStop.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    /**
     * 开启flying
     */
    private void startFling(int startX, int velocityX) {
        if (mScroller != null) {
            // For a leftward or zero velocity, x may fall as far as Integer.MIN_VALUE + 1; for a
            // rightward one the lower bound is 0.
            if (velocityX <= 0) {
                mScroller.fling(startX, 0, velocityX, 0, Integer.MIN_VALUE + 1, Integer.MAX_VALUE, 0, 0);
            } else {
                mScroller.fling(startX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
            }
            isStartFling = true;
            mScroller.forceFinished(false);
            // invalidate leads to a draw, which calls computeScroll and starts the frame loop.
            invalidate();
        }
    }

    public OnTimeBarMoveListener getOnTimeBarMoveListener() {
        return mOnTimeBarMoveListener;
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener onTimeBarMoveListener) {
        this.mOnTimeBarMoveListener = onTimeBarMoveListener;
    }
}
