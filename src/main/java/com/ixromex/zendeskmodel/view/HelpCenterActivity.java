/*
 * Runs a help-center screen that walks from categories to sections to articles, each level a
 * HelpCenterFragment, plus a search-results fragment fed by HelpSearchActivity. A presenter bound
 * in setViewUp() loads the locale list and reports back through showLanguage(), loadSuccess() and
 * loadFail(), which close the loading dialog and end pull-to-refresh. The fragments share a
 * loading dialog, a language row and a list of simple class names (fragmentStack, currentFragment)
 * that back navigation trims. Choosing a language applies the override and refreshes each visible
 * level and the ones beneath it. Bottom buttons open chat and feedback, and red dots show unread
 * counts.
 */
package com.ixromex.zendeskmodel.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.contract.HelpCenterContract;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.helper.ZendeskMessageUnreadHelper;
import com.ixromex.zendeskmodel.model.HelpCenterModel;
import com.ixromex.zendeskmodel.model.UnreadMessageCounter;
import com.ixromex.zendeskmodel.popup.LanguagePopupWindow;
import com.ixromex.zendeskmodel.present.HelpCenterPresenterImpl;
import com.ixromex.zendeskmodel.util.StringCase;
import com.ixromex.zendeskmodel.util.Utils;
import com.ixromex.zendeskmodel.view.adapter.LanguageAdapter;
import com.ixromex.zendeskmodel.view.fragment.HelpCenterFragment;
import com.ixromex.zendeskmodel.view.fragment.HelpSearchFragment2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zendesk.answerbot.AnswerBotEngine;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ChatMenuAction;
import zendesk.support.Article;
import zendesk.support.Category;
import zendesk.support.SearchArticle;
import zendesk.support.Section;
import zendesk.support.Support;
import zendesk.support.SupportEngine;

