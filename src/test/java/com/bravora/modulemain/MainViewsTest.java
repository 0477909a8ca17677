/*
 * Checks three custom views and the device grid's decoration by running Android's measure, layout
 * and touch-intercept passes under Robolectric, then reading back sizes and positions. Each test
 * builds a bare Activity only for its Context and resources. The views are never attached to a
 * window, so measure and then layout are called by hand, in that order, before any geometry is
 * read. The grid test uses a fixed four-item adapter in three columns, so the decoration's edge
 * and last-row rules are checked on a known arrangement.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.decoration.DeviceListDecoration;
import com.bravora.modulemain.widget.AspectCardView;
import com.bravora.modulemain.widget.AutoNextLineLinearlayout;
import com.bravora.modulemain.widget.UnTouchLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the small views and list decorations, measured, laid out and touched. */
@RunWith(RobolectricTestRunner.class)
public class MainViewsTest {

    /**
     * Shorthand for the exact mode, so every spec built with it fixes the size it names.
     */
    private static final int EXACT = View.MeasureSpec.EXACTLY;

    @Test
    public void viewsKeepTheirShapeWrapTheirTagsAndBlockTouches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the card takes its height from its width
        AspectCardView card = new AspectCardView(activity);
        // At 16:9 and an exact width of 320, the card should be 320 / (16/9) = 180 high.
        card.setAspect(16 / 9f);
        // The exact height of 600 offered here is overridden, which shows the height comes from
        // the width and not from the parent.
        card.measure(View.MeasureSpec.makeMeasureSpec(320, EXACT), View.MeasureSpec.makeMeasureSpec(600, EXACT));
        assertEquals(180, card.getMeasuredHeight());

        // the third tag no longer fits the row and starts the next one
        AutoNextLineLinearlayout tags = new AutoNextLineLinearlayout(activity);
        for (int i = 0; i < 5; i++) {
            TextView tag = new TextView(activity);
            // These empty TextViews have no text to size them, so the minimums give each one a
            // known footprint of at least 80 by 30.
            tag.setMinimumWidth(80);
            tag.setMinimumHeight(30);
            tags.addView(tag);
        }
        // The height is unspecified so the layout reports the rows it needs; three 80-wide tags
        // need 240, more than the 200 given, so the third must wrap.
        tags.measure(View.MeasureSpec.makeMeasureSpec(200, EXACT), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Children only get their final positions here; their edges read as zero before layout.
        tags.layout(0, 0, 200, tags.getMeasuredHeight());
        assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
        // Strictly greater, so some spacing separates neighbours on a row.
        assertTrue(tags.getChildAt(1).getLeft() > tags.getChildAt(0).getRight());
        assertEquals(0, tags.getChildAt(2).getLeft());
        assertTrue(tags.getChildAt(2).getTop() >= tags.getChildAt(0).getBottom());
        // the second row places its tags like the first and keeps them inside the width
        assertEquals(tags.getChildAt(2).getTop(), tags.getChildAt(3).getTop());
        // The second tag of each row sits at the same offset, so spacing is applied alike on every
        // row.
        assertEquals(tags.getChildAt(1).getLeft(), tags.getChildAt(3).getLeft());
        for (int i = 0; i < 5; i++) {
            assertTrue("tag " + i + " ends at " + tags.getChildAt(i).getRight(), tags.getChildAt(i).getRight() <= 200);
        }

        // a disabled row keeps touches from its children
        UnTouchLinearLayout row = new UnTouchLinearLayout(activity);
        // The same down event at (5, 5) is reused for both intercept checks.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertFalse(row.onInterceptTouchEvent(down));
        row.setEnabled(false);
        // Once disabled, the row claims the event, so its children never receive the touch.
        assertTrue(row.onInterceptTouchEvent(down));
    }

    @Test
    public void deviceGridKeepsNoGapOnItsOuterEdgesNorUnderItsLastRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        // Three columns with four items give a full first row of positions 0, 1 and 2, and a last
        // row holding only position 3.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // Fixed 50-pixel-high cells that fill their column, so any extra space measured
                // later comes from the decoration.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        grid.addItemDecoration(new DeviceListDecoration(activity));
        // RecyclerView only creates and places its children during layout, so getChildAt depends
        // on these two calls.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, EXACT), View.MeasureSpec.makeMeasureSpec(300, EXACT));
        grid.layout(0, 0, 300, 300);

        // The gap is read from the module's own dimension resource, so the checks follow any
        // change to that value.
        int gap = activity.getResources().getDimensionPixelSize(R.dimen.main_item_device_list_divider_common);
        Rect first = new Rect();
        Rect middle = new Rect();
        Rect last = new Rect();
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(0), first);
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(1), middle);
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(2), last);
        // Each difference between a view's edge and its decorated bounds is the inset added on
        // that side: none left of the first column, one gap left of the middle one, none right of
        // the last.
        assertEquals(0, grid.getChildAt(0).getLeft() - first.left);
        assertEquals(gap, grid.getChildAt(1).getLeft() - middle.left);
        assertEquals(0, last.right - grid.getChildAt(2).getRight());
        // A row that is not the last gets twice the gap below it.
        assertEquals(2 * gap, first.bottom - grid.getChildAt(0).getBottom());
        Rect lastRow = new Rect();
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(3), lastRow);
        // The last row, here only position 3, gets no bottom inset.
        assertEquals(0, lastRow.bottom - grid.getChildAt(3).getBottom());
    }
}
