/*
 * Draws a tappable grid of cells over the view and keeps a touched or untouched status for each
 * cell, which the user changes in one of two modes. In grid mode a drag rectangle, handled by the
 * inner DragTouchImpl, selects or clears every cell it overlaps, with the choice set by the cell
 * under the finger on ACTION_DOWN. In cordon mode the user draws straight lines; each change
 * recomputes which cells the lines cross and marks only those. Cell bounds come from onMeasure and
 * are shared by drawing, touch handling and the line-crossing math, so those paths rely on a
 * completed measure. A JAGridViewCallback, when set, is told about line additions and deletions,
 * cell status changes and whether any cell is selected.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用网格视图
 */
public class JAGridView extends View {

    private Paint mGridPaint;
    private Paint mBorderPaint;
    private float mGridWidth;
    private float mGridHeight;
    private float mBorderWidth;
    private int mBorderColor;
    private int mTouchedGridColor;
    private int mDisableGridColor;
    private int mUnTouchedGridColor;
    /**
     * Not read anywhere in the code below.
     */
    private int mTouchGrid = -1;
    private int mGridNumX;
    private int mGridNumY;
    private List<GridItem> mGridItem;
    /**
     * Indices of the cells that were touched when syncGridItemStatus last ran; leaving cordon mode
     * restores the grid from this snapshot.
     */
    private List<Integer> mSelectGridItem;
    private Paint mRectPaint;
    /**
     * Whether the current drag rectangle selects cells (true) or clears them (false); set on each
     * grid-mode ACTION_DOWN.
     */
    private boolean mTouchSelect = true;
    private boolean mResetTouchSelect = false;

    private int mLineColor;
    private Paint mLinePaint;
    private float mLineWidth;
    private List<LineItem> mLineItem;
    /**
     * Line being drawn by the current cordon gesture, or null between gestures or after the
     * callback vetoed a new line.
     */
    private LineItem mCurrentLine;
    /**
     * Threshold in px (10dp): a drawn line shorter than this along both axes is discarded on
     * ACTION_UP.
     */
    private float mMinSize;
    private boolean mCordonMode = false;
    private Bitmap mDeleteBitmap;
    /**
     * Extra hit slop in px (5dp) added on every side of a delete icon when testing a tap against
     * it.
     */
    private float mClickFactor;
    private DragTouchImpl mDragTouchImpl = new DragTouchImpl();
    private JAGridViewCallback mCallback;

    public JAGridView(Context context) {
        super(context);

        init(context,null);
    }

    public JAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mMinSize = DisplayUtil.dip2px(context,10f);
        mClickFactor = DisplayUtil.dip2px(context,5f);
        mBorderWidth = 1.5f;
        mBorderColor = Color.WHITE;
        mUnTouchedGridColor = Color.parseColor("#609C9C9C");
        mTouchedGridColor = Color.parseColor("#60860B14");
        mDisableGridColor = Color.parseColor("#609C9C9C");

        mGridNumX = 8;
        mGridNumY = 6;
        mGridItem = new ArrayList<>();
        mSelectGridItem = new ArrayList<>();

        mBorderPaint = new Paint();
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mGridPaint = new Paint();
        mGridPaint.setAntiAlias(true);