public class HelpCenterActivity extends BaseSupportActivity implements HelpCenterContract.HelpCenterView,
        ServiceConnection, UnreadMessageCounter.UnreadMessageCounterListener {
    /**
     * Request code that onActivityResult() matches to the search screen's result.
     */
    private final int REQ_SEARCH = 10001;
    private HelpCenterContract.HelpCenterPresenter mHelpCenterPresenter;
    /**
     * Makes loadSuccess() set the language label once; onCreate() and onNewIntent() set it again.
     */
    private boolean firstLoading = true;
    /**
     * Only true when more than one locale was reported; setLanguageLayoutVisible() needs it before
     * showing the language row.
     */
    private boolean hasMultiLanguage = false;

    /**
     * Each showCategory/showSection/showArticle call appends one simple class name, so the three
     * help-center levels all add the same string "HelpCenterFragment"; showSearch() adds nothing.
     */
    private ArrayList<String> fragmentStack = new ArrayList<>();
    private HelpCenterFragment mCategoryFragment;
    private HelpCenterFragment mSectionFragment;
    private HelpCenterFragment mArticleFragment;
    private HelpSearchFragment2 mSearchFragment;

    private LoadingDialog mLoadingDialog;

    private RelativeLayout mRlService;
    private RelativeLayout mRlFeedback;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout mLlSearch;
    private View mTopSplitLine;
    private RelativeLayout mRLTitle;
    private RelativeLayout mRlLanguage;
    private TextView mTvLanguage;
    private LinearLayout mLlBottom;
    private View mChatUnreadRedDotView, mFeedbackUnreadRedDotView;

    private LanguagePopupWindow mLanguagePopupWindow;
    private LanguageAdapter mLanguageAdapter;
    private String currentFragment;
    private BroadcastReceiver mBroadcastReceiver;

    public static class Builder {
        private String company;
        private static final String KEY_COMPANY = "key_company";

        /**
         * The company extra is null if withCompanyName() was never called.
         */
        public Intent intent(Context context) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra(KEY_COMPANY, company);
            return intent;
        }

        /**
         * Also writes the name into the ZendeskInfoHelper singleton at once, before any intent is
         * built.
         */
        public Builder withCompanyName(String company) {
            this.company = company;
            ZendeskInfoHelper.getInstance().setCompanyName(company);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void show(Context context) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no task to join.
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, HelpCenterActivity.class));
        } else {
            context.startActivity(new Intent(context, HelpCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        firstLoading = true;
        initView();
        setViewUp();
        registerLocalChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUnreadRequests();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is released here when finishing and again in onDestroy;
        // unregisterReceiver() nulls the field, so the second call does nothing instead of
        // unregistering twice.
        if (isFinishing()) {
            dismissLoading();
            unregisterReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    private void initView() {
        mRlService = findViewById(R.id.rl_service);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mLlSearch = findViewById(R.id.ll_search);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTopSplitLine = findViewById(R.id.topSplitLine);
        mRLTitle = findViewById(R.id.rl_title);
        mRlLanguage = findViewById(R.id.rl_language);
        mTvLanguage = findViewById(R.id.tv_language);
        mRlFeedback = findViewById(R.id.rl_feedback);
        mChatUnreadRedDotView = findViewById(R.id.view_service_red_dot);
        mFeedbackUnreadRedDotView = findViewById(R.id.view_feedback_red_dot);

        // Kept hidden until the first successful load, when loadSuccess() shows it.
        mTopSplitLine.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_support_info)).setText(ZendeskInfoHelper.getInstance().getSupportInfo());
        ((TextView) findViewById(R.id.tv_service)).setText(StringCase.toUpperCase(1, getResources().getString(SrcStringManager.SRC_person_online_service)));
        ((TextView) findViewById(R.id.tv_feedback)).setText(StringCase.toUpperCase(1, getResources().getString(SrcStringManager.SRC_person_feedback_problem)));

        // The popup hangs from the language row, aligned to its end edge, shifted 16dp and 200dp
        // wide.
        mLanguagePopupWindow = new LanguagePopupWindow(this);
        mLanguagePopupWindow.setAnchorView(mRlLanguage);
        mLanguagePopupWindow.setDropDownGravity(Gravity.END);
        mLanguagePopupWindow.setHorizontalOffset(Utils.dp2px(this, -16));
        mLanguagePopupWindow.setWidth(Utils.dp2px(this, 200));
    }

    private void setViewUp() {
        // The view is bound before loadLanguageList() so the presenter's showLanguage() callback
        // has a target.
        mHelpCenterPresenter = new HelpCenterPresenterImpl();
        mHelpCenterPresenter.setView(this);
        mHelpCenterPresenter.loadLanguageList();

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        // Puts the category level on screen as the root and opens the loading dialog, because
        // isNeedShowLoading defaults to true.
        showCategory(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshes the deepest visible level. If none is visible (search results are
                // showing), it returns to categories and shows the language row again.
                if (isArticleVisible()) {
                    mArticleFragment.refresh();
                } else if (isSectionVisible()) {
                    mSectionFragment.refresh();
                } else if (isCategoryVisible()) {
                    mCategoryFragment.refresh();
                } else {
                    showCategory(false, true);
                    mCategoryFragment.refresh();
                    setLanguageLayoutVisible(true);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        mLlSearch.setOnClickListener(v -> showSearchPage());
        mRlService.setOnClickListener(v -> startChatActivity());
        mRlFeedback.setOnClickListener(v -> startFeedbackActivity());

        mRlLanguage.setOnClickListener(v -> {
            // The list view is fetched only after show() and null-checked before the divider is
            // styled.
            mLanguagePopupWindow.show();
            ListView listView = mLanguagePopupWindow.getListView();
            if (listView != null) {
                listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
                listView.setDividerHeight(Utils.dp2px(this, 1));
            }
        });

        mLanguagePopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // mLanguageAdapter is only set when more than one locale exists, which is also the
            // only case in which the row that opens this popup is shown.
            localeOverride(mLanguageAdapter.getItem(position));
            mLanguagePopupWindow.dismiss();
        });
    }

    @Override
    public void loadSuccess() {
        // The divider line stays hidden while search results are visible.
        if (mTopSplitLine.getVisibility() != View.VISIBLE && !isSearchVisible()) {
            mTopSplitLine.setVisibility(View.VISIBLE);
        }

        dismissLoading();
        mSmartRefreshLayout.finishRefresh(true);
        if (firstLoading) {
            firstLoading = false;
            // The label comes from the SDK's current help-center locale override, not from the
            // chosen list item.
            mTvLanguage.setText(HelpCenterModel.getDisplayName(Support.INSTANCE.getHelpCenterLocaleOverride()));
        }
    }

    @Override
    public void loadFail(String msg) {
        dismissLoading();
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void showLanguage(List<Locale> locales, String currentLanguage) {
        // With zero or one locale there is nothing to pick, so the row stays hidden and no adapter
        // is made.
        if (locales.size() > 1) {
            hasMultiLanguage = true;
            mLanguageAdapter = new LanguageAdapter(locales);
            mLanguagePopupWindow.setAdapter(mLanguageAdapter);
        } else {
            hasMultiLanguage = false;
        }
        setLanguageLayoutVisible(hasMultiLanguage);
    }

    @Override
    public boolean isActive() {
        // Reports false once the activity is finishing.
        return !isFinishing();
    }

    private void showCategory(boolean isNeedLoadData) {
        showCategory(isNeedLoadData, true);
    }

    /**
     * An instance already added is shown again. Otherwise a category fragment is made with id 0
     * and loaded as the root of fl_content, and tapping a category opens its sections.
     */
    private void showCategory(boolean isNeedLoadData, boolean isNeedShowLoading) {
        if (mCategoryFragment != null && mCategoryFragment.isAdded()) {
            showHideFragment(mCategoryFragment);
        } else {
            mCategoryFragment = HelpCenterFragment.newInstance(HelpCenterFragment.TYPE_CATEGORY, 0);
            loadRootFragment(R.id.fl_content, mCategoryFragment);
            mCategoryFragment.setListItemClick((item, position) -> showSection(((Category) item).getId()));
            mCategoryFragment.setActivityView(this);
        }
        if (isNeedShowLoading) {
            showLoading();
        }
        currentFragment = mCategoryFragment.getClass().getSimpleName();
        fragmentStack.add(currentFragment);
    }

    private void showSection(long categoryId) {
        // categoryId only reaches newInstance(). A reused instance is shown and refreshed with
        // whatever it already holds.
        if (mSectionFragment != null && mSectionFragment.isAdded()) {
            showHideFragment(mSectionFragment);
            mSectionFragment.refresh();
        } else {
            mSectionFragment = HelpCenterFragment.newInstance(HelpCenterFragment.TYPE_SECTION, categoryId);
            mSectionFragment.setListItemClick((item, position) -> showArticle(((Section) item).getId()));
            mSectionFragment.setActivityView(this);
            start(mSectionFragment);
        }
        showLoading();
        currentFragment = mSectionFragment.getClass().getSimpleName();
        fragmentStack.add(currentFragment);
    }

    /**
     * Same reuse rule as showSection(); tapping an article opens the article screen.
     */
    private void showArticle(long sectionId) {
        if (mArticleFragment != null && mArticleFragment.isAdded()) {
            showHideFragment(mArticleFragment);
            mArticleFragment.refresh();
        } else {
            mArticleFragment = HelpCenterFragment.newInstance(HelpCenterFragment.TYPE_ARTICLE, sectionId);
            mArticleFragment.setActivityView(this);
            mArticleFragment.setListItemClick((item, position) -> viewArticleActivity((Article) item));
            start(mArticleFragment);
        }
        showLoading();
        currentFragment = mArticleFragment.getClass().getSimpleName();
        fragmentStack.add(currentFragment);
    }

    private void showSearchPage() {
        Intent intent = new Intent(this, HelpSearchActivity.class);
        startActivityForResult(intent, REQ_SEARCH);
    }

    /**
     * Reuses the results fragment by searching again in place. The language row is hidden while
     * results show, and nothing is pushed onto fragmentStack.
     */
    private void showSearch(String keywords) {
        if (mSearchFragment != null && mSearchFragment.isAdded()) {
            showHideFragment(mSearchFragment);
            mSearchFragment.search(keywords);
        } else {
            mSearchFragment = HelpSearchFragment2.newInstance(keywords);
            mSearchFragment.setActivityView(this);
            mSearchFragment.setListItemClick((item, position) -> viewArticleActivity(((SearchArticle) item).getArticle()));
            start(mSearchFragment);
        }
        showLoading();
        setLanguageLayoutVisible(false);
    }

    /**
     * Hides every fragment the support manager holds, in one transaction.
     */
    private void hideFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment temp : fragmentList) {
            ft.hide(temp);
        }
        ft.commit();
    }

    private void viewArticleActivity(long articleId) {
        MyViewArticleActivity.builder(articleId).show(this);
    }

    private void viewArticleActivity(Article article) {
        MyViewArticleActivity.builder(article).show(this);
    }

    /**
     * One dialog is made lazily and reused; it is dismissed before show() so a dialog already
     * showing is not shown twice.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private boolean isCategoryVisible() {
        return mCategoryFragment != null && mCategoryFragment.isVisible();
    }

    private boolean isSectionVisible() {
        return mSectionFragment != null && mSectionFragment.isVisible();
    }

    private boolean isArticleVisible() {
        return mArticleFragment != null && mArticleFragment.isVisible();
    }

    private boolean isSearchVisible() {
        return mSearchFragment != null && mSearchFragment.isVisible();
    }

    @Override
    public void onBackPressedSupport() {
        // Back on the category root leaves the screen; on any other level the parent handles the
        // pop and the stack bookkeeping follows.
        if (isCategoryVisible()) {
            finish();
        } else {
            super.onBackPressedSupport();
            setLanguageLayoutVisible(true);
            // remove() drops the first equal entry. With stack [HelpCenterFragment ×3] it leaves
            // two entries, and currentFragment is still "HelpCenterFragment".
            fragmentStack.remove(currentFragment);
            if (fragmentStack.isEmpty()) {
                return;
            }
            if (mSearchFragment == null) {
                currentFragment = fragmentStack.get(fragmentStack.size() - 1);
            } else {
                // The loop has no break, so it ends on the lowest-index name that is not the
                // search fragment's. For [HelpCenterFragment, HelpCenterFragment] that is index 0.
                for (int i = fragmentStack.size() - 1; i >= 0; --i) {
                    String simpleClassName = fragmentStack.get(i);
                    if (!simpleClassName.equals(mSearchFragment.getClass().getSimpleName())) {
                        currentFragment = simpleClassName;
                    }
                }
            }
        }
    }

    private void startChatActivity() {
        Intent chatIntent = chatIntent(this);
        startActivity(chatIntent);
    }

    private void startFeedbackActivity() {
        FeedbackActivity.show(this, false);
    }

    public static Intent chatIntent(Context context) {
        // Pre-chat form and agent-availability checks are off, and transcripts are on, with
        // end-chat and transcript in the menu.
        ChatConfiguration chatConfiguration = ChatConfiguration.builder()
                .withPreChatFormEnabled(false)
                .withAgentAvailabilityEnabled(false)
                .withTranscriptEnabled(true)
                .withChatMenuActions(ChatMenuAction.END_CHAT, ChatMenuAction.CHAT_TRANSCRIPT)
                .build();

        // Engines are passed in the order AnswerBot, Chat, then Support.
        return ChatActivity.builder()
                .withEngines(AnswerBotEngine.engine(), ChatEngine.engine(), SupportEngine.engine())
                .intent(context, chatConfiguration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SEARCH && resultCode == RESULT_OK) {
            // data is read without a null check. HelpSearchActivity pairs RESULT_OK with an intent
            // carrying "search_key".
            showSearch(data.getStringExtra("search_key"));
        }
    }

    private void registerLocalChange() {
        if (mBroadcastReceiver == null) {
            // Made once and reused. A system locale change reapplies ZendeskApp's no-argument
            // locale override.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                        ZendeskApp.getInstance().localeOverride();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
    }

    private void unregisterReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch sets the language label again on the next successful load.
        firstLoading = true;
    }

    private void localeOverride(Locale locale) {
        // Levels beneath the visible one stay in the back stack, so they are refreshed too, or
        // going back would show the old language.
        ZendeskApp.getInstance().localeOverride(locale);
        if (isArticleVisible()) {
            mArticleFragment.refresh();
            mSectionFragment.refresh();
            mCategoryFragment.refresh();
        } else if (isSectionVisible()) {
            mSectionFragment.refresh();
            mCategoryFragment.refresh();
        } else if (isCategoryVisible()) {
            mCategoryFragment.refresh();
        } else {
            isSearchVisible();
        }
        // The label is set from the chosen locale at once, without waiting for the reload.
        mTvLanguage.setText(HelpCenterModel.getDisplayName(locale));
        showLoading();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void addMessageUnreadListener() {
    }

    @Override
    public <T> void setDataList(List<T> list) {

    }

    @Override
    public <T> void addDataList(List<T> list) {

    }

    private void setLanguageLayoutVisible(boolean isVisible) {
        // Showing needs the multi-language flag; hiding is always allowed. Both branches check the
        // current state first, so an unchanged state sets nothing.
        if (isVisible && hasMultiLanguage && mRlLanguage.getVisibility() != View.VISIBLE) {
            mRlLanguage.setVisibility(View.VISIBLE);
        } else if (!isVisible && mRlLanguage.getVisibility() == View.VISIBLE) {
            mRlLanguage.setVisibility(View.GONE);
        }
    }

    private void checkUnreadRequests() {
        // Runs on every resume. The feedback dot shows whenever the returned request list is
        // non-empty.
        ZendeskMessageUnreadHelper.getInstance().getRequestUnread(60000, requests -> mFeedbackUnreadRedDotView.setVisibility(requests.size() > 0 ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onUnreadCountUpdated(int count) {
        // Any positive count shows the chat dot; zero or below hides it.
        mChatUnreadRedDotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
