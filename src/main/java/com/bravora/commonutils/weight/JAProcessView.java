/*
 * Draws a horizontal step indicator: one numbered circle per entry of mTexts, evenly spaced across
 * the padded width, with a caption wrapped under each and rounded bars joining neighbours.
 * mProcess, a percentage from 0 to 100, decides which circles and captions take the read colors
 * and how much of the joining bars is filled. init reads sizes and colors from XML attributes or
 * falls back to fixed pixel values. onMeasure asks getItemMeasuredMaxHeight for the height the
 * tallest caption needs, and onDraw lays everything out again on each call. Measuring and drawing
 * share one reusable DynamicLayout through setDynamicLayout, and nothing is drawn while mTexts is
 * null.
 */
package com.bravora.commonutils.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;

import java.util.Locale;

public class JAProcessView extends View {

    private final static String TAG = "JAProcessView";

    /**
     * Taken from the default locale's layout direction in init, not from the view's own direction;
     * when true, step 1 sits at the right edge.
     */
    private boolean mRtl;

    /**
     * Screen width in pixels, used when the parent gives no width constraint; mDefaultHeight is
     * 70dp in pixels and is the height used when there are no texts.
     */
    private int mDefaultWidth;
    private int mDefaultHeight;

    private float mCircleRadius;
    private float mBorderWidth;
    private float mTextSize;
    private float mNumberSize;

    private float mTextTopPadding;

    private float mLineHeight;
    private float mLineCorner;
    private float mLinePadding;

    /**
     * Progress percentage; setProcess clamps it to 0..100, while the defaults are 0 with
     * attributes and 10 without.
     */
    private int mProcess;

    private int mNumberColor;
    private int mReadColor;
    private int mUnreadColor;
    private int mReadBorderColor;
    private int mUnreadBorderColor;
    private int mReadLineColor;
    private int mUnreadLineColor;

    /**
     * Top color of a vertical gradient on read circles; Color.TRANSPARENT, which is also the value
     * an unset int field holds, turns the gradient off.
     */
    private int mGradientColor;

    private TextPaint mTextPaint;
    private Paint mCirclePaint;
    private Paint mBorderPaint;

    private String[] mTexts;
    /**
     * Reused for every connecting bar in onDraw and reset with set() for each one.
     */
    private RectF mLineRectF;
    /**
     * Built lazily on the first draw, then reused until onDetachedFromWindow clears it.
     */
    private LinearGradient mLinearGradient;
    /**
     * One layout shared by measuring and drawing; setDynamicLayout swaps its text through
     * mSpannableStringBuilder instead of building a layout per caption.
     */
    private DynamicLayout mDynamicLayout;
    
    private SpannableStringBuilder mSpannableStringBuilder;

    public JAProcessView(Context context) {
        this(context, null);
    }

