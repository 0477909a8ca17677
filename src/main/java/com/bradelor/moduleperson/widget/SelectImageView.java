/*
 * Image view that strokes a rectangle around its full measured bounds when marked selected. Border
 * colour, border width and the initial selection come from XML attributes, with blue, 0 and false
 * as defaults. onMeasure keeps the rectangle equal to the view size, and onDraw paints it over the
 * image.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bradelor.moduleperson.R;

public class SelectImageView extends AppCompatImageView {
    public static final String TAG = "SelectImageView";
    private Paint paint;
    private boolean isSelected;
    private Rect rect;

    public SelectImageView(Context context) {
        this(context, null);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.SelectImageView);
        int selectColor = typedArray.getColor(R.styleable.SelectImageView_selected_border_color, Color.BLUE);
        // A stroke width of 0 draws a one-pixel hairline in Paint, so the border is still visible
        // with the default.
        int selectWidth = typedArray.getDimensionPixelSize(R.styleable.SelectImageView_selected_border_width, 0);
        isSelected = typedArray.getBoolean(R.styleable.SelectImageView_selected_status, false);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(selectColor);
        paint.setStrokeWidth(selectWidth);
        paint.setStyle(Paint.Style.STROKE);
        rect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        Log.d(TAG, "measuredHeight-->" + h + ", measuredWidth-->" + w);
        rect.top = 0;
        rect.left = 0;
        // The stroke is centred on these edges, so half of a wide border falls outside the view
        // and is clipped.
        rect.right = w;
        rect.bottom = h;
    }

    /**
     * Only stores the flag; the border appears or disappears on the next draw, so callers need to
     * trigger one, for example with invalidate.
     */
    public void setSelect(boolean select) {
        isSelected = select;
    }

    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected) {
            canvas.drawRect(rect, paint);
        }
    }
}
