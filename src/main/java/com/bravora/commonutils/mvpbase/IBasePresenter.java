package com.bravora.commonutils.mvpbase;

/**
 * The presenter side of a screen's contract, working for one kind of view.
 */
public interface IBasePresenter<V extends IBaseView> {
}
