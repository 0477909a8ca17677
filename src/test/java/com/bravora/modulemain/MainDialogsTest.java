/*
 * Drives six of the live and playback screens' dialogs and pop-up windows under Robolectric, each
 * shown over a bare AppCompatActivity host that is rebuilt before every test. Each test shows the
 * widget, works its views with clicks, text edits or synthetic touch drags, then checks both the
 * text on screen and what its listener reported. Listeners append strings to the shared heard
 * list, so assertions read entries by their order of arrival. idle() drains the main looper after
 * show() and between clicks, so that posted layout and dismiss work has run before anything is
 * checked.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.dialog.FourGTipToRechargeDIalog;
import com.bravora.modulemain.dialog.InputOSDPopupWindow;
import com.bravora.modulemain.dialog.JATimePickerDialog;
import com.bravora.modulemain.dialog.ListSelcetTimeDialog;
import com.bravora.modulemain.dialog.PresetPositionDialog;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import com.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 16 to 21: the dialogs and pop-ups of the live and playback screens, opened, answered, heard. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    private AppCompatActivity activity;
    /**
     * Listeners append to this list. JUnit makes a new instance for each test method, so the list
     * starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void openHost() {
        // setup() runs create, start and resume, so the host has a live window that dialogs and
        // pop-ups can attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper. Without it, assertions could see views
        // before their posted layout, selection or dismiss has happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float fromY, float toY) {
        // All three events share the down time `now`, with event times 0, 50 and 100 ms after it.
        // The MOVE sits halfway, so a drag from 2.5 to 0.5 rows passes through 1.5 rows and
        // arrives as a gesture rather than a jump.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void timePickerShowsTheTimeAndTakesAWheelDrag() {
        JATimePickerDialog dialog = new JATimePickerDialog(activity);
        dialog.show();
        // This is a whole number of days in seconds, so the offsets added below make up the time
        // of day. 20000 × 86400 = 1,728,000,000, which still fits in an int.
        int day = 20000 * 86400;
        dialog.setTime(day + 13 * 3600 + 45 * 60 + 30);
        // The listener reads getTime() at click time, so it reports the wheel position after the
        // drag, not the value passed to setTime.
        dialog.getBtnConfirm().setOnClickListener(v -> heard.add("time " + dialog.getTime()));
        idle();

        assertEquals(activity.getString(R.string.SRC_playback_video_time_point), dialog.getTvTitle().getText().toString());
        WheelView hours = dialog.findViewById(R.id.wheelView_1);
        // The hour wheel starts on 13, taken from the 13 × 3600 part of the time set above.
        assertEquals(13, hours.getCurrentItem());
        // a drag of two rows upwards brings hour 15 to the middle
        float row = hours.getHeight() / 3f;
        drag(hours, 2.5f * row, 0.5f * row);
        dialog.getBtnConfirm().performClick();
        assertEquals("time " + (day + 15 * 3600 + 45 * 60 + 30), heard.get(0));

        // the hour wheel goes round: two rows down from 01 is 23
        dialog.setTime(day + 3600);
        // A downward drag of two rows goes back two hours. From hour 1, 1 − 2 wraps to 23, which
        // shows that the hour wheel is cyclic.
        drag(hours, 0.5f * row, 2.5f * row);
        assertEquals(23, hours.getCurrentItem());
    }

    @Test
    public void presetDialogHandsTheNumberToEachButton() {
        PresetPositionDialog dialog = new PresetPositionDialog(activity);
        // The listener records the pressed view's id with the text it was handed, for example the
        // left button's id followed by ":12".
        dialog.setDialogItemListener((view, text) -> heard.add(view.getId() + ":" + text));
        dialog.show();
        idle();
        // mControlEdt is reached directly to type the preset number before any button is pressed.
        dialog.mControlEdt.setText("12");

        dialog.findViewById(R.id.dialog_left_btn).performClick();
        idle();
        dialog.findViewById(R.id.dialog_middle_btn).performClick();
        idle();
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        // All three buttons hand on the same typed "12", each under its own view id, in the order
        // they were clicked.
        assertEquals(R.id.dialog_left_btn + ":12", heard.get(0));
        assertEquals(R.id.dialog_middle_btn + ":12", heard.get(1));
        assertEquals(R.id.dialog_right_btn + ":12", heard.get(2));
        assertEquals(activity.getString(R.string.SRC_person_setting_preview_Clear),
                ((TextView) dialog.findViewById(R.id.dialog_left_btn)).getText().toString());
        idle();
        // Tapping the cancel area closes the dialog once the looper has run.
        dialog.findViewById(R.id.dialog_cancel_fl).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ptzMenuShowsTheAddedItemsAndReportsTheTappedOne() {
        // Only cruise and gesture are added, so other rows should stay hidden. Gravity.BOTTOM
        // selects the bottom arrow.
        PtzMorePopupWindow menu = new PtzMorePopupWindow.Builder(activity)
                .addItem(PtzMorePopupWindow.Builder.ITEM_PTZ_CRUISE)
                .addItem(PtzMorePopupWindow.Builder.ITEM_PTZ_GESTURE)
                .setSize(600, 200)
                .setArrowGravity(Gravity.BOTTOM)
                .addItemClickListener((popup, item) -> heard.add("item " + item))
                .build();
        View anchor = activity.getWindow().getDecorView();
        menu.showAsDropDown(anchor);
        idle();

        View content = menu.getContentView();
        // The check row stays GONE because its item was never added to the builder.
        assertEquals(View.GONE, content.findViewById(R.id.ll_ptz_more_check).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.iv_ptz_more_arrow_bottom).getVisibility());
        assertEquals(activity.getString(R.string.SRC_devicesetting_timing_cruise),
                ((TextView) content.findViewById(R.id.tv_ptz_more_cruise)).getText().toString());
        content.findViewById(R.id.ll_ptz_more_cruise).performClick();
        content.findViewById(R.id.ll_ptz_more_gesture).performClick();
        // The listener receives the item constants as ints, 1 for cruise and 8 for gesture, in tap
        // order.
        assertEquals("item 1", heard.get(0));
        assertEquals("item 8", heard.get(1));

        // the screen lock shown as pressed
        menu.setItemState(PtzMorePopupWindow.Builder.ITEM_PTZ_GESTURE, true, R.drawable.main_ptz_more_item);
        // Setting the gesture item to true recolours its label, and the label's current ARGB text
        // colour is compared directly.
        assertEquals(0xFF6392CF, ((TextView) content.findViewById(R.id.tv_ptz_more_gesture)).getCurrentTextColor());
    }

    @Test
    public void osdInputCountsWideLettersAndCutsAtSeven() {
        InputOSDPopupWindow popup = new InputOSDPopupWindow(activity);
        popup.setOnInputFinishListener(text -> heard.add(text));
        // show(anchor, text) opens the window with the given text already in the field.
        popup.show(activity.getWindow().getDecorView(), "Gate");
        idle();
        EditText input = popup.getContentView().findViewById(R.id.input_osd_et);
        TextView count = popup.getContentView().findViewById(R.id.input_num_tv);
        assertEquals("Gate", input.getText().toString());

        // The field is cleared, then each character is inserted at the cursor one at a time, as
        // typing would. This lets any length filter or watcher act on every keystroke separately.
        input.setText("");
        for (char c : "门口ABCDEFGHIJKLMN".toCharArray()) {
            input.getText().insert(input.getSelectionEnd(), String.valueOf(c));
        }
        // two wide letters count one each, two narrow ones count one together: at most seven
        assertEquals("7/7", count.getText().toString());
        assertEquals("门口ABCDEFGHIJ", input.getText().toString());
        // The ensure button hands the kept text to the listener and closes the window.
        popup.getContentView().findViewById(R.id.ensure_tv).performClick();
        assertEquals("门口ABCDEFGHIJ", heard.get(0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void listSelectHandsTheTappedRowToTheListener() {
        ListSelcetTimeDialog dialog = new ListSelcetTimeDialog(activity);
        dialog.addContentItem("30 s");
        dialog.addContentItem("1 min");
        dialog.addContentItem("5 min");
        // The listener returns a boolean. ArrayList.add returns true, so the lambda's result comes
        // down to content != null.
        dialog.setOnListSelectedListener(content -> heard.add(content) && content != null);
        dialog.show();
        idle();

        RecyclerView list = dialog.findViewById(R.id.dialog_recycler_view);
        // Three children show that all added rows were laid out once the looper ran.
        assertEquals(3, list.getChildCount());
        // Tapping row 1 selects "1 min". The confirm button then reports that row and closes the
        // dialog.
        list.getLayoutManager().findViewByPosition(1).performClick();
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
        assertEquals("1 min", heard.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fourGTipHearsTheButtonAndCloses() {
        FourGTipToRechargeDIalog dialog = new FourGTipToRechargeDIalog(activity);
        dialog.setOnAlertDialogClickListener(view -> heard.add("clicked " + view.getId()));
        dialog.show();
        // contentTv is set after show(), directly on the exposed view.
        dialog.contentTv.setText("Top up the SIM card");
        idle();

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.SRC_confirm), dialog.confirmBtn.getText().toString());
        // The confirm click reports the confirm button's id to the listener and dismisses the
        // dialog.
        dialog.confirmBtn.performClick();
        assertEquals("clicked " + R.id.dialog_confirm_btn, heard.get(0));
        assertFalse(dialog.isShowing());
    }
}
