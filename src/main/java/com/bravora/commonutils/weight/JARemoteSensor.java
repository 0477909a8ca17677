/*
 * Draws one filled circle at the center of the view, colored with src_c13 and sized by
 * common_utils_first_circle_radius, using the size cached in onMeasure. Touch events go to the
 * default View handling. getActionEvent maps a point to a direction code using fixed pixel ranges,
 * and RemoteSensorListener is the callback type registered through setRemoteListener.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;

public class JARemoteSensor extends View {
    private final static String TAG = "RemoteSensorView";
    private int viewWidth;
    private int viewHeight;
    private Paint mPaint;
    private Context mContext;
    private Paint mPaintTriangle;
    private float x;
    private float y;
    private float viewX;
    private float viewY;
    private float offsetX;
    private float offsetY;
    private boolean isMove;
    private int action;
    private float viewK;
    private RemoteSensorListener mListener;

    public JARemoteSensor(Context context) {
        super(context);
        initPaint(context);
    }

    public JARemoteSensor(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintTriangle = new Paint();
        mPaintTriangle.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is cached so onDraw can center the circle.
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        Log.i(TAG, "onMeasure: ------->" + viewHeight + "------>" + viewWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "onDraw: -----" + isMove);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.src_c13));
        // Integer division centers on whole pixels: a 301px wide view gives x = 150.
        canvas.drawCircle(viewWidth/2, viewHeight/2, mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_first_circle_radius), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Ranges are tested in order and the first match wins, so overlapping ranges go to the earlier
     * code: (200, 200) fits both the first and second ranges and returns 1. A point matching none
     * returns 0. Bounds are strict, so x equal to 150 or 330 never fits the first range.
     */
    private int getActionEvent(float realX, float realY){
        int action = 0;
        Log.i(TAG, "getActionEvent: ---------" + realX + "----" + realY);
        if (150 < realX && realX < 330 && realY < 240) {
            action = 1;//前
        } else if (realX < 240 && realY < 350 && realY > 150) {
            action = 2;//左
        } else if (realY > 240 && realX > 150 && realX < 330) {
            action = 3;//后
        } else if (realX > 240 && realY < 350 && realY > 150) {
            action = 4;//右
        }
        return action;
    }

    public void setRemoteListener(RemoteSensorListener listener) {
        mListener = listener;
    }

    public interface RemoteSensorListener {
        void getSensorOffset(float x, float y);
        void getAction(int action);
    }
}
