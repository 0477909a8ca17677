/*
 * Edits a weekly shutdown schedule: a switch shows or hides the hour editor, seven weekday tabs
 * pick a day, and a six-column grid of hour cells is edited by dragging or by a select-all label.
 * mShutSchedule holds one integer per weekday, indexed by tab position. Selecting a tab loads that
 * day's integer into mHourAdapter. Finishing a drag or pressing select-all writes
 * mHourAdapter.toIntegerValue() back to the selected tab's slot. initEvent runs before initView,
 * so the tab listener is already registered when the first tab is added and auto-selected, which
 * loads the first day's hours into the adapter.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.PIRScheduleDecoration;
import com.bravora.modulemain.widget.DragRecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * des: 定时关机
 */
public class ShutDownActivity extends BaseSettingActivity implements HourIndicateRecyclerAdapter.OnHourItemChangeListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    @BindView(R2.id.shut_show)
    TextView mShutShow;

    @BindView(R2.id.shut_checkbox)
    SwitchButton mShutCheckbox;

    @BindView(R2.id.shut_switch)
    RelativeLayout mShutSwitch;

    @BindView(R2.id.prompt1_tv)
    TextView mPrompt1Tv;

    @BindView(R2.id.hour_indicate_rv)
    DragRecyclerView mHourIndicateRv;

    @BindView(R2.id.hour_indicate_left_tv)
    TextView mHourIndicateLeftTv;

    @BindView(R2.id.hour_indicate_right_tv)
    TextView mHourIndicateRightTv;

    @BindView(R2.id.day_tab_tl)
    TabLayout mDayTabTl;

    @BindView(R2.id.schedule_cv)
    CardView mScheduleCv;

    @BindView(R2.id.prompt3_tv)
    TextView mPrompt3Tv;

    @BindView(R2.id.hourLayout)
    LinearLayout mHourLayout;

    @BindView(R2.id.content_sv)
    ScrollView mContentSv;


    private HourIndicateRecyclerAdapter mHourAdapter;

    /** 每周的关机计划表格 */
    private List<Integer> mShutSchedule = null;
    /**
     * Tab positions follow this order, so tab 0 (Sunday) reads and writes mShutSchedule index 0.
     */
    private static final int[] WEEK_LIST = new int[] {SrcStringManager.SRC_Sunday,
            SrcStringManager.SRC_Monday, SrcStringManager.SRC_Tuesday, SrcStringManager.SRC_Wednesday,
            SrcStringManager.SRC_Thursday, SrcStringManager.SRC_Friday, SrcStringManager.SRC_Saturday};

    private boolean isOperate;
    /**
     * Kept in step with the left label by updateSelectState; onClick reads it to decide whether a
     * press selects or clears every hour.
     */
    private boolean isAllSelectHour;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_shut_down);
        ButterKnife.bind(this);
        setBaseTitle("定时开关");
        bindFinish();
        initEvent();
        initView();
    }

    private void initView() {
        mShutShow.setText("请设置定时关机时间");
        mHourIndicateLeftTv.setText(SrcStringManager.SRC_selectAll);
        mHourIndicateRightTv.setText(SrcStringManager.SRC_devicesetting_alarm_copy);

        // May be null; every read or write of the list below is guarded, so a null schedule leaves
        // the grid editable but stores nothing.
        mShutSchedule = mDeviceOption.getShutDownSchedule(true);

        // 时间列表
        mHourAdapter = new HourIndicateRecyclerAdapter(this);
        mHourAdapter.setHourItemChangeListener(this);
        mHourIndicateRv.setLayoutManager(new GridLayoutManager(this, 6));
        mHourIndicateRv.addItemDecoration(new PIRScheduleDecoration(this, 6));
        mHourIndicateRv.setHasFixedSize(true);
        // 布局完成后按列表宽度设置适配器
        mHourIndicateRv.post(new Runnable() {
            @Override
            public void run() {
                int itemWidth = mHourIndicateRv.getWidth();
                mHourAdapter.setParentWidth(itemWidth);
                mHourIndicateRv.setAdapter(mHourAdapter);
            }
        });

        // 周几
        mDayTabTl.setSelectedTabIndicatorColor(getResources().getColor(R.color.src_c1));
        for (int i = 0; i < WEEK_LIST.length; i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView tab = new TextView(this);
            // Only tab 0 starts highlighted because TabLayout auto-selects the first tab added;
            // onTabSelected and onTabUnselected swap the colours after that.
            tab.setTextColor(getResources().getColor(i == 0 ? R.color.src_c1 : R.color.src_text_c2));
            tab.setText(WEEK_LIST[i]);
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX is passed; the
            // default sp unit would scale the size a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_14));
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(params);
            TabLayout.Tab tabItem = mDayTabTl.newTab();
            tabItem.setCustomView(tab);
            mDayTabTl.addTab(tabItem);
        }
    }

    private void initEvent() {
        // The switch only toggles visibility of the hour section; it does not change
        // mShutSchedule.
        mShutCheckbox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if(isChecked){
                    mHourLayout.setVisibility(View.VISIBLE);
                }else {
                    mHourLayout.setVisibility(View.GONE);
                }
            }
        });
        // DragRecyclerView reads each cell through getItemValue and sets it through
        // updateItemValue while the finger moves. Cells change in the adapter on every move, but
        // the day's integer is stored only when actionUp is true. For example, dragging across
        // three cells and releasing stores the adapter's packed value at the selected tab's index
        // and refreshes the select-all label from isAllChecked().
        mHourIndicateRv.setOnDragChangeListener(new DragRecyclerView.OnDragChangeListener() {
            @Override
            public boolean getItemValue(int position) {
                return mHourAdapter.getItemVal(position);
            }

            @Override
            public void updateItemValue(int position, boolean curVal, boolean actionUp) {
                mHourAdapter.changeItemTo(position, curVal);
                if (actionUp) {
                    int day = mDayTabTl.getSelectedTabPosition();
                    int hour = mHourAdapter.toIntegerValue();
                    if (mShutSchedule != null) {
                        mShutSchedule.set(day, hour);
                    }
                    updateSelectState(mHourAdapter.isAllChecked());
                    mHourAdapter.notifyDataSetChanged();
                }
            }
        });
        mHourIndicateLeftTv.setOnClickListener(this);
        mHourIndicateRightTv.setOnClickListener(this);
        mDayTabTl.addOnTabSelectedListener(this);

        // Returning false lets the grid still handle the event. Blocking the parent ScrollView
        // from ACTION_DOWN until up or cancel keeps a vertical drag over the hours from scrolling
        // the page.
        mHourIndicateRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 禁止父ScrollView拦截触摸事件
                        mContentSv.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        //继续父控件拦截事件
                        mContentSv.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onHourItemChanged(boolean curVal, int position) {
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The custom view is the TextView set in initView, so the cast holds for every tab made
        // there.
        TextView tabText = (TextView) tab.getCustomView();
        if (tabText != null) {
            tabText.setTextColor(getResources().getColor(R.color.src_c1));
        }
        if (mShutSchedule != null) {
            isOperate = true;
            int defaultVal = mShutSchedule.get(tab.getPosition());
            mHourAdapter.setData(defaultVal);
            // The label switches to its cancel state only when the stored day value equals exactly
            // 0xFFFFFF.
            updateSelectState(defaultVal == 0xFFFFFF);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tabText = (TextView) tab.getCustomView();
        if (tabText != null) {
            tabText.setTextColor(getResources().getColor(R.color.src_text_c2));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    public void onClick(View v) {
        // Toggles on isAllSelectHour. updateSelectState flips the flag and label first, then every
        // adapter item is set to the new value, and the packed result is stored for the selected
        // day.
        if (v.getId() == R.id.hour_indicate_left_tv) {
            // 全选 / 取消全选
            int day = mDayTabTl.getSelectedTabPosition();
            if (!isAllSelectHour) {
                updateSelectState(true);
                for (int i = 0; i < mHourAdapter.getData().size(); i++) {
                    mHourAdapter.changeItemTo(i, true);
                }
            } else {
                updateSelectState(false);
                for (int i = 0; i < mHourAdapter.getData().size(); i++) {
                    mHourAdapter.changeItemTo(i, false);
                }
            }
            if (mShutSchedule != null) {
                mShutSchedule.set(day, mHourAdapter.toIntegerValue());
            }
            mHourAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.hour_indicate_right_tv) {

        }
    }
    /**
     * Shows the cancel text while every hour is selected and the select-all text otherwise, so the
     * next press in onClick does the opposite.
     */
    private void updateSelectState(boolean isAllHour) {
        isAllSelectHour = isAllHour;
        mHourIndicateLeftTv.setText(getSourceString(isAllHour ? SrcStringManager.SRC_cancel : SrcStringManager.SRC_selectAll));
    }
}
