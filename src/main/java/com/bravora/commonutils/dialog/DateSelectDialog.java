/*
 * Dialog that lists recent days, today first, for choosing one date. initData builds one row per
 * day: a month-day label, a localized weekday name, and a mark on the row whose month-day matches
 * the given date. Tapping a row records its date, and confirm passes the recorded date to the
 * listener, then dismisses. The adapter exists only after onCreate, so call initData after the
 * dialog is created, and call setSelectDays before initData.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.R;
import com.bravora.commonutils.adapter.DateSelectAdapter;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateSelectDialog extends CommonDialog implements DateSelectAdapter.OnDateItemClickListener {

    public static final String TAG = "DateSelectDialog";
    public static final String BUNDLE_KEY_SELECTED_DATE = "selected_date";
    public static final String COMMON_PATTERN = "MM-dd";
    public TextView titleTv;
    public TextView contentTv;
    public Button cancelBtn;
    public Button confirmBtn;

    JARecyclerView mDateListRv;
    private DateSelectAdapter mDateSelectAdapter;
    private DateSelectDialog.OnAlertDialogClickListener mListener;
    /**
     * Stays null until initData finds a match or a row is tapped, and in that case confirm sends
     * null.
     */
    private Date mSelectedDate;


    public DateSelectDialog(Context context) {
        super(context);
    }

    public DateSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_date_dialog_alert_layout);
        initView();
    }

    private void initView() {
        mDateListRv = findViewById(R.id.person_alarm_date_selected_rv);
        mDateListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mDateSelectAdapter = new DateSelectAdapter(mContext);
        mDateSelectAdapter.setOnItemClickListener(this);
        mDateListRv.setAdapter(mDateSelectAdapter);

        titleTv = findViewById(R.id.dialog_title_tv);
        contentTv = findViewById(R.id.dialog_content_tv);
        cancelBtn = findViewById(R.id.dialog_cancel_btn);
        confirmBtn = findViewById(R.id.dialog_confirm_btn);

        titleTv.setText(SrcStringManager.SRC_person_alarm_selct_time_news);
        confirmBtn.setText(SrcStringManager.SRC_confirm);
        cancelBtn.setText(SrcStringManager.SRC_cancel);

        // Cancel only dismisses. The listener is not called.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSure(mSelectedDate);
                }
                dismiss();
            }
        });
    }

    /**
     * Number of rows that initData builds. The default 7 means today plus the six days before it.
     */
    private int mSelectDays = 7;

    public void setSelectDays(int selectDays) {
        // A zero or negative count is ignored and the current value stays.
        if (selectDays <= 0) {
            return;
        }
        mSelectDays = selectDays;
    }

    public void initData(Date selectedDate){
        // Matching compares only month and day, so a selected date from an earlier year matches
        // the listed day with the same month and day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(COMMON_PATTERN, Locale.getDefault());
        // currentDate is read before getWeekDay reuses this calendar, because getWeekDay resets
        // its time for each row.
        Calendar calendar = GregorianCalendar.getInstance();
        Date currentDate = calendar.getTime();
        String selectedDateFormat = simpleDateFormat.format(selectedDate);
        Log.d(TAG, "selectedDateFormat-->" + selectedDateFormat);

        Log.d(TAG, "selectedDateFormat-->" + selectedDateFormat);

        // i counts back from today. With the default count, i=0 is today and i=6 is six days
        // earlier.
        for (int i = 0; i < mSelectDays; i++) {
            Date item = addDate(currentDate, -i);
            String currentFormatDate = simpleDateFormat.format(item);
            Log.d(TAG, "currentFormatDate-->" + currentFormatDate);
            boolean isSelect = currentFormatDate.equals(selectedDateFormat);
            if (isSelect) {
                // If the list covers more than a year, a later, older match overwrites an earlier
                // one.
                mSelectedDate = item;
            }

            String week = getWeekDay(calendar, item);
            Log.d(TAG, "week day-->" + week);

            mDateSelectAdapter.addItem(item, currentFormatDate, week, isSelect);
        }

        mDateSelectAdapter.notifyDataSetChanged();
    }

    private String getWeekDay(Calendar calendar, Date date) {
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week - 1 indexes the array in
        // that order. For example, Wednesday gives 4, which is index 3.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "week -->" + week);
        // Each array entry must be a string resource id, because getString resolves it through the
        // context.
        String weekDay = mContext.getString(RES_ID_WEEK_DAYS[week - 1]);
        Log.d(TAG, "weekDay -->" + weekDay);

        return weekDay;
    }

    /**
     * This instance field is initialised at construction, before any method can read it.
     */
    private int[] RES_ID_WEEK_DAYS = {
            SrcStringManager.SRC_person_alarm_selct_time_sun,//SUNDAY:-1
            SrcStringManager.SRC_person_alarm_selct_time_monday,//MONDAY:-2
            SrcStringManager.SRC_person_alarm_selct_time_tuesday,//TUESDAY:-3
            SrcStringManager.SRC_person_alarm_selct_time_wed,//WEDNESDAY:-4
            SrcStringManager.SRC_person_alarm_selct_time_thur,//THURSDAY:-5
            SrcStringManager.SRC_person_alarm_selct_time_fri,//FRIDAY:-6
            SrcStringManager.SRC_person_alarm_selct_time_sat,//SATURDAY:-7
    };

    public Date addDate(Date date,int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR rolls across year boundaries, so going back from the first days of
        // a year gives valid dates in the previous year.
        calendar.add(Calendar.DAY_OF_YEAR,day);
        return calendar.getTime();
    }

    public void setOnAlertDialogClickListener(DateSelectDialog.OnAlertDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDateItemClick(Date date, int position) {
        // The position is ignored. A later confirm reports this date.
        mSelectedDate = date;
    }

    public interface OnAlertDialogClickListener {

        void onSure(Date selectedDate);
    }

}
