/*
 * Lets the user mark hours for each weekday and keeps the result in a caller-supplied list of
 * integers, one per weekday starting at Sunday, where bit n set marks grid cell n and 0x00FFFFFF
 * means all 24 cells. A tab row picks the day and a six-column grid of 24 cells edits it by drag
 * or item change. A select-all button fills or clears the day, and a copy button opens a bottom
 * dialog that duplicates the day onto other days. Each edit writes into the list at once. Callers
 * hand the list in with setInitSchedule, must call setShowContext before copying, and read the
 * list back with getSchedule.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.bravora.commonutils.dialog.BottomListDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulemain.decoration.PIRScheduleDecoration;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 按星期选择每天小时时间段的布局
 */
public class WeekHourCheckView extends LinearLayout {


    /**
     * Created on the first copy and reused afterwards.
     */
    private BottomListDialog mListDialog;
    private FragmentManager mFragmentManager;
    private TabLayout mTlDayTab;
    private HourIndicateRecyclerAdapter mHourAdapter;
    private Button mBtnCheckAll, mBtnCopy;
    private DragRecyclerView mRvHour;
    private static final String TAG_COPY_WEEK = "CopyWeek";
    /**
     * Tracks whether the current day is fully selected and decides whether select-all fills or
     * clears.
     */
    private boolean mIsAllSelectHour = false;
    /**
     * Held by reference, so edits land in the caller's list; indexes are tab positions 0..6, so it
     * needs seven entries.
     */
    private List<Integer> mSchedule;
    /**
     * Set through setNestedScrollingEnabled; when true, a press on the hour grid stops the parent
     * from intercepting.
     */
    private boolean mNestScrollEnable;
    /**
     * Day indexes in the order the copy dialog shows them, so dialog position k maps to day
     * mCopyDays.get(k).
     */
    private List<Integer> mCopyDays;
    /**
     * Day labels for the copy dialog, indexed like the tabs with Sunday first.
     */
    private static final int[] mDayIdList = new int[]{
            SrcStringManager.SRC_person_alarm_selct_time_sun,
            SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday,
            SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur,
            SrcStringManager.SRC_person_alarm_selct_time_fri,
            SrcStringManager.SRC_person_alarm_selct_time_sat};
    private static final int[] WEEK_LIST = new int[]{SrcStringManager.SRC_Sunday,
            SrcStringManager.SRC_Monday,
            SrcStringManager.SRC_Tuesday,
            SrcStringManager.SRC_Wednesday,
            SrcStringManager.SRC_Thursday,
            SrcStringManager.SRC_Friday,
            SrcStringManager.SRC_Saturday
    };

    public WeekHourCheckView(Context context) {
        this(context, null);
    }

