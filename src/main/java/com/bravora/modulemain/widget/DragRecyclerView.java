/*
 * Lets a finger set on/off items by sweeping over them. Touching down on an item inverts that
 * item's value, and each other item the finger moves onto gets that same value. Once a listener is
 * set, a touch down on an item is intercepted, so the gesture never reaches the children or normal
 * scrolling; without a listener the list behaves like a plain RecyclerView. mLastPosition and
 * mDragValue carry the gesture state from one event to the next.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of on/off items that a finger sets by sweeping over them: the item touched first flips,
 * and every item the finger then passes over takes the same value. The listener reads and sets
 * the items; the last update of a gesture comes with actionUp true.
 */
public class DragRecyclerView extends RecyclerView {

    private OnDragChangeListener mListener;
    /**
     * NO_POSITION means no sweep is in progress; it is set at touch down on an item and reset at
     * up or cancel.
     */
    private int mLastPosition = NO_POSITION;
    /**
     * Chosen once at touch down and applied to every item of that sweep.
     */
    private boolean mDragValue;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only a down that lands on a child is taken over; a down on empty space goes to normal
        // handling.
        if (mListener != null && e.getActionMasked() == MotionEvent.ACTION_DOWN && positionAt(e) != NO_POSITION) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mListener == null) {
            return super.onTouchEvent(e);
        }
        int position = positionAt(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Declining the down on empty space means no further events of that gesture arrive
                // here.
                if (position == NO_POSITION) {
                    return false;
                }
                mLastPosition = position;
                // For example, if item 3 is off, mDragValue becomes true, so item 3 and every item
                // swept after it are turned on.
                mDragValue = !mListener.getItemValue(position);
                mListener.updateItemValue(position, mDragValue, false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Calls the listener only when the finger enters a different item. Leaving the
                // list keeps mLastPosition, so moving back onto the same item adds no call. Items
                // crossed between two move events get no call.
                if (mLastPosition != NO_POSITION && position != NO_POSITION && position != mLastPosition) {
                    mLastPosition = position;
                    mListener.updateItemValue(position, mDragValue, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLastPosition != NO_POSITION) {
                    // Repeats the last item with actionUp true. For example, a sweep from item 3
                    // to item 5 gives (3,false), (4,false), (5,false), then (5,true).
                    mListener.updateItemValue(mLastPosition, mDragValue, true);
                    mLastPosition = NO_POSITION;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private int positionAt(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        // A child with no adapter position, such as one being removed, also yields NO_POSITION and
        // is ignored like empty space.
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }

    public interface OnDragChangeListener {

        boolean getItemValue(int position);

        /**
         * actionUp is true only in the single final call of a sweep, and only if the sweep began
         * on an item.
         */
        void updateItemValue(int position, boolean value, boolean actionUp);
    }
}
