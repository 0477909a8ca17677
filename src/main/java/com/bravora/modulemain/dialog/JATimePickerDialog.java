/*
 * Hour, minute and second picker on three wheels that converts between the wheels and an int count
 * of seconds since the epoch, using a GMT calendar. The constructor builds the zero-padded labels,
 * and onCreate inflates the layout and gives all three wheels the same look. setTime and getTime
 * share one calendar. setTime loads a timestamp and moves the wheels, while getTime overwrites
 * only hour, minute and second, so the date part comes from the last setTime, or from construction
 * if it was never called. Both touch the wheels and so need the dialog to be created first. The
 * buttons are exposed through getters because the dialog attaches no click handlers itself.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.TextUtilsCompat;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class JATimePickerDialog extends AlertDialog {

    private String[] hourArray = new String[24];
    private String[] minArray = new String[60];
    private String[] secArray = new String[60];
    private Calendar calendar;

    public JATimePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // One loop fills "00" to "59" for minutes and seconds and "00" to "23" for hours. Index i
        // always holds the value i; for example, 5 formats as "05".
        for (int num = 0; num < 60; num++) {
            String minStr = String.format(Locale.CHINA, "%02d", num);
            minArray[num] = minStr;
            secArray[num] = minStr;
            if (num < 24) {
                hourArray[num] = minStr;
            }
        }
        // GMT means the hour shown is the UTC hour of the timestamp, not local time.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    public JATimePickerDialog(Context context) {
        this(context, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_ja_time_picker);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvSplit1 = (TextView) findViewById(R.id.tv_split_1);
        tvSplit2 = (TextView) findViewById(R.id.tv_split_2);

        wheelView1 = (WheelView) findViewById(R.id.wheelView_1);
        wheelView2 = (WheelView) findViewById(R.id.wheelView_2);
        wheelView3 = (WheelView) findViewById(R.id.wheelView_3);

        // Cyclic wheels wrap, so scrolling past 59 returns to 00.
        wheelView1.setCyclic(true);
        wheelView2.setCyclic(true);
        wheelView3.setCyclic(true);
        // Each wheel's adapter shares its label array; the hour wheel gets only 24 entries.
        wheelView1.setAdapter(new MyArrayWheelAdapter(hourArray));
        wheelView2.setAdapter(new MyArrayWheelAdapter(minArray));
        wheelView3.setAdapter(new MyArrayWheelAdapter(secArray));

        wheelView1.setItemsVisibleCount(3);
        wheelView2.setItemsVisibleCount(3);
        wheelView3.setItemsVisibleCount(3);

        wheelView1.setLineSpacingMultiplier(4f);
        wheelView2.setLineSpacingMultiplier(4f);
        wheelView3.setLineSpacingMultiplier(4f);

        wheelView1.setDividerColor(Color.TRANSPARENT);
        wheelView2.setDividerColor(Color.TRANSPARENT);
        wheelView3.setDividerColor(Color.TRANSPARENT);

        wheelView1.setTextSize(15.6f);
        wheelView2.setTextSize(15.6f);
        wheelView3.setTextSize(15.6f);

        wheelView1.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
        wheelView2.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
        wheelView3.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
        wheelView1.setTextColorOut(getContext().getResources().getColor(R.color.src_text_c1));
        wheelView2.setTextColorOut(getContext().getResources().getColor(R.color.src_text_c1));
        wheelView3.setTextColorOut(getContext().getResources().getColor(R.color.src_text_c1));


        tvTitle.setText(SrcStringManager.SRC_playback_video_time_point);
        btnCancel.setText(SrcStringManager.SRC_cancel);
        btnConfirm.setText(SrcStringManager.SRC_confirm);

        if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
            //RTL布局，交换按钮背景
            Drawable drawable = btnCancel.getBackground();
            btnCancel.setBackground(btnConfirm.getBackground());
            btnConfirm.setBackground(drawable);
        }
    }

    private TextView tvTitle;
    private Button btnCancel;
    private Button btnConfirm;
    private TextView tvSplit1;
    private TextView tvSplit2;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;

    public Button getBtnConfirm() {
        return btnConfirm;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public TextView getTvSplit1() {
        return tvSplit1;
    }

    public TextView getTvSplit2() {
        return tvSplit2;
    }

    public int getTime() {
        // Each selected label is parsed back to a number; this works because a label's index
        // equals its value.
        int hour = Integer.parseInt((String) wheelView1.getAdapter().getItem(wheelView1.getCurrentItem()));
        int min = Integer.parseInt((String) wheelView2.getAdapter().getItem(wheelView2.getCurrentItem()));
        int sec = Integer.parseInt((String) wheelView3.getAdapter().getItem(wheelView3.getCurrentItem()));

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // Milliseconds are divided by 1000 and narrowed to int. Example: setTime(3600) shows
        // 01:00:00; choosing 02:30:15 then returns 7200 + 1800 + 15 = 9015.
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    public void setTime(int time) {
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int.
        calendar.setTimeInMillis(time * 1000L);

        // Calendar fields are used directly as wheel indices because item i holds value i.
        wheelView1.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheelView2.setCurrentItem(calendar.get(Calendar.MINUTE));
        wheelView3.setCurrentItem(calendar.get(Calendar.SECOND));
    }

    /**
     * 显示这个dialog的时候会回调
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window win = this.getWindow();
        if (win != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // The window is 75% of the screen width and as tall as its content; for example, a
            // 1080 px screen gives 810 px.
            win.setLayout((int) (width * 0.75f), WindowManager.LayoutParams.WRAP_CONTENT);

            // A default ColorDrawable is transparent, so only the layout's own background shows
            // around the content.
            ColorDrawable drawable = new ColorDrawable();
            win.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Converts dp to px by screen density, truncating; at density 2, dip(15.6) gives 31.
     */
    private int dip(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Read-only adapter over a string array. A null array behaves as empty, and getItem then
     * returns null.
     */
    static class MyArrayWheelAdapter implements WheelAdapter<String> {
        String[] data;

        public MyArrayWheelAdapter(String[] data) {
            this.data = data;
        }

        @Override
        public int getItemsCount() {
            return data != null ? data.length : 0;
        }

        @Override
        public String getItem(int index) {
            return data != null ? data[index] : null;
        }

        /**
         * Returns the first index whose label equals o, compared null-safely by TextUtils.equals,
         * or -1 when none matches.
         */
        @Override
        public int indexOf(String o) {
            if (data == null) {
                return -1;
            }

            for (int index = 0; index < data.length; index++) {
                if (TextUtils.equals(data[index], o)) {
                    return index;
                }
            }
            return -1;
        }
    }
}