    public JAProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JAProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Sizes are read in pixels from the JAProcessView styleable, and any unset attribute falls
     * back to the literal beside it, such as a 30px radius.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JAProcessView, defStyleAttr, 0);

            mCircleRadius = ta.getDimension(R.styleable.JAProcessView_process_circle_radius, 30.0f);
            mBorderWidth = ta.getDimension(R.styleable.JAProcessView_process_border_width, 10.0f);
            mTextSize = ta.getDimension(R.styleable.JAProcessView_process_text_size, 30.0f);
            mNumberSize = ta.getDimension(R.styleable.JAProcessView_process_number_size, 50.0f);

            mLineHeight = ta.getDimension(R.styleable.JAProcessView_process_line_height, 10.0f);
            mLineCorner = ta.getDimension(R.styleable.JAProcessView_process_line_corner, 5.0f);
            mLinePadding = ta.getDimension(R.styleable.JAProcessView_process_line_padding, 10.0f);

            mProcess = ta.getInt(R.styleable.JAProcessView_process_process, 0);

            mReadColor = ta.getColor(R.styleable.JAProcessView_process_read_color, Color.parseColor("#FF3E78C4"));
            mUnreadColor = ta.getColor(R.styleable.JAProcessView_process_unread_color, Color.GRAY);
            mReadBorderColor = ta.getColor(R.styleable.JAProcessView_process_read_border_color, Color.parseColor("#80BFDDFC"));
            mUnreadBorderColor = ta.getColor(R.styleable.JAProcessView_process_unread_border_color, Color.parseColor("#80BFDDFC"));
            mReadLineColor = ta.getColor(R.styleable.JAProcessView_process_read_line_color, mReadColor);
            mUnreadLineColor = ta.getColor(R.styleable.JAProcessView_process_unread_line_color, Color.parseColor("#FFDDDDDD"));
            mNumberColor = ta.getColor(R.styleable.JAProcessView_process_number_color, Color.WHITE);

            mTextTopPadding = ta.getDimension(R.styleable.JAProcessView_process_text_top_padding, 15.0f);

            // Without a text array mTexts stays null, so the view stays blank until setTexts is
            // called.
            if (ta.hasValue(R.styleable.JAProcessView_process_text_array)) {
                mTexts = getResources().getStringArray(ta.getResourceId(R.styleable.JAProcessView_process_text_array, 0));
            }
            mGradientColor = ta.getColor(R.styleable.JAProcessView_process_circle_read_gradient_color, Color.TRANSPARENT);

            ta.recycle();
        } else {
            mCircleRadius = 30.0f;
            mBorderWidth = 10.0f;
            mTextSize = 30.0f;
            mNumberSize = 50.0f;
            mLineHeight = 10.0f;
            mLineCorner = 5.0f;
            mLinePadding = 10.0f;
            mProcess = 10;
            mReadColor = Color.parseColor("#FF3E78C4");
            mUnreadColor = Color.GRAY;
            mReadBorderColor = Color.parseColor("#80BFDDFC");
            mUnreadBorderColor = Color.parseColor("#305A5A5A");
            mReadLineColor = mReadColor;
            mUnreadLineColor = Color.parseColor("#FFDDDDDD");
            mNumberColor = Color.WHITE;
            mTextTopPadding = 15.0f;
        }

        mDefaultWidth = getResources().getDisplayMetrics().widthPixels;
        // Adding 0.5 makes the int cast round rather than truncate; at density 2.75, 70dp is 192.5
        // and becomes 193px.
        mDefaultHeight = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);

        mLineRectF = new RectF();

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBorderPaint.setColor(mReadBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        mRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    }

    /**
     * An unconstrained width becomes the screen width, and an unconstrained or at-most height is
     * rebuilt from the content height getItemMeasuredMaxHeight computes for that width, so
     * wrap_content fits the tallest caption.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mDefaultWidth, MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int iMaxHeight = getItemMeasuredMaxHeight(MeasureSpec.getSize(widthMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(iMaxHeight, MeasureSpec.makeMeasureSpec(iMaxHeight, MeasureSpec.EXACTLY));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns padding plus the circle's diameter, border on both sides, the text gap and the
     * tallest caption laid out at one column width, but never less than the minimum height.
     * Example: radius 30, border 10, gap 15, tallest caption 40 and no padding give 60 + 20 + 15 +
     * 40 = 135.
     */
    private int getItemMeasuredMaxHeight(int compositeWidth) {
        if (mTexts == null) {
            return mDefaultHeight;
        }

        // A zero left or right padding falls back to the start or end padding on API 17 and up;
        // onDraw repeats the same rule so both agree on the column width.
        int getPaddingLeft = getPaddingLeft();
        if (getPaddingLeft == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getPaddingLeft = getPaddingStart();
            }
        }
        int getPaddingRight = getPaddingRight();
        if (getPaddingRight == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getPaddingRight = getPaddingEnd();
            }
        }

        // Each caption gets an equal share of the inner width; 1000px with four texts gives 250px
        // columns.
        float itemWidth = (compositeWidth - getPaddingLeft - getPaddingRight) / (float) mTexts.length;

        // The layout measures with mTextPaint, so the paint must carry the caption size before any
        // caption is laid out.
        mTextPaint.setTextSize(mTextSize);

        int maxHeight = 0;
        for (String text : mTexts) {
            setDynamicLayout(itemWidth, text);
            maxHeight = Math.max(maxHeight, mDynamicLayout.getHeight());
        }

        return Math.max((int) (getPaddingTop() + getPaddingBottom() + mCircleRadius * 2 + mBorderWidth * 2 + mTextTopPadding + maxHeight), getMinimumHeight());
    }
    
    /**
     * Draws each step in turn: circle, ring, number, bar to the next step, then caption. How much
     * of the bars is filled carries over from one step to the next through currentPercentWidth.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTexts == null) {
            return;
        }

        int getPaddingLeft = getPaddingLeft();
        if (getPaddingLeft == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getPaddingLeft = getPaddingStart();
            }
        }
        int getPaddingRight = getPaddingRight();
        if (getPaddingRight == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getPaddingRight = getPaddingEnd();
            }
        }

        // Clipping to the padded area keeps wide captions and bars from painting over the padding.
        canvas.clipRect(getPaddingLeft, getPaddingTop(), getMeasuredWidth() - getPaddingRight,
                getMeasuredHeight() - getPaddingBottom());

        float compositeWidth = (float) getMeasuredWidth() - getPaddingLeft - getPaddingRight;

        float itemWidth = compositeWidth / mTexts.length;
        // Progress expressed as a distance along the whole inner width; 1000px at 43 gives 430px.
        float onePercentWidth = compositeWidth / 100 * mProcess;

        // -1 marks the filled bar length as not yet computed; the first bar sets it and later bars
        // use up what remains.
        float currentPercentWidth = -1.0f;

        for (int i = 0; i < mTexts.length; i++) {
            // Column edges for step i; in RTL they are counted from the right edge, so circleRight
            // is then the smaller x. centerX is the column's midpoint in both directions.
            int circleLeft = Math.round(mRtl ? compositeWidth - i * itemWidth : i * itemWidth);
            int circleRight = Math.round(mRtl ? circleLeft - itemWidth : circleLeft + itemWidth);

            float centerX = mRtl ? (circleLeft - (circleLeft - circleRight) / 2.0f) : (circleLeft + (circleRight - circleLeft) / 2.0f);
            float centerY = getPaddingTop() + mCircleRadius + mBorderWidth;

            // The gradient is built once from the first step's circle and runs vertically over the
            // circle's height; every circle shares centerY, so it fits all of them. It keeps the
            // read color it was built with until detach clears it.
            if (mGradientColor != Color.TRANSPARENT && mLinearGradient == null) {
                mLinearGradient = new LinearGradient(centerX - mCircleRadius, centerY - mCircleRadius, centerX - mCircleRadius, centerY + mCircleRadius, mGradientColor, mReadColor, Shader.TileMode.REPEAT);
            }

            boolean pass = false;

            // The first step is always read and the last only at 100. A middle step is read once
            // the progress distance passes its circle's center by the radius, border and bar
            // padding: 250px columns, radius 30, border 10 and padding 10 put step 2's threshold
            // at 250 + 125 + 50 = 425px, reached at 43 of 1000px but not at 42.
            if (i == 0) {
                pass = true;
            } else if (i == mTexts.length - 1) {
                pass = mProcess == 100;
            } else {
                pass = onePercentWidth >= i * itemWidth + (itemWidth / 2) + mCircleRadius + mBorderWidth + mLinePadding;
            }

            if (pass) {
                mCirclePaint.setColor(mReadColor);
                mCirclePaint.setShader(mLinearGradient);
                mBorderPaint.setColor(mReadBorderColor);
            } else {
                mCirclePaint.setColor(mUnreadColor);
                mCirclePaint.setShader(null);
                mBorderPaint.setColor(mUnreadBorderColor);
            }

            canvas.drawCircle(centerX, centerY, mCircleRadius, mCirclePaint);

            // The shader is cleared after the fill so the bars drawn later with this paint get
            // plain colors.
            mCirclePaint.setShader(null);
            // A stroke is centered on its path, so a radius of r + border/2 puts the ring's inner
            // edge at the fill's edge and its outer edge at r + border.
            canvas.drawCircle(centerX, centerY, mCircleRadius + mBorderWidth / 2, mBorderPaint);

            String number = String.valueOf(i + 1);
            mTextPaint.setTextSize(mNumberSize);
            mTextPaint.setColor(mNumberColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            // centerY is top padding + radius + border, so the numerator sums to 2 * centerY and
            // the baseline is centerY - (top + bottom) / 2, which centers the digit's font box on
            // the circle.
            canvas.drawText(number, centerX,
                    (int) ((mCircleRadius + centerY + mBorderWidth + getPaddingTop() - fontMetrics.bottom - fontMetrics.top) / 2),
                    mTextPaint);

            // Every step but the last draws a bar toward the next one, leaving radius + border +
            // padding of space at both ends.
            if (mTexts.length > 1 && i != mTexts.length - 1) {
                float lineLeft;
                float lineRight;

                if (mRtl) {
                    lineLeft = centerX - mCircleRadius - mBorderWidth - mLinePadding;
                } else {
                    lineLeft = centerX + mCircleRadius + mBorderWidth + mLinePadding;
                }

                int nextCircleLeft = Math.round(mRtl ? compositeWidth - (i + 1) * itemWidth : (i + 1) * itemWidth);
                int nextCircleRight = Math.round(mRtl ? nextCircleLeft - itemWidth : nextCircleLeft + itemWidth);

                float nextCenterX = mRtl ? (nextCircleLeft - (nextCircleLeft - nextCircleRight) / 2.0f) : (nextCircleLeft + (nextCircleRight - nextCircleLeft) / 2.0f);

                if (mRtl) {
                    lineRight = nextCenterX + mLinePadding + mCircleRadius + mBorderWidth;
                } else {
                    lineRight = nextCenterX - mLinePadding - mCircleRadius - mBorderWidth;
                }

                // The whole bar is first drawn in the unread color, then the read color is painted
                // over part or all of it.
                mLineRectF.set(lineLeft, centerY - mLineHeight / 2, lineRight, centerY + mLineHeight / 2);

                mCirclePaint.setColor(mUnreadLineColor);
                canvas.drawRoundRect(mLineRectF, mLineCorner, mLineCorner, mCirclePaint);

                float realLineWidth = lineRight - lineLeft;

                // Total filled length is the first bar's length times the number of bars, scaled
                // by progress, so all bars count as the same length. Example: three texts, 200px
                // bars and 75 give 400 * 0.75 = 300px.
                if (currentPercentWidth == -1) {
                    currentPercentWidth = (realLineWidth * (mTexts.length - 1) / 100) * mProcess;
                }

                mCirclePaint.setColor(mReadLineColor);
                float per = currentPercentWidth / realLineWidth;

                // Each bar takes what it can from the remaining length: with 300px left, the first
                // 200px bar fills fully and leaves 100, the next fills its first 100px and the
                // remainder drops to 0, so later bars get no read fill.
                if (per >= 1.0f) {
                    canvas.drawRoundRect(mLineRectF, mLineCorner, mLineCorner, mCirclePaint);
                    currentPercentWidth = currentPercentWidth - realLineWidth;
                } else if (per > 0) {
                    // Only the right edge moves, so a partial fill starts at the bar's left end;
                    // set() rebuilds the rect for the next bar.
                    mLineRectF.right = mLineRectF.left + currentPercentWidth;
                    canvas.drawRoundRect(mLineRectF, mLineCorner, mLineCorner, mCirclePaint);
                    currentPercentWidth = 0;
                }
            }

            // The caption layout draws at the origin, so the canvas is moved to the column and
            // restored afterwards.
            canvas.save();
            String text = mTexts[i];
            mTextPaint.setColor(pass ? mReadColor : mUnreadColor);
            // Size and alignment are reset because drawing the number left mTextPaint at the
            // number size and centered.
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            setDynamicLayout(itemWidth, text);
            
            // Both branches move to the column's left edge, which is circleRight in RTL, inset by
            // half the text gap; the layout is that much narrower than the column.
            if (mRtl) {
                canvas.translate(circleRight + mTextTopPadding / 2.0f, centerY + mCircleRadius + mBorderWidth + mTextTopPadding);
            } else {
                canvas.translate(circleLeft + mTextTopPadding / 2.0f, centerY + mCircleRadius + mBorderWidth + mTextTopPadding);
            }

            mDynamicLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Drops the cached layout, its text buffer and the gradient; setDynamicLayout and onDraw
     * rebuild them on next use because both check for null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSpannableStringBuilder != null) {
            mSpannableStringBuilder.clear();
            mSpannableStringBuilder = null;
        }
        mDynamicLayout = null;
        mLinearGradient = null;
    }

    /**
     * Builds a new layout only when there is none or its width differs; otherwise it replaces the
     * text in the existing buffer. DynamicLayout reflows when its text is edited, so getHeight
     * then reflects the new caption. Callers set mTextPaint's size first.
     */
    private void setDynamicLayout(float itemWidth, String text) {
        // The column width minus half the text gap, truncated to whole pixels; 250 - 7.5 gives
        // 242.
        int layoutWidth = (int) (itemWidth - mTextTopPadding / 2.0f);
        if (mDynamicLayout == null || mDynamicLayout.getWidth() != layoutWidth) {
            mSpannableStringBuilder = new SpannableStringBuilder(text);
            // On API 28 and up the builder also ellipsizes the end of an overlong caption; the
            // older constructor sets only alignment, spacing and padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mDynamicLayout = DynamicLayout.Builder.obtain(mSpannableStringBuilder, mTextPaint, layoutWidth)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setLineSpacing(0, 1.0f)
                        .setIncludePad(true).build();
            } else {
                mDynamicLayout = new DynamicLayout(mSpannableStringBuilder,
                        mTextPaint,
                        layoutWidth,
                        Layout.Alignment.ALIGN_CENTER,
                        1.0f,
                        0.0f,
                        true);
            }
        } else {
            mSpannableStringBuilder.clear();
            mSpannableStringBuilder.append(text);
        }
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    /**
     * Setters store the value and call invalidate only, so the next draw uses it, but no new
     * measure is requested for values that change the height, such as radius, sizes and texts.
     */
    public void setCircleRadius(float mCircleRadius) {
        this.mCircleRadius = mCircleRadius;
        invalidate();
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(float mBorderWidth) {
        this.mBorderWidth = mBorderWidth;
        invalidate();
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        invalidate();
    }

    public float getNumberSize() {
        return mNumberSize;
    }

    public void setNumberSize(float mNumberSize) {
        this.mNumberSize = mNumberSize;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float mLineHeight) {
        this.mLineHeight = mLineHeight;
        invalidate();
    }

    public float getLineCorner() {
        return mLineCorner;
    }

    public void setLineCorner(float mLineCorner) {
        this.mLineCorner = mLineCorner;
        invalidate();
    }

    public float getLinePadding() {
        return mLinePadding;
    }

    public void setLinePadding(float mLinePadding) {
        this.mLinePadding = mLinePadding;
        invalidate();
    }

    public int getProcess() {
        return mProcess;
    }

    /**
     * Out-of-range values are clamped: -5 becomes 0 and 120 becomes 100.
     */
    public void setProcess(int mProcess) {
        if (mProcess < 0) {
            mProcess = 0;
        } else if (mProcess > 100) {
            mProcess = 100;
        }
        this.mProcess = mProcess;
        invalidate();
    }

    public int getReadColor() {
        return mReadColor;
    }

    public void setReadColor(int mReadColor) {
        this.mReadColor = mReadColor;
        invalidate();
    }

    public int getUnreadColor() {
        return mUnreadColor;
    }

    public void setUnreadColor(int mUnreadColor) {
        this.mUnreadColor = mUnreadColor;
        invalidate();
    }

    public int getReadBorderColor() {
        return mReadBorderColor;
    }

    public void setReadBorderColor(int mReadBorderColor) {
        this.mReadBorderColor = mReadBorderColor;
        invalidate();
    }

    public int getUnreadBorderColor() {
        return mUnreadBorderColor;
    }

    public void setUnreadBorderColor(int mUnreadBorderColor) {
        this.mUnreadBorderColor = mUnreadBorderColor;
        invalidate();
    }

    public int getReadLineColor() {
        return mReadLineColor;
    }

    public void setReadLineColor(int mReadLineColor) {
        this.mReadLineColor = mReadLineColor;
        invalidate();
    }

    public int getUnreadLineColor() {
        return mUnreadLineColor;
    }

    public void setUnreadLineColor(int mUnreadLineColor) {
        this.mUnreadLineColor = mUnreadLineColor;
        invalidate();
    }

    public int getNumberColor() {
        return mNumberColor;
    }

    public void setNumberColor(int mNumberColor) {
        this.mNumberColor = mNumberColor;
        invalidate();
    }

    public float getTextTopPadding() {
        return mTextTopPadding;
    }

    public void setTextTopPadding(float mTextTopPadding) {
        this.mTextTopPadding = mTextTopPadding;
        invalidate();
    }

    public String[] getTexts() {
        return mTexts;
    }

    /**
     * The array is stored as given, one step per element, and read during measure and draw; null
     * makes the view blank again.
     */
    public void setTexts(String[] mTexts) {
        this.mTexts = mTexts;
        invalidate();
    }
}
