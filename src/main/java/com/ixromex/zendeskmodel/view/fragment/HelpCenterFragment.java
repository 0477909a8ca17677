/*
 * Serves as one list fragment for the help center's category, section, article and search pages,
 * with page type and parent id read from arguments set by newInstance. For non-search pages
 * onCreateView creates a presenter bound to this view. onViewCreated builds the adapter once and
 * calls getData, which picks the presenter request by page type, and the presenter answers through
 * setDataList, addDataList, loadSuccess and loadFail. Item clicks and load outcomes are forwarded
 * to a listener and an activity view set by the host. For search pages no presenter is created
 * here, so getData returns without a request.
 */
package com.ixromex.zendeskmodel.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.contract.HelpCenterContract;
import com.ixromex.zendeskmodel.present.HelpCenterPresenterImpl;
import com.ixromex.zendeskmodel.view.adapter.BaseAdapter;
import com.ixromex.zendeskmodel.view.adapter.HelpCenterListAdapter;

import java.util.List;
import java.util.Locale;

public class HelpCenterFragment extends BaseSupportFragment implements HelpCenterContract.HelpCenterView {
  /**
   * Page type codes stored under KEY_PAGE_TYPE; TYPE_SEARCH pages get no presenter from this
   * fragment.
   */
  public static final int TYPE_CATEGORY = 0x01;
  public static final int TYPE_SECTION = 0x02;
  public static final int TYPE_ARTICLE = 0x03;
  public static final int TYPE_SEARCH = 0x04;

  public static final String KEY_PAGE_TYPE = "page_type";
  public static final String KEY_PARENT_ID = "parent_id";

  protected Context mContext;
  protected TextView mTvEmptyTips;
  protected HelpCenterListAdapter mAdapter;
  protected HelpCenterContract.HelpCenterPresenter mHelpCenterPresenter;

  /**
   * Stays TYPE_CATEGORY when no arguments are set.
   */
  private int mPageType = TYPE_CATEGORY;

  private long mParentId = 0;

  protected BaseAdapter.OnItemClickListener mOnItemClickListener;

  protected HelpCenterContract.HelpCenterView mActivityView;

  /**
   * The first category load uses getCategoriesDefault and later ones use getCategories.
   */
  protected boolean isFirstInit = true;

  public static HelpCenterFragment newInstance(int type, long id) {
    Bundle args = new Bundle();
    args.putInt(KEY_PAGE_TYPE, type);
    args.putLong(KEY_PARENT_ID, id);
    HelpCenterFragment fragment = new HelpCenterFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Reset on every inflate, so the next category getData after a view rebuild uses the default
    // request again.
    isFirstInit = true;
    if (getArguments() != null) {
      mPageType = getArguments().getInt(KEY_PAGE_TYPE, TYPE_CATEGORY);
      if(mPageType != TYPE_SEARCH) {
        mHelpCenterPresenter = new HelpCenterPresenterImpl();
        mHelpCenterPresenter.setView(this);
        mParentId = getArguments().getLong(KEY_PARENT_ID);
      }
    }
    return inflater.inflate(R.layout.fragment_help_center_content, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    RecyclerView rvContent = view.findViewById(R.id.rv_content);
    mTvEmptyTips = view.findViewById(R.id.tv_empty);

    // 仅在首次创建时初始化适配器并加载数据
    if (mAdapter == null) {
      // The adapter is kept across view recreation, so data is fetched only on first creation and
      // the existing adapter is reattached afterwards.
      mAdapter = new HelpCenterListAdapter();
      mAdapter.setOnItemClickListener((item, position) -> {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(item, position);
        }
      });

      getData(mParentId);
    }
    rvContent.setAdapter(mAdapter);
    rvContent.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
  }

  /**
   * 使用指定语言刷新Category页面列表
   * @param locale 待刷新使用的语言
   */
  public void refreshRootLanguage(Locale locale) {
    // Only category pages reload by locale; other page types ignore the call.
    if (mPageType == TYPE_CATEGORY) {
      mHelpCenterPresenter.getCategories(locale);
    }
  }

  /**
   * 重新请求数据
   */
  public void refresh() {
    getData(mParentId);
  }

  /**
   * 获取对应页面数据
   * @param parentId 父ID
   */
  private void getData(long parentId) {
    // The parent id is stored before the presenter check, so it is kept even when no request is
    // made.
    mParentId = parentId;

    if (mHelpCenterPresenter == null)
      return;
    switch (mPageType) {
      case TYPE_CATEGORY:
        if (isFirstInit) {
          isFirstInit = false;
          mHelpCenterPresenter.getCategoriesDefault();
        } else
          mHelpCenterPresenter.getCategories();
        break;
      case TYPE_SECTION:
        mHelpCenterPresenter.getSections(mParentId);
        break;
      case TYPE_ARTICLE:
        mHelpCenterPresenter.getArticles(mParentId);
        break;
    }
  }

  @Override
  public <T> void setDataList(List<T> list) {
    // An empty list shows the empty tips and a non-empty one hides them; visibility is only
    // changed when it differs.
    mAdapter.setData(list);

    // 数据为空时需要显示空页面
    if (list.isEmpty()) {
      if (mTvEmptyTips.getVisibility() != View.VISIBLE)
        mTvEmptyTips.setVisibility(View.VISIBLE);
    } else {
      if (mTvEmptyTips.getVisibility() == View.VISIBLE)
        mTvEmptyTips.setVisibility(View.GONE);
    }
  }

  @Override
  public <T> void addDataList(List<T> list) {
    // Appends without touching the empty tips.
    mAdapter.addData(list);
  }

  @Override
  public void loadSuccess() {
    // Load outcomes reach the host only if setActivityView was called; otherwise they are dropped.
    if (mActivityView != null)
      mActivityView.loadSuccess();
  }

  @Override
  public void loadFail(String errCode) {
    if (mActivityView != null)
      mActivityView.loadFail(errCode);
  }

  @Override
  public boolean isActive() {
    return isAdded() && !isDetached();
  }

  public <T> void setListItemClick(BaseAdapter.OnItemClickListener<T> itemClickListener) {
    mOnItemClickListener = itemClickListener;
  }

  public void setActivityView(HelpCenterContract.HelpCenterView activityView) {
    mActivityView = activityView;
  }
}
