/*
 * Drives the shutdown schedule screen, the signal detection screen, the signal level helpers and
 * the WeekHourCheckView editor. The device's replies are set per test in DeviceAnswers. Gestures
 * are simulated by dispatching MotionEvents at row centres and then idling the main looper. Hour
 * choices are read back as a 24-bit mask in which bit i is hour i. DeviceAnswers is static, so it
 * is cleared after every test.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.DeviceAnswers;
import com.bravora.commonutils.dialog.BottomListDialog;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.activity.setting.ShutDownActivity;
import com.bravora.modulemain.activity.setting.SignalDetectionActivity;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulemain.widget.WeekHourCheckView;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 1, 2 and 22: the device setting screens and the week x hour editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSettingScreensTest extends ServerTestBase {

    /**
     * Replies registered under a connect key live in static state; clearing them keeps one test's
     * device answers out of the next.
     */
    @After
    public void forgetDevices() {
        DeviceAnswers.clear();
    }

    /** A device that answers with the settings, whose settings the app has read (as its setting screen does). */
    private static DeviceWrapper deviceWithSettings(String settings) throws Exception {
        DeviceWrapper wrapper = MainTestSupport.signInWithDevice(server, 1);
        DeviceAnswers.put(wrapper.getDevice().getConnectKey(), new JSONObject(settings));
        Options options = wrapper.getDevice().getOptions(0);
        // Commits a get session and waits on isGot, so any screen opened afterwards finds the
        // settings already read.
        options.newGetSession().usePassword().commit();
        AppRunner.waitFor(options::isGot, 5000);
        assertTrue(options.isGot());
        return wrapper;
    }

    /**
     * The point is the centre of the child "at" in its parent's coordinates, which is what
     * dispatchTouchEvent on the parent expects. Idling runs the queued main-thread work so each
     * step's effect is visible before the next.
     */
    private static void touch(View view, int action, View at) {
        float x = at.getLeft() + at.getWidth() / 2f;
        float y = at.getTop() + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a day of the copy dialog's list. */
    private static void clickDay(RecyclerView list, int position) {
        // A row that is not laid out has no view, so the list scrolls and idles before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.item_root).performClick();
    }

    /**
     * toBinaryString drops leading zeros and reads from the highest set hour down to hour 0: hour
     * 1 alone gives "10".
     */
    private static String checkedHours(RecyclerView hours) {
        HourIndicateRecyclerAdapter adapter = (HourIndicateRecyclerAdapter) hours.getAdapter();
        return Integer.toBinaryString(adapter.toIntegerValue());
    }

    @Test
    public void shutDownScheduleShowsEachDayAndTakesDragsSwitchAndSelectAll() throws Exception {
        // Sunday: hour 1; Monday: hours 0-2; Tuesday: hour 23
        DeviceWrapper wrapper = deviceWithSettings("{\"ShutDownSchedule\":[2,7,8388608,0,0,0,0]}");
        Intent intent = new Intent(AppRunner.app(), ShutDownActivity.class).putExtra("uid_key", wrapper.getUID());
        ShutDownActivity activity = Robolectric.buildActivity(ShutDownActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout days = activity.findViewById(R.id.day_tab_tl);
        RecyclerView hours = activity.findViewById(R.id.hour_indicate_rv);
        assertEquals(7, days.getTabCount());
        assertEquals(24, hours.getAdapter().getItemCount());
        // The first tab is selected at start, so "10" is hour 1 alone; selecting tab 1 then gives
        // "111", hours 0 to 2.
        assertEquals("10", checkedHours(hours));
        days.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("111", checkedHours(hours));
        assertEquals("00", ((TextView) hours.getLayoutManager().findViewByPosition(0)).getText().toString());

        // a drag from hour 3 over hour 4 sets both, and the day keeps them
        View hour3 = hours.getLayoutManager().findViewByPosition(3);
        View hour4 = hours.getLayoutManager().findViewByPosition(4);
        touch(hours, MotionEvent.ACTION_DOWN, hour3);
        touch(hours, MotionEvent.ACTION_MOVE, hour4);
        // The down on hour 3 and the move over hour 4 add bits 3 and 4 to tab 1's 0b111, giving
        // 0b11111.
        touch(hours, MotionEvent.ACTION_UP, hour4);
        days.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2 reads "1" followed by 23 zeros, bit 23 alone; the drag did not touch it.
        assertEquals("100000000000000000000000", checkedHours(hours));
        days.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11111", checkedHours(hours));

        // select all, then the button offers to cancel
        TextView selectAll = activity.findViewById(R.id.hour_indicate_left_tv);
        selectAll.performClick();
        // 0xFFFFFF has all 24 hour bits set.
        assertEquals(0xFFFFFF, ((HourIndicateRecyclerAdapter) hours.getAdapter()).toIntegerValue());
        assertEquals(activity.getString(R.string.SRC_cancel), selectAll.getText().toString());
        days.getTabAt(2).select();
        days.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to tab 2 and back keeps tab 1's full day.
        assertEquals(0xFFFFFF, ((HourIndicateRecyclerAdapter) hours.getAdapter()).toIntegerValue());

        // the switch hides and shows the hours
        SwitchButton onOff = activity.findViewById(R.id.shut_checkbox);
        View hourLayout = activity.findViewById(R.id.hourLayout);
        // The first click checks the switch and shows the hours; the second unchecks it and hides
        // them with GONE.
        onOff.performClick();
        assertTrue(onOff.isChecked());
        assertEquals(View.VISIBLE, hourLayout.getVisibility());
        onOff.performClick();
        assertFalse(onOff.isChecked());
        assertEquals(View.GONE, hourLayout.getVisibility());
    }

    @Test
    public void signalDetectionRetestAsksTheDeviceForTheWirelessCheck() throws Exception {
        DeviceWrapper wrapper = MainTestSupport.signInWithDevice(server, 1);
        String key = wrapper.getDevice().getConnectKey();
        DeviceAnswers.put(key, new JSONObject("{\"SupportWirelessCheck\":true,\"ChannelSignal\":[35]}"));
        Intent intent = new Intent(AppRunner.app(), SignalDetectionActivity.class).putExtra("uid_key", wrapper.getUID());
        SignalDetectionActivity activity = Robolectric.buildActivity(SignalDetectionActivity.class, intent).setup().get();
        // Opening the screen sends nothing; the received list stays empty until retest is pressed.
        assertTrue(DeviceAnswers.getReceived(key).isEmpty());

        Button retest = activity.findViewById(R.id.btn_retest);
        assertEquals(activity.getString(R.string.main_signal_retest), retest.getText().toString());
        // isShown plus a positive width confirm the button is laid out and visible, not merely
        // present in the tree.
        assertTrue(retest.isShown() && retest.getWidth() > 0);
        retest.performClick();
        Options options = wrapper.getDevice().getOptions(0);
        // The wait ends once the reply's signal of 35 has been stored for channel 0.
        AppRunner.waitFor(() -> options.getChannelSignal(0) == 35, 5000);

        // The first command received is the retest's get for WirelessCheck on channel 0.
        JSONObject command = DeviceAnswers.getReceived(key).get(0);
        assertEquals("get", command.getString("Method"));
        assertEquals("[\"WirelessCheck\"]", command.getJSONArray("Items").toString());
        assertEquals(0, command.getInt("TestChannel"));
        assertEquals(35, (int) options.getChannelSignal(0));
        activity.findViewById(R.id.btn_completion).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signalLevelsAndColours() {
        // Sample points only: signal 0 gives level 0, 10 gives 1, 100 gives 4; 29 maps to colour
        // src_c8 and 60 to src_c1.
        assertEquals(0, SettingUtil.getDeviceSignalLevel(0));
        assertEquals(1, SettingUtil.getDeviceSignalLevel(10));
        assertEquals(4, SettingUtil.getDeviceSignalLevel(100));
        assertEquals(AppRunner.app().getColor(R.color.src_c8), SettingUtil.getDeviceSignal(AppRunner.app(), 29));
        assertEquals(AppRunner.app().getColor(R.color.src_c1), SettingUtil.getDeviceSignal(AppRunner.app(), 60));
    }

    @Test
    public void weekHourEditorSetsHoursSelectsAllAndCopiesADay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        WeekHourCheckView editor = new WeekHourCheckView(activity);
        activity.setContentView(editor);
        List<Integer> schedule = new ArrayList<>(Collections.nCopies(7, 0));
        // Day 0 starts with 0x000001, hour 0 alone, shown as "1" below.
        schedule.set(0, 0x000001);
        editor.setInitSchedule(schedule);
        editor.setShowContext(activity);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hours = editor.findViewById(R.id.rv_hour);
        TabLayout days = editor.findViewById(R.id.tl_day_tab);
        assertEquals("1", checkedHours(hours));

        // Monday: a click on hour 2 (its accessibility click), a drag over hours 5 and 6
        days.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Hour 2 adds 0x4 and the drag over 5 and 6 adds 0x20 and 0x40: 0x4 + 0x20 + 0x40 = 0x64.
        hours.getLayoutManager().findViewByPosition(2).performClick();
        touch(hours, MotionEvent.ACTION_DOWN, hours.getLayoutManager().findViewByPosition(5));
        touch(hours, MotionEvent.ACTION_MOVE, hours.getLayoutManager().findViewByPosition(6));
        touch(hours, MotionEvent.ACTION_UP, hours.getLayoutManager().findViewByPosition(6));
        assertEquals(0x64, (int) editor.getSchedule().get(1));
        // Clicking a set hour clears it: 0x64 - 0x20 = 0x44, leaving hours 2 and 6.
        hours.getLayoutManager().findViewByPosition(5).performClick();
        assertEquals(0x44, (int) editor.getSchedule().get(1));

        // Monday copied to Wednesday and Saturday (the list leaves Monday out)
        editor.findViewById(R.id.btn_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomListDialog copy = (BottomListDialog) activity.getSupportFragmentManager().findFragmentByTag("CopyWeek");
        RecyclerView dayList = copy.getView().findViewById(R.id.item_rv);
        // Six rows because the day being copied is left out; positions 2 and 5 land on schedule
        // indexes 3 and 6, the days after it shifted by one.
        assertEquals(6, dayList.getAdapter().getItemCount());
        clickDay(dayList, 2);
        clickDay(dayList, 5);
        copy.getView().findViewById(R.id.bottom_btn).performClick();
        // Day 0 keeps 1 and day 1 keeps 0x44; only the two chosen days received the copy.
        assertEquals(Arrays.asList(1, 0x44, 0, 0x44, 0, 0, 0x44), editor.getSchedule());

        // select all sets the whole day, a second press clears it
        Button checkAll = editor.findViewById(R.id.btn_check_all);
        checkAll.performClick();
        assertEquals(0xFFFFFF, (int) editor.getSchedule().get(1));
        assertEquals(activity.getString(R.string.SRC_cancel), checkAll.getText().toString());
        // The second press clears all 24 hours to 0 rather than restoring the earlier 0x44.
        checkAll.performClick();
        assertEquals(0, (int) editor.getSchedule().get(1));
    }
}