    public WeekHourCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekHourCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.main_layout_week_hour_check, this);
        initView();
        initEvent();
    }

    /**
     * Shows the first day because Sunday's tab is the one selected when the tabs were added; an
     * empty list leaves the grid and button unchanged.
     */
    public void setInitSchedule(List<Integer> scheduleValue) {
        mSchedule = scheduleValue;
        if (!mSchedule.isEmpty()) {
            //默认选择第一个Tab
            updateSelectState(mSchedule.get(0) == 0x00FFFFFF);
            mHourAdapter.setData(mSchedule.get(0));
        }
    }

    public List<Integer> getSchedule() {
        return mSchedule;
    }

    public void setShowContext(AppCompatActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public void setShowContext(Fragment fragment) {
        mFragmentManager = fragment.getChildFragmentManager();
    }


    /**
     * Does not call the superclass; the flag only drives the touch handling on the hour grid.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enable) {
        this.mNestScrollEnable = enable;
    }

    private void initView() {
        mRvHour = findViewById(R.id.rv_hour);
        mBtnCheckAll = findViewById(R.id.btn_check_all);
        mBtnCopy = findViewById(R.id.btn_copy);
        mTlDayTab = findViewById(R.id.tl_day_tab);

        mHourAdapter = new HourIndicateRecyclerAdapter(getContext());
        mRvHour.setAdapter(mHourAdapter);

        // Six columns give four rows for 24 hours, and the decoration gets the same column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false);
        mRvHour.setLayoutManager(layoutManager);

        mRvHour.addItemDecoration(new PIRScheduleDecoration(getContext(), 6));

        mRvHour.setHasFixedSize(true);

        mBtnCopy.setText(getResources().getString(SrcStringManager.SRC_devicesetting_alarm_copy));
        mTlDayTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.src_c1));
        for (int i = 0; i < WEEK_LIST.length; i++) {
            TextView tvTitle = new TextView(getContext());
            // The first tab added becomes selected before the listener is registered in initEvent,
            // so its highlight color is set here rather than in onTabSelected.
            tvTitle.setTextColor(getResources().getColor(i == 0 ? R.color.src_c1 : R.color.src_text_c2));
            tvTitle.setText(WEEK_LIST[i]);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_14));
            tvTitle.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            tvTitle.setLayoutParams(titleParams);
            TabLayout.Tab tab = mTlDayTab.newTab();
            tab.setCustomView(tvTitle);
            mTlDayTab.addTab(tab);
        }

        // The grid's width is known only after layout, so a posted runnable passes it to the
        // adapter and sets the adapter again to rebind the cells at that width.
        mRvHour.post(new Runnable() {
            @Override
            public void run() {
                int width = mRvHour.getWidth();
                mHourAdapter.setParentWidth(width);
                mRvHour.setAdapter(mHourAdapter);
            }
        });
    }

    private void initEvent() {

        mRvHour.setOnDragChangeListener(new DragRecyclerView.OnDragChangeListener() {
            @Override
            public boolean getItemValue(int position) {
                return mHourAdapter.getItemVal(position);
            }

            @Override
            public void updateItemValue(int position, boolean select, boolean isFlush) {
                mHourAdapter.changeItemTo(position, select);
                if (isFlush) {
                    //刷新数据
                    int clickTabIndex = mTlDayTab.getSelectedTabPosition();
                    int pirValue = mHourAdapter.toIntegerValue();
                    if (mSchedule != null) {
                        mSchedule.set(clickTabIndex, pirValue);
                    }
                    updateSelectState(mHourAdapter.isAllChecked());
                    mHourAdapter.notifyDataSetChanged();
                }
            }
        });

        mHourAdapter.setHourItemChangeListener(new HourIndicateRecyclerAdapter.OnHourItemChangeListener() {
            @Override
            public boolean onHourItemChanged(boolean select, int position) {
                // A single-item change flips one bit of the current tab's stored mask and leaves
                // the other bits untouched.
                if (mSchedule == null) {
                    return false;
                }

                int clickTabIndex = mTlDayTab.getSelectedTabPosition();
                int preSelectTab = mSchedule.get(clickTabIndex); //先获取之前的数据
                int newPirValue = getNewPIRValue(preSelectTab, select, position);
                mSchedule.set(clickTabIndex, newPirValue);
                return false;
            }
        });

        mTlDayTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTitle = (TextView) tab.getCustomView();
                if (tvTitle != null) {
                    tvTitle.setTextColor(getResources().getColor(R.color.src_c1));
                }
                if (mSchedule == null) {
                    return;
                }
                // Loads the newly selected day's mask into the grid; the button offers cancel only
                // for a full 0x00FFFFFF day.
                int value = mSchedule.get(tab.getPosition());
                mHourAdapter.setData(value);
                Log.e("TAG", "========: " + value );
                updateSelectState(value == 0x00FFFFFF);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTitle = (TextView) tab.getCustomView();
                if (tvTitle != null) {
                    tvTitle.setTextColor(getResources().getColor(R.color.src_text_c2));
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mBtnCheckAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnCheckAll();
            }
        });

        mBtnCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnCopy();
            }
        });

        mRvHour.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Asks the parent not to intercept, so a drag across the cells selects
                        // hours instead of scrolling the parent; this is released when the gesture
                        // ends. Returning false leaves the event to the RecyclerView.
                        if (mNestScrollEnable) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The label reads cancel when every cell is selected and select-all otherwise.
     */
    private void updateSelectState(boolean isAllSelected) {
        mIsAllSelectHour = isAllSelected;
        mBtnCheckAll.setText(getResources().getString(isAllSelected ? SrcStringManager.SRC_cancel : SrcStringManager.SRC_selectAll));
    }

    private void clickBtnCheckAll() {
        if (mSchedule == null) {
            return;
        }
        int clickTabIndex = mTlDayTab.getSelectedTabPosition();
        // Toggles on the stored flag, not on the grid: it either fills every cell and stores
        // 0x00FFFFFF, or clears them and stores 0.
        if (!mIsAllSelectHour) {
            updateSelectState(true);
            for (int i = 0; i < mHourAdapter.getData().size(); i++) {
                mHourAdapter.changeItemTo(i, true);
            }
            mSchedule.set(clickTabIndex, 0x00FFFFFF);
        } else {
            updateSelectState(false);
            for (int i = 0; i < mHourAdapter.getData().size(); i++) {
                mHourAdapter.changeItemTo(i, false);
            }
            mSchedule.set(clickTabIndex, 0x00000000);
        }
        mHourAdapter.notifyDataSetChanged();

    }

    private void clickBtnCopy() {
        if (mListDialog == null) {
            mListDialog = new BottomListDialog();
            mListDialog.setSelectedListener(new BottomListDialog.SelectedListener() {
                @Override
                public void onSelected(String tag, List<Integer> selectedList) {
                    onDialogDaySelected(tag, selectedList);
                }
            });
        }
        // Rebuilt on every open, so the index mapping matches the day currently left out.
        if (mCopyDays == null) {
            mCopyDays = new ArrayList<>();
        } else {
            mCopyDays.clear();
        }
        List<BottomListDialog.ItemInfo> infos = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            BottomListDialog.ItemInfo itemInfo = new BottomListDialog.ItemInfo();
            // The current day is skipped; e.g. with tab 2 selected the list becomes 0,1,3,4,5,6
            // and the dialog shows six entries.
            if (i != mTlDayTab.getSelectedTabPosition()) {
                mCopyDays.add(i);
                itemInfo.setText(getResources().getString(mDayIdList[i]));
                itemInfo.setSelected(false);
                infos.add(itemInfo);
            }
        }
        mListDialog.setHeadTitle(getResources().getString(SrcStringManager.SRC_devicesetting_alarm_Select_copy_date));
        mListDialog.addItems(infos, 1);
        // Needs mFragmentManager from setShowContext.
        mListDialog.show(mFragmentManager, TAG_COPY_WEEK);
    }

    private void onDialogDaySelected(String callTag, List<Integer> selected) {
        // Other tags and null results are ignored; selected holds dialog positions, not day
        // indexes.
        if (TextUtils.isEmpty(callTag) || selected == null) {
            return;
        }
        try {
            if (TAG_COPY_WEEK.equals(callTag)) {
                if (mCopyDays == null || mCopyDays.isEmpty()) {
                    return;
                }
                int mSelectPosition = mTlDayTab.getSelectedTabPosition();
                int mSelectValue = mSchedule.get(mSelectPosition);
                // Each chosen dialog position is translated through mCopyDays and receives the
                // current day's mask; e.g. position 2 with tab 2 open writes tab 2's value into
                // day 3. Any exception is printed and stops the remaining copies.
                for (Integer index : selected) {
                    Integer day = mCopyDays.get(index);
                    mSchedule.set(day, mSelectValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns preValue with bit position set or cleared, or -1 when position is outside 0..23.
     */
    private int getNewPIRValue(int preValue, boolean isChecked, int position) {
        int pir = preValue;
        if (position < 0 || position > 23) {
            return -1;
        }
        if (isChecked) {
            // E.g. preValue 0x5 (bits 0 and 2) with position 1 checked gives 0x7.
            pir |= 0x01 << position;
        } else {
            // 构造仅清除 position 位的 24 位掩码
            int checkValue = 0;
            // Builds 24 bits from the top down: the bit added at step i ends up at bit 23 - i, so
            // skipping i = 23 - position leaves only bit position clear. For position 0 the mask
            // is 0xFFFFFE, and 0x5 & 0xFFFFFE = 0x4; bits above 23 are cleared as well.
            for (int i = 0; i < 24; i++) {
                checkValue <<= 1;
                if (i != 23 - position) {
                    checkValue |= 0x01;
                }
            }
            pir = preValue & checkValue;
        }
        return pir;
    }
}
