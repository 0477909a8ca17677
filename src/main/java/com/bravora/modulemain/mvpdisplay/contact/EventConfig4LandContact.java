/*
 * Pairs one view callback, bindFullScreenFunction, with a presenter that takes a Bundle and
 * exposes configFunction.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class EventConfig4LandContact {

    /**
     * 全屏事件配置
     */
    public interface IView extends IBaseView {

        void bindFullScreenFunction();

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void configFunction();

    }

}