        mLineWidth = DisplayUtil.dip2px(context,2f);
        mLineColor = Color.RED;
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);

        mLineItem = new ArrayList<>();
        // Creates the mGridNumX * mGridNumY items now, but their bounds stay null until onMeasure
        // runs.
        initGridItem();

        mRectPaint = new Paint();
        mRectPaint.setColor(Color.RED);
        mRectPaint.setStrokeWidth(5f);
        mRectPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero-size pass is skipped so cell sizes are never computed as zero, which the touch
        // code later divides by.
        if(getMeasuredWidth() > 0 && getMeasuredHeight() > 0){
            mGridWidth = getMeasuredWidth() / (float)mGridNumX;
            mGridHeight = getMeasuredHeight() / (float)mGridNumY;
            int index = 0;
            for(int i = 0;i < mGridNumY;i++){
                for (int j = 0;j < mGridNumX;j++){
                    GridItem item = mGridItem.get(index);
                    // Cells are stored row-major, so index = row * mGridNumX + column; with an
                    // 800x600 view and 8x6 cells, index 9 (row 1, column 1) spans (100,100) to
                    // (200,200).
                    item.mStartPoint = new PointF(j * mGridWidth,i * mGridHeight);
                    item.mEndPoint = new PointF((j + 1) * mGridWidth,(i + 1) * mGridHeight);
                    index++;
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        // Cell fills and borders are drawn first, then the drag rectangle, then cordon lines, so
        // later layers sit on top.
        drawGrid(canvas);
        drawRect(canvas);

        drawCordon(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mCordonMode){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    boolean needExitMethod = false;
                    for(LineItem item : mLineItem){
                        // Hit-tests each line's start point against a box of half the delete icon
                        // plus mClickFactor on every side; the first hit wins.
                        if(event.getX() >= item.mStartPoint.x - mDeleteBitmap.getWidth() / 2 - mClickFactor &&
                                event.getX() <= item.mStartPoint.x + mDeleteBitmap.getWidth() / 2 + mClickFactor &&
                                event.getY() >= item.mStartPoint.y - mDeleteBitmap.getHeight() / 2 - mClickFactor &&
                                event.getY() <= item.mStartPoint.y + mDeleteBitmap.getHeight() / 2 + mClickFactor){
                            if(mCallback != null){
                                mCallback.onDeleteLine(item);
                            }
                            needExitMethod = true;
                            break;
                        }
                    }
                    if(needExitMethod){
                        // Returning false on ACTION_DOWN means the view gets no further events of
                        // this gesture, so a tap on a delete icon never starts a new line; the
                        // callback decides whether to call deleteLine.
                        return false;
                    }
                    // The callback receives the current line count and may refuse a new line;
                    // mCurrentLine then stays null and the MOVE and UP branches ignore the
                    // gesture.
                    if(mCallback != null && !mCallback.onLineWillChange(mLineItem.size())){
                        return false;
                    }
                    // The line is added to mLineItem at once, so drawCordon and calculationCordon
                    // already include it while it is being dragged.
                    mCurrentLine = new LineItem();
                    mLineItem.add(mCurrentLine);
                    mCurrentLine.mStartPoint = new PointF(event.getX(),event.getY());
                    mCurrentLine.mEndPoint = new PointF(event.getX(),event.getY());
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    if(mCurrentLine == null){
                        return true;
                    }
                    mCurrentLine.mEndPoint.x = event.getX();
                    mCurrentLine.mEndPoint.y = event.getY();
                    // Clamps the end point into the view, to x in [0, width-1] and y in [0,
                    // height-1], so the line never ends outside the grid.
                    if(event.getX() < 0){
                        mCurrentLine.mEndPoint.x = 0;
                    }
                    if(event.getX() >= getMeasuredWidth()){
                        mCurrentLine.mEndPoint.x = getMeasuredWidth() - 1;
                    }
                    if(event.getY() <0){
                        mCurrentLine.mEndPoint.y = 0;
                    }
                    if(event.getY() >= getMeasuredHeight()){
                        mCurrentLine.mEndPoint.y = getMeasuredHeight() - 1;
                    }
                    // Cells are recomputed on every move, so the highlighted cells follow the
                    // finger.
                    calculationCordon(true);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP:{
                    if(mCurrentLine == null){
                        return true;
                    }
                    // A line is dropped only if it is short along both axes: with mMinSize of
                    // 30px, a 20x25px drag is removed, but a 40x5px drag is kept and reported via
                    // onAddLine.
                    if(Math.abs(mCurrentLine.mStartPoint.x - mCurrentLine.mEndPoint.x) < mMinSize &&
                            Math.abs(mCurrentLine.mStartPoint.y - mCurrentLine.mEndPoint.y) < mMinSize
                            ){
                        mLineItem.remove(mCurrentLine);
                        // Recomputes after removal so cells marked by the dropped stub during MOVE
                        // are cleared again.
                        calculationCordon(true);
                    } else {
                        if (mCallback != null) {
                            mCallback.onAddLine();
                        }
                    }
                    mCurrentLine = null;
                    invalidate();
                    break;
                }
            }
        } else {
            // In grid mode the whole event stream goes to DragTouchImpl, and the view still
            // returns true so it keeps receiving the gesture.
            mDragTouchImpl.onTouch(this,event);
        }
        return true;
    }

    private void drawRect(Canvas canvas){
        if(mCordonMode){
            return;
        }

        // isIdle is false only between a grid-mode ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
        if(!mDragTouchImpl.isIdle){
            RectF rectF = mDragTouchImpl.getRect();
            if(rectF.width() > 0 || rectF.height() > 0){
                // A rectangle with exactly one zero dimension, such as a purely horizontal drag,
                // is drawn as a line; a zero-size one is not drawn.
                if(rectF.width() == 0 || rectF.height() == 0){
                    canvas.drawLine(rectF.left,rectF.top,rectF.right,rectF.bottom,mRectPaint);
                }else {
                    canvas.drawRect(rectF,mRectPaint);
                }
            }
            // ACTION_MOVE only updates the rectangle without invalidating, so this self-scheduled
            // redraw about every 20 ms is what animates the rectangle while the drag lasts.
            postInvalidateDelayed(20);
        }
    }

    private void drawGrid(Canvas canvas){
        if(mGridItem.size() == 0){
            return;
        }

        int index = 0;
        for(int i = 0;i < mGridNumY;i++){
            for(int j = 0;j < mGridNumX;j++){
                GridItem item = mGridItem.get(index);
                switch (item.mStatus){
                    case GridItem.STATUS_TOUCHED:{
                        // The paint color is chosen from the status; any other status value leaves
                        // the color from the previous cell.
                        mGridPaint.setColor(mTouchedGridColor);
                        break;
                    }
                    case GridItem.STATUS_UNTOUCHED:{
                        mGridPaint.setColor(mUnTouchedGridColor);
                        break;
                    }
                }
                if(item.mStartPoint != null && item.mEndPoint != null){
                    canvas.drawRect(item.mStartPoint.x,item.mStartPoint.y,item.mEndPoint.x,item.mEndPoint.y,mGridPaint);
                    index++;
                }
            }
        }

        index = 0;
        for(int i = 0;i < mGridNumY;i++){
            for(int j = 0;j < mGridNumX;j++){
                GridItem item = mGridItem.get(index);
                if(item.mStartPoint != null && item.mEndPoint != null){
                    //竖直网格线
                    if(i == 0){
                        canvas.drawLine(item.mStartPoint.x == 0 ? mBorderWidth : item.mStartPoint.x,0,
                                item.mStartPoint.x == 0 ? mBorderWidth : item.mStartPoint.x,mGridNumY * mGridHeight,mBorderPaint);
                        // For the last column of row 0 a closing line is also drawn at the right
                        // edge, moved in by mBorderWidth.
                        if(index == mGridNumX -1){
                            canvas.drawLine(item.mStartPoint.x + mGridWidth - mBorderWidth,0,
                                    item.mStartPoint.x + mGridWidth - mBorderWidth,mGridNumY * mGridHeight,mBorderPaint);
                        }
                    }
                    // Horizontal lines are drawn once per row, from the first column, with the
                    // same inward shift at y = 0.
                    if(j == 0){
                        canvas.drawLine(0,item.mStartPoint.y == 0 ? mBorderWidth : item.mStartPoint.y,mGridNumX * mGridWidth,
                                item.mStartPoint.y == 0 ? mBorderWidth : item.mStartPoint.y,mBorderPaint);
                    }
                    // The closing bottom line is drawn once, for the item at this index in the
                    // last row, moved up by mBorderWidth.
                    if(index == ((mGridNumY - 1) * mGridNumX + 1)){
                        canvas.drawLine(0,item.mStartPoint.y + mGridHeight - mBorderWidth,mGridNumX * mGridWidth,
                                item.mStartPoint.y + mGridHeight - mBorderWidth,mBorderPaint);
                    }
                    index++;
                }
            }
        }
    }

    private void drawCordon(Canvas canvas){
        if(!mCordonMode){
            return;
        }
        for(LineItem item : mLineItem){
            canvas.drawLine(item.mStartPoint.x,item.mStartPoint.y,item.mEndPoint.x,item.mEndPoint.y,mLinePaint);
            // The delete icon is centered on each finished line's start point, the same point the
            // ACTION_DOWN hit test uses; the line in progress shows none.
            if(item != mCurrentLine){
                canvas.drawBitmap(mDeleteBitmap,item.mStartPoint.x - mDeleteBitmap.getWidth() / 2,
                        item.mStartPoint.y - mDeleteBitmap.getWidth() /2,new Paint());
            }
        }
    }
    
    public void setGridStatus(int pos,int status){
        // pos is a row-major index into the grid items; no range check is done here.
        mGridItem.get(pos).setStatus(status);
        invalidate();
    }

    public void selectAllRect(){
        for(int i = 0; i < mGridNumY; i++){
            for(int j = 0;j < mGridNumX;j++){
                GridItem item = mGridItem.get(i * mGridNumX + j);
                item.setStatus(GridItem.STATUS_TOUCHED);
            }
        }
        invalidate();
    }

    public void deleteLine(LineItem item){
        mLineItem.remove(item);
        calculationCordon(true);
        invalidate();
    }

    public void deleteAllLine(){
        mLineItem.clear();
        calculationCordon(true);
        invalidate();
    }

    public void reset(){
        for(int i = 0;i < mGridItem.size();i++){
            mGridItem.get(i).setStatus(GridItem.STATUS_UNTOUCHED);
        }
        invalidate();
    }

    public void enableCordonMode(boolean enable){
        mCordonMode = enable;
        if(mCordonMode && mDeleteBitmap == null){
            // The delete icon is decoded and scaled only the first time cordon mode is enabled,
            // then reused.
            mDeleteBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_devicesetting_warn_line_delete);
            mDeleteBitmap = BitmapUtil.zoomImg(mDeleteBitmap,(int)DisplayUtil.dip2px(getContext(),17f),(int)DisplayUtil.dip2px(getContext(),17f));
        }
        if(mCordonMode) {
            // Entering cordon mode replaces the cell statuses with the cells crossed by the
            // existing lines, and reports changes as not from the user.
            calculationCordon(false);
        }else {
            // Leaving cordon mode clears all cells and then reapplies the indices saved by
            // syncGridItemStatus, so call it before entering cordon mode if the grid-mode
            // selection must survive.
            for(int i = 0;i < mGridItem.size();i++){
                mGridItem.get(i).setStatus(GridItem.STATUS_UNTOUCHED);
            }
            for(int i = 0;i < mSelectGridItem.size();i++){
                mGridItem.get(mSelectGridItem.get(i)).setStatus(GridItem.STATUS_TOUCHED);
            }
        }
        invalidate();
    }

    public void setCallback(JAGridViewCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Rebuilds every cell status from scratch: all cells are cleared, then each line marks the
     * cells it crosses, and onGridStatusChange fires only for cells marked touched.
     */
    private void calculationCordon(boolean isFromUserOperation){
        for(GridItem item : mGridItem){
            item.setStatus(GridItem.STATUS_UNTOUCHED);
        }
        for(LineItem lineItem : mLineItem){
            int startX,startY,endX,endY;
            // Converts line endpoints to cell column and row; only startX and endX are clamped
            // below at 0 and only startY and endY above at the last row.
            startX = (int) (lineItem.mStartPoint.x / mGridWidth);
            startX = startX < 0 ? 0 : startX;
            startY = (int) (lineItem.mStartPoint.y / mGridHeight);
            startY = startY >= mGridNumY ? mGridNumY -1 : startY;
            endX = (int) (lineItem.mEndPoint.x / mGridWidth);
            endX = endX < 0 ? 0 : endX;
            endY = (int) (lineItem.mEndPoint.y / mGridHeight);
            endY = endY >= mGridNumY ? mGridNumY -1 : endY;

            // 直线方程 deltaX * x + deltaY * y + deltaCon = 0
            float deltaX = lineItem.mEndPoint.y - lineItem.mStartPoint.y;
            // These coefficients make the start point satisfy the equation: (ey - sy) * sx + (sx -
            // ex) * sy + ex * sy - sx * ey = 0, and likewise for the end point.
            float deltaY = lineItem.mStartPoint.x - lineItem.mEndPoint.x;
            float deltaCon = lineItem.mEndPoint.x * lineItem.mStartPoint.y - lineItem.mStartPoint.x * lineItem.mEndPoint.y;

            // Only cells inside the column-and-row bounding box of the two endpoint cells are
            // tested, which limits the infinite line to the segment's span.
            for(int i = Math.min(startX,endX);i <= Math.max(startX,endX);i++){
                for(int j = Math.min(startY,endY);j <= Math.max(startY,endY);j++){
                    int pos = j * mGridNumX + i;
                    // An out-of-range index ends the whole method, so any remaining cells and
                    // lines are not processed.
                    if(pos >= mGridItem.size() || pos < 0){
                        return;
                    }
                    // tempStartY and tempEndY are the x where the line crosses the cell's top and
                    // bottom edges; tempStartX and tempEndX are the y where it crosses its left
                    // and right edges.
                    float tempStartY = -(deltaCon + deltaY * mGridItem.get(pos).mStartPoint.y) / deltaX;
                    float tempStartX = -(deltaCon + deltaX * mGridItem.get(pos).mStartPoint.x) / deltaY;
                    float tempEndY = -(deltaCon + deltaY * mGridItem.get(pos).mEndPoint.y) / deltaX;
                    float tempEndX = -(deltaCon + deltaX * mGridItem.get(pos).mEndPoint.x) / deltaY;
                    // Example: a line from (0,0) to (100,50) gives deltaX 50, deltaY -100,
                    // deltaCon 0; for the cell spanning x 50 to 100 and y 0 to 50, the bottom
                    // crossing is -(0 - 100 * 50) / 50 = 100, inside 50..100, so the cell is
                    // touched.
                    if((tempStartY >= mGridItem.get(pos).mStartPoint.x && tempStartY <= mGridItem.get(pos).mEndPoint.x) ||
                            (tempEndY >= mGridItem.get(pos).mStartPoint.x && tempEndY <= mGridItem.get(pos).mEndPoint.x)){
                        mGridItem.get(pos).setStatus(GridItem.STATUS_TOUCHED);
                        if(mCallback != null){
                            mCallback.onGridStatusChange(mGridItem.get(pos),isFromUserOperation);
                        }
                    }
                    // For a horizontal line deltaX is 0, so the float divisions above give
                    // infinite or NaN values that fail the first test, and this left and right
                    // edge test decides instead.
                    if((tempStartX >= mGridItem.get(pos).mStartPoint.y && tempStartX <= mGridItem.get(pos).mEndPoint.y) ||
                            (tempEndX >= mGridItem.get(pos).mStartPoint.y && tempEndX <= mGridItem.get(pos).mEndPoint.y)){
                        mGridItem.get(pos).setStatus(GridItem.STATUS_TOUCHED);
                        if(mCallback != null){
                            mCallback.onGridStatusChange(mGridItem.get(pos),isFromUserOperation);
                        }
                    }
                }
            }
        }
    }

    public void setGridNumX(int gridNumX){
        mGridNumX = gridNumX;
        // Rebuilds the items with default status and no bounds; bounds are filled in on the next
        // onMeasure.
        initGridItem();
    }

    public void setGridNumY(int gridNumY){
        mGridNumY = gridNumY;
        initGridItem();
    }

    private void initGridItem(){
        // A zero or negative count leaves the existing items in place.
        if(mGridNumX > 0 && mGridNumY > 0){
            mGridItem.clear();
            int index = 0;
            for(int i = 0;i < mGridNumY;i++){
                for (int j = 0;j < mGridNumX;j++){
                    GridItem item = new GridItem();
                    item.setIndex(index);
                    mGridItem.add(item);
                    index++;
                }
            }
        }
    }

    public List<GridItem> getGridItem(){
        return mGridItem;
    }

    public List<LineItem> getLineItem() {
        return mLineItem;
    }
    
    /**
     * Records the indices of the currently touched cells for enableCordonMode(false) to restore
     * later.
     */
    public void syncGridItemStatus(){
        mSelectGridItem.clear();
        for(int i = 0;i< mGridItem.size();i++){
            if(mGridItem.get(i).getStatus() == GridItem.STATUS_TOUCHED){
                mSelectGridItem.add(i);
            }
        }
    }
    
    /**
     * One grid cell: its pixel bounds from onMeasure, its status and its row-major index.
     */
    public static final class GridItem{
        public static final int STATUS_TOUCHED = 11;
        public static final int STATUS_UNTOUCHED = 10;

        private PointF mStartPoint;
        private PointF mEndPoint;
        private int mStatus;
        private int mIndex;

        public GridItem() {
            mStatus = STATUS_UNTOUCHED;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int mIndex) {
            this.mIndex = mIndex;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int mStatus) {
            this.mStatus = mStatus;
        }
    }

    /**
     * A cordon line between two points in view pixels; during a gesture the end point is changed
     * in place.
     */
    public static final class LineItem{
        private PointF mStartPoint;
        private PointF mEndPoint;

        public void setStartPoint(PointF mStartPoint) {
            this.mStartPoint = mStartPoint;
        }

        public void setEndPoint(PointF mEndPoint) {
            this.mEndPoint = mEndPoint;
        }

        public PointF getStartPoint() {
            return mStartPoint;
        }

        public PointF getEndPoint() {
            return mEndPoint;
        }
    }

    public interface JAGridViewCallback{
        /**
         * Called before a new line starts, with the current number of lines; returning false
         * cancels the new line.
         */
        boolean onLineWillChange(int lineSize);

        void onAddLine();

        void onDeleteLine(LineItem lineItem);

        /**
         * isFromUserOperation is true when a touch or a delete triggered the recompute and false
         * when enableCordonMode did.
         */
        void onGridStatusChange(GridItem item,boolean isFromUserOperation);

        /**
         * Called after each grid-mode drag, with whether any cell is touched afterwards.
         */
        void onGirdStateChange(boolean hasSelect);
    }

    /**
     * Grid-mode drag selection: ACTION_DOWN picks select or clear, ACTION_MOVE grows the
     * rectangle, and ACTION_UP applies it to the cells it overlaps.
     */
    public class DragTouchImpl implements OnTouchListener {
        private float startX, startY;
        private RectF rect = new RectF();
        /**
         * Read by drawRect to know whether a drag rectangle should be drawn and redrawn.
         */
        private boolean isIdle = true;

        private DragTouchImpl() {
        }

        public RectF getRect() {
            return rect;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isIdle = false;
                    startX = event.getX();
                    startY = event.getY();
                    // Select or clear mode comes from the cell under the first touch: starting on
                    // a touched cell makes the whole drag clear cells.
                    calculationTouch(event);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    updateRect(event.getX(), event.getY());
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Updates once more on UP so the final finger position counts even without a
                    // move; a tap with no move gives a zero-size rectangle.
                    updateRect(event.getX(), event.getY());
                    boolean isSelecting = false;
                    for(int i = 0; i < mGridNumY; i++){
                        for(int j = 0; j < mGridNumX; j++){
                            int index = i * mGridNumX + j;
                            GridItem item = mGridItem.get(index);
                            //计算落入矩形的gridItem
                            float itemStartX = j * mGridWidth;
                            float itemEndX = itemStartX + mGridWidth;
                            float itemStartY = i * mGridHeight;
                            float itemEndY = itemStartY + mGridHeight;
                            // Because the overlap test is inclusive, a zero-size tap rectangle
                            // still selects or clears the cell it lands in.
                            if(isSelectedInsideRect(rect,itemStartX,itemEndX,itemStartY,itemEndY)){
                                item.setStatus(mTouchSelect ?
                                        GridItem.STATUS_TOUCHED : GridItem.STATUS_UNTOUCHED);
                            }
                            // isSelecting becomes true if any cell is touched after this drag,
                            // including cells selected in earlier drags.
                            if (item.getStatus() == GridItem.STATUS_TOUCHED && !isSelecting) {
                                isSelecting = true;
                            }
                        }
                    }
                    if (JAGridView.this.mCallback != null) {
                        JAGridView.this.mCallback.onGirdStateChange(isSelecting);
                    }
                    // The rectangle is zeroed and isIdle set so drawRect stops drawing it and
                    // stops its redraw loop.
                    rect.left = 0;
                    rect.right = 0;
                    rect.top = 0;
                    rect.bottom = 0;
                    isIdle = true;
                    mResetTouchSelect = false;
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled drag changes no cell statuses; only the rectangle is cleared.
                    rect.setEmpty();
                    isIdle = true;
                    mResetTouchSelect = false;
                    invalidate();
                    break;
                }
            }
            return true;
        }

        private void calculationTouch(MotionEvent event){
            int x,y,gridIndex;
            x = (int)(event.getX() / mGridWidth);
            y = (int)(event.getY() / mGridHeight);
            gridIndex = y * mGridNumX + x;
            if(gridIndex >= 0 && gridIndex < mGridItem.size()){
                GridItem item = mGridItem.get(gridIndex);
                // The cell index is found from touch position; a touch outside the grid leaves
                // mTouchSelect as it was from the previous drag.
                mTouchSelect = item.mStatus == GridItem.STATUS_TOUCHED ? false : true;
            }
        }

        private boolean isSelectedInsideRect(RectF rectF,float startX,float endX,float startY,float endY){
            float centerX = (rectF.right + rectF.left) / 2;
            float centerY = (rectF.top + rectF.bottom) / 2;
            // Overlap test on both axes: the distance between centers must not exceed the sum of
            // half-sizes; for a cell 0..100 and a rectangle 90..95, 42.5 <= 50 + 2.5, so they
            // overlap, and touching edges count too.
            return Math.abs((startX + endX) / 2 - centerX) <= (endX - startX) / 2 + rectF.width() / 2
                    && Math.abs((startY + endY) / 2 - centerY) <= (endY - startY) / 2 + rectF.height() / 2;
        }

        private void updateRect(float endX, float endY) {
            // Normalizes the rectangle so left is at most right and top at most bottom, whichever
            // way the finger moved from the start point.
            rect.left = Math.min(startX, endX);
            rect.right = Math.max(startX, endX);
            rect.top = Math.min(startY, endY);
            rect.bottom = Math.max(startY, endY);
        }
    }
}
