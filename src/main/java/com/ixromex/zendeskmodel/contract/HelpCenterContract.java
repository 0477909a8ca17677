package com.ixromex.zendeskmodel.contract;

import com.ixromex.zendeskmodel.present.BasePresenter;
import com.ixromex.zendeskmodel.view.BaseView;

import java.util.List;
import java.util.Locale;

/**
 * Help centre: the presenter loads categories, sections, articles, languages and search results;
 * the view shows them.
 */
public interface HelpCenterContract {

    interface HelpCenterPresenter extends BasePresenter<HelpCenterView> {
        void onStart();

        void loadLanguageList();

        void getCategories();

        /** Categories in the current language, or in the help centre's default one when it has none. */
        void getCategoriesDefault();

        void getCategories(Locale locale);

        void getSections(long categoryId);

        void getArticles(long sectionId);

        default void searchArticles(String keyword) {
        }
    }

    interface HelpCenterView extends BaseView {
        void loadSuccess();

        void loadFail(String msg);

        default void showLanguage(List<Locale> locales, String currentLanguage) {
        }

        <T> void setDataList(List<T> list);

        <T> void addDataList(List<T> list);

        /** The keywords searched before, newest first. */
        default void updateHistory(List<String> histories) {
        }
    }
}
