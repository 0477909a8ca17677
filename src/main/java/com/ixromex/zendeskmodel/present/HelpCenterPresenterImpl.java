/*
 * Loads Help Center categories, sections and articles for the help view, and reports the locale
 * name to show in the language picker. Every list request uses one generic callback, which passes
 * the list to setDataList and calls loadSuccess, or calls loadFail with a fixed message. The view
 * is held softly and rechecked in each callback. Provider-backed calls go through doTask, while
 * the default-category and locale variants and the language list go through HelpCenterModel.
 */
package com.ixromex.zendeskmodel.present;

import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.contract.HelpCenterContract;
import com.ixromex.zendeskmodel.model.HelpCenterModel;
import com.ixromex.zendeskmodel.util.Utils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

import zendesk.support.Article;
import zendesk.support.Category;
import zendesk.support.HelpCenterProvider;
import zendesk.support.ProviderStore;
import zendesk.support.Section;
import zendesk.support.Support;

public class HelpCenterPresenterImpl implements HelpCenterContract.HelpCenterPresenter {

    private static final String TAG = "HelpCenterPresenterImp";

    private SoftReference<HelpCenterContract.HelpCenterView> mView;

    private HelpCenterModel mHelpCenterModel;

    /**
     * Last category and section ids requested; getSections and getArticles write them.
     */
    private long mCurrentSectionId = 0;
    private long mCurrentCategoryId = 0;

    public HelpCenterPresenterImpl() {
        mHelpCenterModel = new HelpCenterModel();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void loadLanguageList() {
        getLanguageList();
    }

    @Override
    public void getCategories() {
        doTask(Category.class, 0);
    }

    @Override
    public void getCategoriesDefault() {
        mHelpCenterModel.getCategoryList(true, getListZendeskCallback());
    }

    @Override
    public void getCategories(Locale locale) {
        mHelpCenterModel.getCategoryList(locale, getListZendeskCallback());
    }

    @Override
    public void getSections(long categoryId) {
        mCurrentCategoryId = categoryId;
        doTask(Section.class, categoryId);
    }

    @Override
    public void getArticles(long sectionId) {
        mCurrentSectionId = sectionId;
        doTask(Article.class, sectionId);
    }

    /**
     * targetClzz is a Class object compared by equality, and only Category, Section and Article
     * start a request; any other value does nothing. parentId is ignored for categories.
     */
    private <T> void doTask(T targetClzz, long parentId) {
        // A missing provider reports failure with a null message instead of the usual text.
        if (getHelpCenterProvider() == null) {
            if (getView() != null) {
                getView().loadFail(null);
            }
            return;
        }

        if (targetClzz.equals(Category.class)) {
            getHelpCenterProvider().getCategories(getListZendeskCallback());
        } else if (targetClzz.equals(Section.class)) {
            getHelpCenterProvider().getSections(parentId, getListZendeskCallback());
        } else if (targetClzz.equals(Article.class)) {
            getHelpCenterProvider().getArticles(parentId, getListZendeskCallback());
        }
    }

    /**
     * A fresh callback is built for each call; the element type is unchecked, and the view
     * receives whatever list the source returns.
     */
    private <T> ZendeskCallback<List<T>> getListZendeskCallback() {
        return new ZendeskCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                if (getView() != null) {
                    getView().setDataList(list);
                    getView().loadSuccess();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (getView() != null) {
                    getView().loadFail("加载失败");
                }
            }
        };
    }

    @Override
    public HelpCenterContract.HelpCenterView getView() {
        return mView == null ? null : mView.get();
    }

    @Override
    public void setView(HelpCenterContract.HelpCenterView view) {
        mView = new SoftReference<>(view);
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    private void getLanguageList() {
        // The model supplies the supported locales and a fallback locale; the device locale's
        // display name is shown if that locale is supported, otherwise the fallback's.
        mHelpCenterModel.getHelpCenterLanguageList((list, locale) -> {
            if (getView() != null) {
                Locale curLocale = Utils.getLocal(ZendeskApp.getAppContext());
                String text;
                if (list.contains(curLocale)) {
                    text = HelpCenterModel.getDisplayName(curLocale);
                } else {
                    text = HelpCenterModel.getDisplayName(locale);
                }
                getView().showLanguage(list, text);
            }
        });
    }

    /**
     * Returns null when the Support SDK has no provider store; it is protected, so a subclass may
     * override it.
     */
    protected HelpCenterProvider getHelpCenterProvider() {
        ProviderStore store = Support.INSTANCE.provider();
        return store != null ? store.helpCenterProvider() : null;
    }
}
