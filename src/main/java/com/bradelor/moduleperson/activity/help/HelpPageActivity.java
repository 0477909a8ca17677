/*
 * Shows one help topic as a scrolling list. onCreate binds views, gets the topic through router
 * parameter injection, titles the screen from the topic's name, and builds the list. The adapter
 * receives the topic's rows and a flag for whether separators are drawn. Image loading pauses
 * while the list moves and resumes when it stops.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.HelpPageRecycleAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bradelor.moduleperson.utils.ResFormatUtil;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.commonutils.weight.JARecyclerView;

public class HelpPageActivity extends BaseActivity {

    /**
     * The extra key; it must match the key the parameter injector reads.
     */
    public final static String INTENT_HELP_INFO = "INTENT_HELP_INFO";

    private final static int COL_DIVIDER = R.color.src_line_c9;          // 分割线颜色
    private final static int DIMEN_DIVIDER = R.dimen.common_utils_divider_height;
    private final static int DIMEN_PADDING_15 = R.dimen.common_utils_padding_left;
    private final static int DIMEN_PADDING_NULL = R.dimen.padding_0;

    @BindView(R2.id.help_recyclerview)
    JARecyclerView mHelpRecycleView;
    private HelpPageRecycleAdapter mAdapter;

    /**
     * Assigned by Router.injectParams; package-private so the injector can set it.
     */
    JAHelp.HelpsBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help_page);
        ButterKnife.bind(this);
        // Must run before anything reads info, because both the title and the list depend on it.
        Router.injectParams(this);
        bindBack();
        setThemeTitle(ResFormatUtil.getResString(this, info.getName()));
        initView();
    }

    @Override
    protected void onDestroy() {
        // The adapter is told to clean up before the base class tears down the activity.
        mAdapter.setDestroy();
        super.onDestroy();
    }

    private void initView() {
        mAdapter = new HelpPageRecycleAdapter(this);
        // Separator style 1 turns on dividers both inside the adapter and, below, as an item
        // decoration.
        mAdapter.setData(info.getRows(), info.getSeparatorStyle() == 1);
        mHelpRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mHelpRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll callbacks can still arrive after destruction, and Glide.with on a
                // destroyed activity throws, so this returns first.
                if (isDestroyed()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(HelpPageActivity.this).resumeRequests();
                } else {
                    Glide.with(HelpPageActivity.this).pauseRequests();
                }
            }
        });
        // Only separator style 1 adds the divider decoration; any other value shows rows without
        // it.
        if (info.getSeparatorStyle() == 1) {
            mHelpRecycleView.addItemDecoration(new CommonItemDecoration(this, COL_DIVIDER, DIMEN_DIVIDER, DIMEN_PADDING_15, DIMEN_PADDING_15, DIMEN_PADDING_NULL, DIMEN_PADDING_NULL));
        }
        mHelpRecycleView.setAdapter(mAdapter);
    }

}
