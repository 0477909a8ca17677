package com.bravora.commonutils.mvpbase;

/**
 * The view side of a screen's contract: what every presenter may show through its view.
 */
public interface IBaseView {

    void showToast(int resId);

    void showToast(String text);

    void showToast(int resId, boolean longDuration);

    void showToast(String text, boolean longDuration);
}
