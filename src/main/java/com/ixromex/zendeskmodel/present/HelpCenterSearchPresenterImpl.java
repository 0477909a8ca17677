package com.ixromex.zendeskmodel.present;

import com.ixromex.zendeskmodel.util.SPUtils;
import com.ixromex.zendeskmodel.util.Utils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zendesk.support.HelpCenterProvider;
import zendesk.support.HelpCenterSearch;
import zendesk.support.SearchArticle;

/**
 * Help-centre search: finds the articles for a keyword and keeps the keywords searched (newest
 * first, at most {@value #MAX_HISTORY}) for the search page's history.
 */
public class HelpCenterSearchPresenterImpl extends HelpCenterPresenterImpl {

    private static final int MAX_HISTORY = 10;

    @Override
    public void onStart() {
        if (getView() != null) {
            getView().updateHistory(loadHistory());
        }
    }

    @Override
    public void searchArticles(String keyword) {
        List<String> history = loadHistory();
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        try {
            SPUtils.getInstance().saveHistoryList(Utils.list2String(history));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (getView() != null) {
            getView().updateHistory(history);
        }

        HelpCenterProvider provider = getHelpCenterProvider();
        if (provider == null) {
            if (getView() != null) {
                getView().loadFail(null);
            }
            return;
        }
        provider.searchArticles(new HelpCenterSearch.Builder().withQuery(keyword).build(),
                new ZendeskCallback<List<SearchArticle>>() {
                    @Override
                    public void onSuccess(List<SearchArticle> results) {
                        if (getView() != null) {
                            getView().setDataList(results);
                            getView().loadSuccess();
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (getView() != null) {
                            getView().loadFail(error.getReason());
                        }
                    }
                });
    }

    private List<String> loadHistory() {
        try {
            return new ArrayList<>(Utils.string2List(SPUtils.getInstance().getHistoryList()));
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
