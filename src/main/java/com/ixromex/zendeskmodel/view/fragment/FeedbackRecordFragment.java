/*
 * Shows the user's feedback requests in a vertical list and switches between that list, an
 * empty-state prompt and a network-failure prompt. onCreateView builds the presenter and reads the
 * first-loading flag that newInstance stores in the arguments. onViewCreated wires the views and
 * starts loadFeedRecord; the presenter then answers through setData, loadFail, showLoading and
 * dismissLoading. mTips is written by setData and loadFail and read by the empty-state button,
 * which either opens the submit page or reloads. Moving to the submit page only happens through
 * the listener the host passes to setOnClickListener.
 */
package com.ixromex.zendeskmodel.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.bean.RequestWrapper;
import com.ixromex.zendeskmodel.contract.FeedbackContract;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.present.FeedbackRecordPresenterImpl;
import com.ixromex.zendeskmodel.view.LoadingDialog;
import com.ixromex.zendeskmodel.view.adapter.FeedbackRecordAdapter;

import java.util.List;

import zendesk.support.request.RequestActivity;

public class FeedbackRecordFragment extends Fragment implements FeedbackContract.FeedbackRecordView {

    private static final String KEY_IS_FIRST_LOADING = "is_first_loading";
    /**
     * ARGB colours: the theme colour marks the selected tab and the grey marks the unselected one.
     */
    private final int themColor = 0xFF257AFF;
    private final int normalColor = 0xFF8A8A8F;
    /**
     * These three states pick the image, text and button action of the empty-state area.
     */
    private final int TIPS_SUCCESS = 0;
    private final int TIPS_EMPTY = 1;
    private final int TIPS_FAIL = 2;
    private int mTips = TIPS_SUCCESS;
    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private Button mBtnEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPresenter = new FeedbackRecordPresenterImpl();
        mPresenter.setView(this);
        // Relies on arguments set by newInstance; the flag defaults to false when the key is
        // absent.
        mFirstLoading = getArguments().getBoolean(KEY_IS_FIRST_LOADING, false);
        return inflater.inflate(R.layout.fragment_feedback_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderView = view.findViewById(R.id.feedback_header);
        mLlSubmit = view.findViewById(R.id.ll_submit);
        mTvRecord = view.findViewById(R.id.tv_record);
        mIvRecord = view.findViewById(R.id.iv_record);
        mIvSubmit = view.findViewById(R.id.iv_submit);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mRecyclerView = view.findViewById(R.id.rv_content);
        mIvEmpty = view.findViewById(R.id.iv_empty);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mBtnEmpty = view.findViewById(R.id.btn_empty);
        // This page is the record tab, so the record tab is highlighted and the submit tab is
        // greyed.
        mTvSubmit.setTextColor(normalColor);
        mIvSubmit.setBackgroundResource(R.drawable.want_feedback_normal_icon);
        mTvRecord.setTextColor(themColor);
        mIvRecord.setBackgroundResource(R.drawable.feedback_record_click_icon);
        TextView mTvSupportInfo = view.findViewById(R.id.tv_support_info);
        mTvSupportInfo.setText(ZendeskInfoHelper.getInstance().getSupportInfo());
        mAdapter = new FeedbackRecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mLlSubmit.setOnClickListener(v -> gotoSubmit());
        // A request with an id opens its conversation, and one without an id opens a blank request
        // screen. The unread badge is cleared in the adapter at once, while the presenter
        // separately marks the request as read.
        mAdapter.setOnItemClickListener((item, position) -> {
            if (item.getRequest().getId() != null) {
                RequestActivity.builder()
                        .withRequestId(item.getRequest().getId())
                        .show(requireContext());
            } else {
                RequestActivity.builder().show(requireContext());
            }
            mAdapter.setUnreadCount(position, 0);
            mPresenter.markRequestIsRead(item.getRequest());
        });
        // Starts the load after mFirstLoading has been read, so setData can tell whether this is
        // the first result.
        mPresenter.loadFeedRecord();
        mBtnEmpty.setOnClickListener(v -> {
            if (mTips == TIPS_EMPTY) {
                gotoSubmit();
            } else {
                retry();
            }
        });
        // On a first load the header stays hidden until data arrives, so it never flashes when
        // setData redirects straight to submit.
        showHideHeader(!mFirstLoading);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void setData(List<RequestWrapper> data) {
        // On the first load with no records, jump straight to the submit page
        if (mFirstLoading && data.isEmpty()) {
            gotoSubmit();
        } else {
            mAdapter.setData(data);
            // For example, an empty list on a later load gives TIPS_EMPTY, so the button shows the
            // submit text and opens the submit page.
            mTips = data.isEmpty() ? TIPS_EMPTY : TIPS_SUCCESS;
            invalidateEmptyView();
            showHideHeader(true);
        }
        // Cleared in both branches, so only the first result can cause the redirect; a later empty
        // result shows the empty prompt instead.
        mFirstLoading = false;
    }

    @Override
    public void loadFail(String msg) {
        mLoadingDialog.dismiss();
        // TIPS_FAIL makes the empty-state button retry the load rather than open the submit page.
        mTips = TIPS_FAIL;
        invalidateEmptyView();
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily and reused for every later load.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(requireContext());
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to its host and not detached.
        return isAdded() && !isDetached();
    }

    private View.OnClickListener mOnClickListener;
    private LinearLayout mLlSubmit;
    private TextView mTvRecord;
    private ImageView mIvRecord;
    private ImageView mIvSubmit;
    private TextView mTvSubmit;
    private RecyclerView mRecyclerView;
    private FeedbackRecordAdapter mAdapter;
    private FeedbackContract.FeedbackRecordPresenter mPresenter;
    private LoadingDialog mLoadingDialog;
    private View mHeaderView;
    private boolean mFirstLoading = false;

    /**
     * Passing true means an empty first result jumps to the submit page and the header stays
     * hidden until data arrives.
     */
    public static FeedbackRecordFragment newInstance(boolean firstLoading) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FIRST_LOADING, firstLoading);
        FeedbackRecordFragment fragment = new FeedbackRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands mLlSubmit to the host listener as the clicked view; nothing happens if no listener was
     * set.
     */
    private void gotoSubmit() {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(mLlSubmit);
        }
    }

    /**
     * The result comes back through setData or loadFail like the first load.
     */
    private void retry() {
        mPresenter.loadFeedRecord();
    }

    private void invalidateEmptyView() {
        switch (mTips) {
            case TIPS_SUCCESS:
                break;
            case TIPS_EMPTY:
                mIvEmpty.setImageResource(R.drawable.record_empty_icon);
                mTvEmpty.setText(R.string.person_feedback_no_record);
                mBtnEmpty.setText(R.string.Help_to_submit);
                break;
            case TIPS_FAIL:
                mIvEmpty.setImageResource(R.drawable.network_anomaly_icon);
                mTvEmpty.setText(R.string.Help_network_is_not_strong);
                mBtnEmpty.setText(R.string.retry);
                break;
        }
        // The visibility of mIvEmpty stands for all three empty-state views, which are always
        // shown or hidden together. For example, after a failure they become visible, and a later
        // successful load hides them again.
        if (mTips == TIPS_SUCCESS) {
            if (mIvEmpty.getVisibility() == View.VISIBLE) {
                mTvEmpty.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.GONE);
                mBtnEmpty.setVisibility(View.GONE);
            }
        } else {
            if (mIvEmpty.getVisibility() != View.VISIBLE) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.VISIBLE);
                mBtnEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showHideHeader(boolean showIt) {
        if (showIt && mHeaderView.getVisibility() != View.VISIBLE) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else if (!showIt && mHeaderView.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE, so the header keeps its space and the layout below does
            // not shift.
            mHeaderView.setVisibility(View.INVISIBLE);
        }
    }
}
