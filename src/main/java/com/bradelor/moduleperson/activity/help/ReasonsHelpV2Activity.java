/*
 * Shows a help topic list like the router-injected help page, but reads the topic directly from
 * the intent's serializable extra and allows it to be absent. With a topic, the title, the
 * adapter's rows and the separator flag come from it. Without one, the title is left unset and the
 * list gets an adapter with no data. Image loading pauses while the list scrolls.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.HelpPageRecycleAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.utils.ResFormatUtil;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.commonutils.weight.JARecyclerView;

public class ReasonsHelpV2Activity extends BaseActivity {

    @BindView(R2.id.help_recyclerview)
    JARecyclerView mHelpRecycleView;
    private HelpPageRecycleAdapter mAdapter;

    public final static String INTENT_HELP_INFO = "INTENT_HELP_INFO";
    JAHelp.HelpsBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_reason_help_v2);
        ButterKnife.bind(this);
        bindBack();
        initView();
    }


    private void initView() {
        // getSerializableExtra returns null when the extra is missing, and the checks below handle
        // that case.
        info = (JAHelp.HelpsBean) getIntent().getSerializableExtra(INTENT_HELP_INFO);
        if (info != null) {
            setThemeTitle(ResFormatUtil.getResString(this, info.getName()));
        }
        mAdapter = new HelpPageRecycleAdapter(this);
        if (info != null) {
            // Separator style 1 turns on dividers in the adapter; no item decoration is added
            // here.
            mAdapter.setData(info.getRows(), info.getSeparatorStyle() == 1);
        }
        mHelpRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mHelpRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Avoids calling Glide.with on a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // Loading resumes only at idle; both dragging and settling pause it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(ReasonsHelpV2Activity.this).resumeRequests();
                } else {
                    Glide.with(ReasonsHelpV2Activity.this).pauseRequests();
                }
            }
        });
        mHelpRecycleView.setAdapter(mAdapter);
    }
}
