/*
 * Search results fragment that opens with page_type 4 and runs one search for the keyword stored
 * in its arguments as soon as its view exists.
 */
package com.ixromex.zendeskmodel.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixromex.zendeskmodel.present.HelpCenterSearchPresenterImpl;

/**
 * @Description：搜索
 */
public class HelpSearchFragment2 extends HelpCenterFragment {
    public static final String KEY_KEYWORD = "keyword";

    public static HelpSearchFragment2 newInstance(String keyword) {
        Bundle argument = new Bundle();
        argument.putInt("page_type", 4);
        argument.putString(KEY_KEYWORD, keyword);
        HelpSearchFragment2 fragment = new HelpSearchFragment2();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when no presenter is held yet does it create, bind and start the search presenter,
        // then search the argument keyword, or an empty string when there are no arguments.
        if(mHelpCenterPresenter == null) {
            mHelpCenterPresenter = new HelpCenterSearchPresenterImpl();
            mHelpCenterPresenter.setView(this);
            mHelpCenterPresenter.onStart();
            search(getArguments() != null ? getArguments().getString(KEY_KEYWORD, "") : "");
        }
    }

    public void search(String keyWord) {
        mHelpCenterPresenter.searchArticles(keyWord);
    }


}
