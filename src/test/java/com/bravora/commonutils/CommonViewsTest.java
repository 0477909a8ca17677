/*
 * Tests build each custom view in the weight package, mostly with layout attributes, and lay it
 * out at fixed pixel sizes. Each view is drawn into a bitmap, and the colours at chosen pixels are
 * checked, so the coordinates in the assertions follow from the sizes given to draw or show.
 * Touches are synthetic MotionEvents stamped from one test-wide clock. That clock lets each test
 * choose whether two downs count as a double tap and whether a drag ends slowly enough not to
 * fling. Listeners collect their callbacks into lists, and the tests compare whole sequences or
 * the last entries.
 */
package com.bravora.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bravora.commonutils.weight.DateTimeBarViewForSecond;
import com.bravora.commonutils.weight.ImageCuter;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.commonutils.weight.LightProgressBar;
import com.bravora.commonutils.weight.MergePictureDrawable;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.commonutils.weight.ProcessView;
import com.bravora.commonutils.weight.RecyclerViewIndexBar;
import com.bravora.commonutils.weight.RoundSelectImageView;
import com.bravora.commonutils.weight.ShadowRectView;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.commonutils.weight.TimeBar360View;
import com.bravora.commonutils.weight.TimeLineSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The custom views: built with their layout attributes, drawn, and driven by calls and touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonViewsTest {

    /**
     * Opaque ARGB values compared exactly with Bitmap.getPixel.
     */
    private static final int GREEN = 0xff00ff00;
    private static final int RED = 0xffff0000;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Event clock for touch: each event adds its delay, so timestamps only rise within a test.
     */
    private long eventTime = SystemClock.uptimeMillis();

    /**
     * Takes pairs of (Integer attribute id, String value); an odd count of arguments throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static AttributeSet attrs(Object... idValue) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < idValue.length; i += 2) {
            builder.addAttribute((Integer) idValue[i], (String) idValue[i + 1]);
        }
        return builder.build();
    }

    private static Bitmap draw(View view, int width, int height) {
        // Measures exactly and lays out only when the width differs. A view already laid out at
        // this width, for example by show, keeps its layout even if the height passed differs.
        if (view.getWidth() != width) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        // A fresh ARGB_8888 bitmap starts fully transparent, so pixels the view does not paint
        // read 0.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Puts the view on the activity's screen at the given size, as a layout would. */
    private <T extends View> T show(T view, int width, int height) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root);
        // Runs pending main-looper work so the view is attached and laid out before the test goes
        // on.
        idle();
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View view, int action, float x, float y, long afterMillis) {
        eventTime += afterMillis;
        // Down time and event time are the same stamp; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(eventTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger drag in small, slow steps (no fling). */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Five evenly spaced moves 100 ms apart, then a 500 ms hold at the end before release at
        // the same spot. Moving 300 to 260, for example, passes x = 292, 284, 276, 268, 260.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 100);
        }
        touch(view, MotionEvent.ACTION_MOVE, toX, toY, 500);
        touch(view, MotionEvent.ACTION_UP, toX, toY, 100);
    }

    @Test
    public void playbackRulerDrawsRecordBlocksAtTheirTimeAndIsDraggedThroughTime() {
        // Red 2 px centre line, blue scale lines and 12 px text, set through the layout
        // attributes.
        DateTimeBarViewForSecond bar = new DateTimeBarViewForSecond(activity, attrs(
                R.attr.timeBar_centerLineColor, "#ffff0000", R.attr.timeBar_centerLineWidth, "2px",
                R.attr.timeBar_lineColor, "#ff0000ff", R.attr.timeBar_textSize, "12px"));
        List<Long> moves = new ArrayList<>();
        bar.setOnTimeBarMoveListener(new DateTimeBarViewForSecond.OnTimeBarMoveListener() {
            public void onTimeBarMove(long time) {
                moves.add(time);
            }

            public void onTimeBarScale(int progress, boolean isUp) {
            }

            public void onTimeBarMoveStop() {
            }
        });
        // A fixed millisecond timestamp, so the expected times are exact sums.
        long now = 1_700_000_000_000L;
        bar.setCurrentTime(now);
        bar.setProgress(3);  // one second a tick, 10 px a second at 600 px
        TimeBar360View.TimeBarInfo record = new TimeBar360View.TimeBarInfo();
        // The record runs from 1.5 s to 60 s after the current time.
        record.setStartTime(now + 1500);
        record.setEndTime(now + 60_000);
        bar.addBlock(GREEN, Collections.singletonList(record));

        // At 600 px wide the centre line sits at x = 300.
        Bitmap picture = draw(bar, 600, 100);
        assertEquals(RED, picture.getPixel(300, 50));   // the centre line
        assertEquals(0, picture.getPixel(312, 22));     // before the record's start, 1.5 s = 15 px right of it
        assertEquals(GREEN, picture.getPixel(318, 22));
        // A block lies ahead of the current time; the bar does not count as scrolled into it
        // before any drag.
        assertTrue(bar.isHasRightBlock());
        assertFalse(bar.isScrollToBlock());

        drag(bar, 300, 50, 260, 50);  // dragging left moves on in time: 40 px are 4 s here
        assertEquals(Long.valueOf(now + 4000), moves.get(moves.size() - 1));
        // The new time, now + 4000 ms, lies inside the record's 1.5 s to 60 s span, and the bar is
        // then expected to report being on a block.
        assertEquals(now + 4000, bar.getCurrentTime());
        assertTrue(bar.isScrollToBlock());
    }

    @Test
    public void panoramaTimeBarReportsTheTimeDraggedTo() {
        // Blue back colour from the attribute, checked at pixel (2, 2).
        TimeBar360View bar = new TimeBar360View(activity, attrs(R.attr.timeBar360_backColor, "#ff0000ff"));
        List<String> moves = new ArrayList<>();
        bar.setOnTimeBarMoveListener((time, byUp) -> moves.add(time + " " + byUp));
        long now = 1_700_000_000_000L;
        bar.setCurrentTime(now);
        assertEquals(0xff0000ff, draw(bar, 480, 80).getPixel(2, 2));

        drag(bar, 240, 40, 260, 40);  // two hours over 480 px: 20 px right is 300 s back

        // The listener gets the time and whether the finger was lifted. The last move reports
        // false and the release reports true, both at 7 200 000 ms × 20 / 480 = 300 000 ms before
        // now.
        assertEquals((now - 300_000) + " false", moves.get(moves.size() - 2));
        assertEquals((now - 300_000) + " true", moves.get(moves.size() - 1));  // released
    }

    @Test
    public void motionGridSelectsDraggedCellsAndAlarmLinesMarkTheCellsTheyCross() {
        // A 4 × 2 grid drawn at 400 × 200 gives 100 px square cells, numbered row by row: 0 to 3
        // on top and 4 to 7 below.
        JAGridView grid = new JAGridView(activity);
        grid.setGridNumX(4);
        grid.setGridNumY(2);
        List<String> calls = new ArrayList<>();
        grid.setCallback(new JAGridView.JAGridViewCallback() {
            // Allows a new alarm line only while fewer than two exist.
            public boolean onLineWillChange(int lineSize) {
                return lineSize < 2;
            }

            public void onAddLine() {
                calls.add("line added");
            }

            public void onDeleteLine(JAGridView.LineItem lineItem) {
                calls.add("delete asked");
                grid.deleteLine(lineItem);
            }

            public void onGridStatusChange(JAGridView.GridItem item, boolean byUser) {
            }

            public void onGirdStateChange(boolean hasSelect) {
                calls.add("selected " + hasSelect);
            }
        });
        // The first draw lays the grid out so touches map to cells.
        draw(grid, 400, 200);

        drag(grid, 10, 10, 150, 60);  // cells 0 and 1
        assertEquals(List.of(0, 1), touched(grid));
        Bitmap picture = draw(grid, 400, 200);
        // The touched cell's colour is red-heavy, while an untouched cell is grey with equal red
        // and blue.
        assertTrue(Color.red(picture.getPixel(50, 50)) > 2 * Color.blue(picture.getPixel(50, 50)));  // marked
        assertEquals(Color.red(picture.getPixel(250, 50)), Color.blue(picture.getPixel(250, 50)));    // grey
        // Setting a status by code unmarks cell 1, leaving only cell 0.
        grid.setGridStatus(1, JAGridView.GridItem.STATUS_UNTOUCHED);
        assertEquals(List.of(0), touched(grid));

        grid.enableCordonMode(true);
        // In cordon mode a drag along y = 150 crosses the whole lower row and draws one line. The
        // test then expects only the line's cells (4 to 7) to be touched, not cell 0.
        drag(grid, 10, 150, 390, 150);
        assertEquals(List.of(4, 5, 6, 7), touched(grid));
        assertEquals(1, grid.getLineItem().size());
        touch(grid, MotionEvent.ACTION_DOWN, 10, 150, 100);  // the delete mark at the line's start
        // Callback order: the selection change, then the line being added, then the delete request
        // from the tap. The callback itself deletes the line.
        assertEquals(List.of("selected true", "line added", "delete asked"), calls);
        assertTrue(grid.getLineItem().isEmpty());
        // Deleting the line clears the cells it had marked.
        assertEquals(List.of(), touched(grid));
    }

    @Test
    public void motionGridMadeWithoutCountsIsEightCellsWideAndSixHigh() {
        JAGridView grid = new JAGridView(activity);
        draw(grid, 400, 300);

        // Without counts the grid is 8 × 6 = 48 cells; at 400 × 300 each cell is 50 px square.
        assertEquals(48, grid.getGridItem().size());
        drag(grid, 10, 10, 90, 40);  // the first two 50 x 50 cells
        assertEquals(List.of(0, 1), touched(grid));
    }

    private static List<Integer> touched(JAGridView grid) {
        // Collects the indices of touched cells in the grid's list order.
        List<Integer> cells = new ArrayList<>();
        for (JAGridView.GridItem item : grid.getGridItem()) {
            if (item.getStatus() == JAGridView.GridItem.STATUS_TOUCHED) {
                cells.add(item.getIndex());
            }
        }
        return cells;
    }

    @Test
    public void regionRectangleIsMovedByDragAndItsEditMarkIsTapped() {
        ShadowRectView region = new ShadowRectView(activity);
        // Bounds of 400 × 300 and a minimum size of 40 × 30 for the region.
        region.setMaxWidth(400);
        region.setMaxHeight(300);
        region.setMinWidth(40);
        region.setMinHeight(30);
        List<String> calls = new ArrayList<>();
        region.setListener(new ShadowRectView.OnTouchEventListener() {
            public void onRectChange(ShadowRectView view) {
                calls.add("moved to " + view.getOffsetX() + "," + view.getOffsetY());
            }

            public void onClickEdit(ShadowRectView view) {
                calls.add("edit");
            }
        });
        show(region, 400, 300);
        // 400 / 5 = 80 px wide, placed at (400 − 80) / 2 = 160.
        assertEquals(80f, region.getRectWidth(), 0.01);  // a fifth of the width, centred
        assertEquals(160f, region.getOffsetX(), 0.01);

        drag(region, 200, 150, 250, 170);
        // The 50 px drag to the right moves the left edge from 160 to 210.
        assertEquals(210f, region.getOffsetX(), 0.5);
        assertEquals(147.5f, region.getOffsetY(), 0.5);
        // The region's interior at (250, 170) is drawn with the half-transparent black; outside
        // it, at (100, 100), nothing is drawn.
        assertEquals(Color.parseColor("#7F000000"), draw(region, 400, 300).getPixel(250, 170));
        assertEquals(0, draw(region, 400, 300).getPixel(100, 100));

        region.switchStatus(ShadowRectView.STATUS_DONE);
        // 210 + 80 = 290 is the right edge, and y 148 is at the expected top of 147.5; in the done
        // status a tap there is expected to report edit.
        touch(region, MotionEvent.ACTION_DOWN, 290, 148, 100);  // the top right corner
        touch(region, MotionEvent.ACTION_UP, 290, 148, 100);
        assertEquals("edit", calls.get(calls.size() - 1));
    }

    @Test
    public void cropCircleFollowsTheFingerAndReportsScaleAndDoubleTap() {
        ImageCuter cutter = new ImageCuter(activity);
        List<String> calls = new ArrayList<>();
        cutter.setTouchListener(new ImageCuter.OnTouchEventListener() {
            public void onScale(float realScale, boolean isTouchChange) {
                calls.add("scale " + realScale);
            }

            public void onScroll(float realX, float realY) {
                calls.add("centre " + Math.round(realX) + "," + Math.round(realY));
            }

            public void onDoubleTab() {
                calls.add("double tap");
            }
        });
        show(cutter, 400, 300);
        // A 200 px diameter circle centred at (200, 150) inside a 400 × 300 area.
        cutter.setMaxDiameter(200);
        cutter.setMaxOffsetX(400);
        cutter.setMaxOffsetY(300);
        cutter.setOffsetX(200);
        cutter.setOffsetY(150);
        Bitmap picture = draw(cutter, 400, 300);
        assertEquals(Color.parseColor("#7F000000"), picture.getPixel(10, 10));
        // (150, 150) is 50 px from the centre, inside the 100 px radius, so it is left
        // transparent; the corner is shaded.
        assertEquals(0, picture.getPixel(150, 150));  // inside the circle

        // Dragging the centre 60 px right and 20 px down is expected to report the centre at 260,
        // 170.
        drag(cutter, 200, 150, 260, 170);
        cutter.setScale(0.5f);
        // The 700 ms gap keeps this down apart from the drag. The following up and down, 50 ms
        // apart, make a double tap, reported after the scale set by code.
        touch(cutter, MotionEvent.ACTION_DOWN, 200, 150, 700);
        touch(cutter, MotionEvent.ACTION_UP, 200, 150, 50);
        touch(cutter, MotionEvent.ACTION_DOWN, 200, 150, 50);

        assertTrue(calls.toString(), calls.contains("centre 260,170"));
        assertEquals(List.of("scale 0.5", "double tap"), calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void stepIndicatorsColourTheStepsReached() {
        // Red and blue step colours and a 4 px line, set by attribute; halfway progress.
        ProcessView steps = new ProcessView(activity, attrs(R.attr.color_reached, "#ffff0000",
                R.attr.color_unreached, "#ff0000ff", R.attr.line_height, "4px"));
        steps.setProgress(0.5f);
        Bitmap picture = draw(steps, 400, 150);
        // The step marks are found by their own colours: the first step shows the reached mark,
        // the last step the unreached one.
        assertEquals(0xffcbbe4d, picture.getPixel(bitmapCentre(picture, 0), 5));  // first step: the reached mark
        assertEquals(0xff85cb4d, picture.getPixel(bitmapCentre(picture, 399), 5));  // last step: not reached

        JAProcessView generic = new JAProcessView(activity, attrs(R.attr.process_read_color, "#ffff0000",
                R.attr.process_unread_color, "#ff0000ff", R.attr.process_circle_radius, "20px",
                R.attr.process_border_width, "2px", R.attr.process_number_size, "10px"));
        // Three labels at 300 px put the step circles at x = 50, 150 and 250.
        generic.setTexts(new String[]{"Scan", "Connect", "Done"});
        generic.setProcess(100);
        Bitmap all = draw(generic, 300, 120);
        generic.setProcess(0);
        Bitmap none = draw(generic, 300, 120);
        assertEquals(RED, all.getPixel(250, 8));   // the last circle's top once complete
        assertEquals(0xff0000ff, none.getPixel(250, 8));
        assertEquals(RED, none.getPixel(50, 8));   // the first step always counts as reached
        generic.setProcess(100);
        // At 240 px the last of the three columns is centred at 200; full progress must still
        // reach it.
        assertEquals(RED, draw(generic, 240, 120).getPixel(200, 8));  // complete at a width 100 does not divide

        // taken off the screen and put back, as a list recycles it: the steps still draw and take new texts
        show(generic, 300, 120);
        ((FrameLayout) generic.getParent()).removeView(generic);
        show(generic, 300, 120);
        generic.setTexts(new String[]{"Scan", "Connect the camera"});
        // With two labels at 300 px the first step sits at x = 75.
        assertEquals(RED, draw(generic, 300, 120).getPixel(75, 8));

        // the labels are laid out for the width measured now, not the first one
        JAProcessView fresh = new JAProcessView(activity, attrs(R.attr.process_circle_radius, "20px",
                R.attr.process_border_width, "2px"));
        // Same labels as the reused view, so both should measure the same height at 1200 px.
        fresh.setTexts(generic.getTexts());
        int atMost = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        fresh.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), atMost);
        generic.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), atMost);
        assertEquals(fresh.getMeasuredHeight(), generic.getMeasuredHeight());

        // in a horizontal scroll the width is left open: the steps take the screen's width
        fresh.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), atMost);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, fresh.getMeasuredWidth());
    }

    /** The x of the first column at y=5 that holds the reached or unreached mark, searching from x. */
    private static int bitmapCentre(Bitmap picture, int from) {
        // Scans rightwards from 0 or leftwards from any other start.
        int step = from == 0 ? 1 : -1;
        for (int x = from; x >= 0 && x < picture.getWidth(); x += step) {
            int pixel = picture.getPixel(x, 5);
            if (pixel == 0xffcbbe4d || pixel == 0xff85cb4d) {
                // Returns a point 5 px further in the scan's direction past the mark's first
                // matching pixel; if no pixel matches, the start is returned.
                return x + step * 5;
            }
        }
        return from;
    }

    @Test
    public void brightnessSliderReportsThePositionTouched() {
        // A touch before setEnableMove(true) must produce no callback.
        LightProgressBar slider = new LightProgressBar(activity);
        List<String> values = new ArrayList<>();
        slider.setLightListener((released, progress) -> values.add(progress + (released ? " released" : "")));
        draw(slider, 400, 40);
        touch(slider, MotionEvent.ACTION_DOWN, 200, 20, 0);
        assertTrue(values.isEmpty());  // not movable until enabled

        slider.setEnableMove(true);
        slider.setProgress(50);
        // At progress 50 the knob's white is expected at (184, 20).
        assertEquals(Color.WHITE, draw(slider, 400, 40).getPixel(184, 20));  // the knob, half way
        // A tap at x = 276 is reported as 75 on down, then as 75 with the released flag on up.
        touch(slider, MotionEvent.ACTION_DOWN, 276, 20, 0);
        touch(slider, MotionEvent.ACTION_UP, 276, 20, 100);
        assertEquals(List.of("75", "75 released"), values);
    }

    @Test
    public void wheelPickerSettlesOnTheValueScrolledTo() {
        // Three visible rows in 150 px make 50 px rows. The middle row's green band covers y = 75,
        // and the values run from 0 to 59 without wrapping.
        TextPickerView picker = new TextPickerView(activity, attrs(R.attr.numOfPage, "3",
                R.attr.selectedBackgroundColor, "#ff00ff00", R.attr.circulation, "false"));
        List<String> picked = new ArrayList<>();
        picker.setOnPickerChangedListener((view, result) -> picked.add(result));
        picker.setValueItems(0, 59);
        picker.setValue(30);
        show(picker, 100, 150);
        assertEquals(GREEN, draw(picker, 100, 150).getPixel(2, 75));  // the middle row's band

        // A 60 px upward drag, one row and a bit, from the value 30.
        drag(picker, 50, 100, 50, 40);  // one row and a bit up
        View screen = activity.getWindow().getDecorView();
        for (int frame = 0; frame < 40; frame++) {  // the frames that run its settling scroll
            // Each frame advances the looper 50 ms and redraws the whole window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw(screen, screen.getWidth(), screen.getHeight());
        }

        assertEquals("31", picker.getSelectText());
        // The listener is expected to fire once, for the settled value only.
        assertEquals(List.of("31"), picked);
    }

    @Test
    public void indexBarReportsTheLetterTouched() {
        List<Object> letters = new ArrayList<>();
        // The bar is not a view. It is wired into a plain view through draw and onTouchEvent, and
        // attached before the view is shown.
        RecyclerViewIndexBar bar = new RecyclerViewIndexBar(letters::add);
        View list = new View(activity) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                bar.onDraw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return bar.onTouchEvent(event);
            }
        };
        bar.onAttachedView(list);
        show(list, 300, 540);

        // x = 290 is inside the bar on the right of a 300 px view. (66 − 20) / (500 / 27) ≈ 2.5
        // falls in row 2, C; (480 − 20) / 18.5 ≈ 24.8 falls in row 24, Y.
        touch(list, MotionEvent.ACTION_DOWN, 290, 66, 0);
        touch(list, MotionEvent.ACTION_MOVE, 290, 480, 100);
        assertTrue(bar.isTouching());
        // The listener gets a letter only when the touched row changes, so the down and the move
        // give two letters.
        touch(list, MotionEvent.ACTION_UP, 290, 480, 100);

        assertEquals(List.of("C", "Y"), letters);  // 480 px lies in the row drawn for Y (rows of 500 / 27 px from 20 px)
        assertEquals(Color.WHITE, draw(list, 300, 540).getPixel(278, 270));  // the bar's face
    }

    @Test
    public void numberCountsUpToItsNewValue() {
        NumberTransferTextView number = new NumberTransferTextView(activity);
        number.setNumber(0);
        // The animated set leaves the text at 0 at first; after 1.1 s of main-looper time it is
        // expected to read 42.
        number.setNumberWithAnim(42);
        assertEquals("0", number.getText().toString());  // it counts, it does not jump
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("42", number.getText().toString());
    }

    @Test
    public void roundImageShowsItsBorderWhileSelected() {
        // Selected from the start through the attribute, with a 4 px red border and 20 px corners.
        RoundSelectImageView image = new RoundSelectImageView(activity, attrs(R.attr.selectStatus, "true",
                R.attr.widthBorder, "4px", R.attr.radiusCorner, "20px", R.attr.colorBorder, "#ffff0000"));
        image.setImageDrawable(new ColorDrawable(GREEN));
        image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        Bitmap selected = draw(image, 100, 100);
        image.setSelected(false);
        Bitmap plain = draw(image, 100, 100);

        // The corner pixel's alpha is 0. The border covers x = 1 only while selected; without the
        // selection the green picture shows there.
        assertEquals(0, selected.getPixel(1, 1) >>> 24);  // the rounded corner is cut away
        assertEquals(RED, selected.getPixel(1, 50));
        assertEquals(GREEN, selected.getPixel(50, 50));
        assertEquals(GREEN, plain.getPixel(1, 50));
    }

    @Test
    public void timelineKnobSnapsToTheStepDraggedTo() {
        TimeLineSeekBar seek = new TimeLineSeekBar(activity);
        List<Integer> steps = new ArrayList<>();
        seek.setListener(steps::add);
        draw(seek, 60, 300);
        // Progress starts at the first step before the drag.
        seek.setProgress(0);

        touch(seek, MotionEvent.ACTION_DOWN, 30, 40, 0);
        touch(seek, MotionEvent.ACTION_MOVE, 30, 160, 100);
        // Dragging the knob from y = 40 to 160 and releasing is expected to report step 2 once.
        touch(seek, MotionEvent.ACTION_UP, 30, 160, 100);
        Bitmap picture = draw(seek, 60, 300);

        assertEquals(List.of(2), steps);
        assertEquals(0xff9e9e9e, picture.getPixel(3, 20));      // the track keeps its shape at the view's height
        assertEquals(0xffcb4db0, picture.getPixel(30, 153 + 27));  // the knob at step 2 of 3
    }

    @Test
    public void splitThumbnailPutsTheNewPictureInItsPane() throws Exception {
        // A 200 × 160 blue picture and a 100 × 80 red snapshot saved as a PNG file.
        Bitmap old = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        old.eraseColor(0xff0000ff);
        Bitmap snapshot = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(RED);
        File file = File.createTempFile("snapshot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The new picture goes into pane 1 of 4. At 200 × 160 that is the top-right quarter, x 100
        // to 200 and y 0 to 80; the other panes keep the old blue picture.
        MergePictureDrawable thumbnail = new MergePictureDrawable(old, file.getPath(), 4, 1);
        Bitmap picture = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        thumbnail.draw(new Canvas(picture));

        assertEquals(RED, picture.getPixel(150, 40));        // pane 1 of 4: top right
        assertEquals(0xff0000ff, picture.getPixel(50, 40));
        assertEquals(0xff0000ff, picture.getPixel(150, 120));
        assertNotEquals(0, thumbnail.getIntrinsicWidth());
    }
}
