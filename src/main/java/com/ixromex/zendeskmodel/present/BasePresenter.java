/*
 * Contract for presenters bound to a BaseView: view access and teardown.
 */
package com.ixromex.zendeskmodel.present;

import com.ixromex.zendeskmodel.view.BaseView;

public interface BasePresenter<T extends BaseView> {
    
    void onDestroy();

    T getView();

    void setView(T view);
}
