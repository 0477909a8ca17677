/*
 * Pairs a view contract with a presenter contract for picking and saving a tone. The presenter
 * takes its input through setArguments. It then drives the view through loading, tone list,
 * selection, save result and save-button callbacks. The view exposes runOnUiThread so the
 * presenter can post that work back to it.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;

import java.util.List;

public class AddToneContact {

    /**
     * Key string for the tone index. Code that writes this entry and code that reads it must use
     * the same value.
     */
    public static final String BUNDLE_TONE_INDEX = "tone_index";

    public interface IView extends IBaseView {

        void showLoading();

        void showDownloadFailed();

        void dismissLoading();

        /**
         * Lets the presenter hand the view a Runnable to run on the UI thread, so results produced
         * on another thread can reach the other view methods.
         */
        void runOnUiThread(Runnable runnable);

        void showToneFromDefault();

        void showToneFromRecorder(String path,boolean isOriginSelected);

        void showToneList(List<WarnVoiceListInfo.VoiceListData> list,WarnVoiceListInfo.VoiceListData selectedInfo);

        void handleSaveResult(boolean isDefault);

        void enableSaveBtn(boolean enable);
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void configToneStatus();

        void clearTone();

        void selectTone(String uid);

        void saveTone();

        int getAudioSample();
    }

}
