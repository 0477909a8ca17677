/*
 * Robolectric tests for the shared dialogs and toasts. Each dialog is shown on a plain activity,
 * its buttons or rows are pressed with performClick, and what its listeners report is gathered
 * into local lists and checked in order. BottomListDialog is a fragment, so it is shown on a
 * FragmentActivity, and the main looper is idled after each step so that posted fragment and list
 * work has run. The toast checks read the latest toast from ShadowToast.
 */
package com.bravora.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.AlertDialogV2;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.BottomListDialog;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonInputDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.DateSelectDialog;
import com.bravora.commonutils.dialog.DeleteResetCheckAlertDialog;
import com.bravora.commonutils.weight.JAToast;
import com.dalvafen.eseecloud30.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The shared dialogs and toasts, opened on an activity and answered by a click. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonDialogsTest {

    /**
     * A field initializer, so each test gets a new activity, because JUnit makes a new instance
     * for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        // Runs the tasks waiting on the main looper, such as fragment transactions, list layout
        // and click handling, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertDialogIsAnsweredByItsButtons() {
        AlertDialog dialog = new AlertDialog(activity);
        List<View> clicked = new ArrayList<>();
        dialog.setOnAlertDialogClickListener(clicked::add);
        dialog.show();
        dialog.contentTv.setText("Delete?");
        assertTrue(dialog.isShowing());

        // Confirm hands the pressed view to the listener and dismisses the dialog.
        dialog.confirmBtn.performClick();

        assertEquals(1, clicked.size());
        assertEquals(dialog.confirmBtn, clicked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertConfirmReportsTheChannelItWasOpenedForAndTheTypedText() {
        AlertDialog dialog = new AlertDialog(activity);
        // A one-element array, so that the lambda can write to it.
        int[] channel = {-1};
        // The channel given here, 3, is the one handed back on confirm.
        dialog.setOnChannelAlertDialogClickListener((view, ch) -> channel[0] = ch, 3);
        dialog.show();
        dialog.editLl.setVisibility(View.VISIBLE);
        dialog.editText.setText("Garden");

        dialog.cancelBtn.performClick();
        assertEquals(-1, channel[0]);  // cancel does not confirm the channel

        // Showing the same dialog again keeps the typed "Garden", which confirm leaves readable
        // afterwards.
        dialog.show();
        dialog.confirmBtn.performClick();
        assertEquals(3, channel[0]);
        assertEquals("Garden", dialog.editText.getText().toString());
    }

    @Test
    public void dontRemindAgainRowsAreTickedByAClick() {
        CheckAlertDialog check = new CheckAlertDialog(activity);
        DeleteResetCheckAlertDialog deleteReset = new DeleteResetCheckAlertDialog(activity);
        CommonCheckDialog common = new CommonCheckDialog(activity);
        // Each dialog is shown before its check row is set or clicked.
        for (android.app.Dialog dialog : Arrays.asList(check, deleteReset, common)) {
            dialog.show();
        }
        // The arguments are the start state, the ticked icon and the unticked icon; starting from
        // false, one click ticks the row and shows icon_cloud_checking.
        check.setChecked(false, R.mipmap.icon_cloud_checking, R.mipmap.icon_cloud_uncheck);
        deleteReset.setChecked(false, R.mipmap.icon_cloud_checking, R.mipmap.icon_cloud_uncheck);
        common.setChecked(false, R.mipmap.icon_cloud_checking, R.mipmap.icon_cloud_uncheck);
        assertEquals(View.VISIBLE, check.checkLl.getVisibility());

        check.checkLl.performClick();
        deleteReset.checkLl.performClick();
        // CommonCheckDialog's row is reached by its id.
        common.findViewById(R.id.check_ll).performClick();

        assertTrue(check.getChecked() && deleteReset.getChecked() && common.getChecked());
        assertEquals(R.mipmap.icon_cloud_checking, shadowOf(check.checkIv.getDrawable()).getCreatedFromResId());
        // A second click on the same row unticks it.
        deleteReset.checkLl.performClick();
        assertFalse(deleteReset.getChecked());
        check.confirmBtn.performClick();
        assertFalse(check.isShowing());

        // AlertDialogV2 shows its check row without setChecked being called.
        AlertDialogV2 v2 = new AlertDialogV2(activity);
        v2.show();
        assertTrue(v2.checkLl.isShown());
    }

    @Test
    public void tipDialogReportsTheButtonThenThatAClickClosedIt() {
        CommonTipDialog dialog = new CommonTipDialog(activity);
        List<String> calls = new ArrayList<>();
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            public void cancel(View v) {
                calls.add("cancel");
            }

            public void confirm(View v) {
                calls.add("confirm");
            }

            public void dismiss(boolean byClick) {
                calls.add("dismiss " + byClick);
            }
        });
        dialog.show();
        // The default button texts are checked under the test run's English resources.
        assertEquals("Cancel", dialog.mCancelBtn.getText().toString());
        assertEquals("Confirm", dialog.mConfirmBtn.getText().toString());

        dialog.mConfirmBtn.performClick();
        // The button's own callback comes first, then dismiss with true because a click closed the
        // dialog.
        assertEquals(Arrays.asList("confirm", "dismiss true"), calls);

        // With click-dismiss off, confirm leaves the dialog open.
        dialog.setClickDismiss(false);
        dialog.show();
        dialog.hideCancelBtn();
        dialog.mConfirmBtn.performClick();
        assertTrue(dialog.isShowing());  // with click dismiss off the dialog stays
        assertEquals(View.GONE, dialog.mCancelBtn.getVisibility());
    }

    @Test
    public void inputDialogReportsTheTextOrItsHintWhenLeftEmpty() {
        CommonInputDialog dialog = new CommonInputDialog(activity);
        List<String> values = new ArrayList<>();
        dialog.setOnClickListener(new CommonInputDialog.OnClickListener() {
            public void onComplete(String value) {
                values.add(value);
            }

            public void onCancel() {
                values.add("cancelled");
            }
        });
        dialog.show();
        dialog.mInputEt.setHint("Camera 1");
        // Nothing was typed, so the hint "Camera 1" is reported.
        dialog.mConfirmBtn.performClick();
        dialog.show();
        // The hint is still set on this second showing, but typed text takes its place.
        dialog.mInputEt.setText("Front door");
        dialog.mConfirmBtn.performClick();
        dialog.show();
        dialog.mCancelBtn.performClick();

        assertEquals(Arrays.asList("Camera 1", "Front door", "cancelled"), values);
    }

    private static List<BottomListDialog.ItemInfo> days(String... names) {
        // Each item starts unselected unless the caller changes it afterwards, as the
        // single-select case does.
        List<BottomListDialog.ItemInfo> items = new ArrayList<>();
        for (String name : names) {
            BottomListDialog.ItemInfo item = new BottomListDialog.ItemInfo();
            item.setText(name);
            items.add(item);
        }
        return items;
    }

    @Test
    public void bottomListReportsTheRowsTickedInItsMode() {
        // BottomListDialog is shown through a FragmentManager, which a plain Activity does not
        // give.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        BottomListDialog multi = new BottomListDialog();
        multi.addItems(days("Mon", "Tue", "Wed"), BottomListDialog.TYPE_MUTILE_SELECT);
        multi.setSelectedListener((tag, picked) -> answers.add(tag + " " + picked));
        multi.show(host.getSupportFragmentManager(), "week");
        // The dialog and its rows exist only after the fragment transaction and layout have run.
        idle();
        RecyclerView rows = multi.getDialog().findViewById(R.id.item_rv);
        assertEquals("Tue", ((TextView) rows.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        // Mon is ticked, then Wed, then Mon again, which unticks it, leaving only Wed; the answer
        // prints as "week [2]", Wed's position.
        rows.getChildAt(0).performClick();
        idle();
        rows.getChildAt(2).performClick();
        idle();
        rows.getChildAt(0).performClick();  // a second click unticks
        idle();
        multi.getDialog().findViewById(R.id.bottom_btn).performClick();
        idle();

        BottomListDialog single = new BottomListDialog();
        List<BottomListDialog.ItemInfo> items = days("Mon", "Tue");
        // Mon starts selected; clicking Tue moves the single selection to position 1, so the
        // answer is "day [1]".
        items.get(0).setSelected(true);
        single.addItems(items, BottomListDialog.TYPE_SINGLE_SELECT);
        single.setSelectedListener((tag, picked) -> answers.add(tag + " " + picked));
        single.show(host.getSupportFragmentManager(), "day");
        idle();
        rows = single.getDialog().findViewById(R.id.item_rv);
        rows.getChildAt(1).performClick();
        idle();
        single.getDialog().findViewById(R.id.bottom_btn).performClick();
        idle();

        assertEquals(Arrays.asList("week [2]", "day [1]"), answers);

        BottomListDialog cancelled = new BottomListDialog();
        cancelled.addItems(days("Mon"), BottomListDialog.TYPE_SINGLE_SELECT);
        cancelled.setSelectedListener((tag, picked) -> answers.add(tag + " " + picked));
        cancelled.show(host.getSupportFragmentManager(), "none");
        idle();
        TextView left = cancelled.getDialog().findViewById(R.id.left_head_tv);
        assertEquals("Cancel", left.getText().toString());
        // The left "Cancel" head closes the dialog without reporting, so the answers stay at two
        // and getDialog() returns null once the dialog is gone.
        left.performClick();
        idle();
        assertNull(cancelled.getDialog());
        assertEquals(2, answers.size());
    }

    @Test
    public void datePickerOffersTheLastSevenDaysAndReportsThePickedOne() {
        DateSelectDialog dialog = new DateSelectDialog(activity);
        List<Date> picked = new ArrayList<>();
        dialog.setOnAlertDialogClickListener(picked::add);
        dialog.show();
        Date today = new Date();
        // The seven days counted back from this date fill the list; row 0 is labelled "Today" and
        // row 3 is three days ago.
        dialog.initData(today);
        idle();
        RecyclerView rows = dialog.findViewById(R.id.person_alarm_date_selected_rv);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) rows.getChildAt(0).findViewById(R.id.person_alarm_date_tv)).getText());

        // Confirming without a pick reports the day the dialog opened on.
        dialog.confirmBtn.performClick();  // the day it opened on stays picked

        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
        // The row's weekday label begins with the English short weekday name, e.g. "Mon" if three
        // days ago was a Monday.
        String weekday = threeDaysAgo.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
        TextView day3 = rows.getChildAt(3).findViewById(R.id.person_alarm_week_day_tv);
        assertTrue(day3.getText() + " for " + weekday, day3.getText().toString().startsWith(weekday));
        dialog.show();
        rows.getChildAt(3).performClick();
        dialog.confirmBtn.performClick();

        // Dates are compared by day only, so the time of day in either Date does not matter.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals(day.format(today), day.format(picked.get(0)));
        assertEquals(day.format(threeDaysAgo.getTime()), day.format(picked.get(1)));
    }

    @Test
    public void toastsShowTheirText() {
        JAToast.show(activity, "Saved");
        // Waits up to 2000 ms, since the latest toast may not be "Saved" right after the call
        // returns; the assert then fails with the text actually shown.
        AppRunner.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        AlertToast toast = new AlertToast(activity);
        toast.setImageText("Added");
        toast.show();
        // AlertToast shows its text through a custom view, read here from text_iv.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text_iv);
        assertEquals("Added", text.getText().toString());
    }
}
