/*
 * Declares the view and presenter contracts for alarm display. The presenter is set up through
 * setArguments. configAfterSurfaceCreate then receives the RenderPipe it works with. The view
 * supplies a DisplayLogCollector for logging.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

public class AlarmConfigContact {

    public interface IView extends IBaseView {

        void enableCloudSources();

        void handlePlayBackPermissionUi(boolean enablePlayBack);

        void showTitle(String title);

        DisplayLogCollector getLogger();
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void configAfterSurfaceCreate(RenderPipe currentPresenter);

        void gotoCompleteVideo(int alarmType, boolean isNvrAlarm);

        int getParam4PanoramaDoubleTap();

    }

}
