/*
 * Declares live control contracts plus call-state constants. The presenter calls, hangs up, talks,
 * changes stream, and starts, stops and reconnects play. The view reports call, hangup and stream
 * results, battery state and PTZ layout state.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

public class LiveControlContact {

    public static final String BUNDLE_CALLING_STATUS = "calling_status";
    public static final String BUNDLE_CALL_STATUS = "call_status";

    /**
     * Call states run from -1 to 2. NONE at -1 keeps the no-call state apart from CALLING at 0, so
     * an uninitialised int field, which is 0, reads as calling, not none.
     */
    public static final int CALL_STATUS_NONE = -1;
    public static final int CALL_STATUS_CALLING = 0;
    public static final int CALL_STATUS_CALLED = 1;
    public static final int CALL_STATUS_COMMUNICATION = 2;


    /**
     * 直播模块对UI层界面更新
     */
    public interface IView extends IPlayView {

        void showBatteryReconnectTips();

        void handleBatteryLowPower();

        void showPanelState(boolean isHalf);

        void showHidePtzMoreLayout(boolean isRelease);

        void showHalfPTZLayout();

        void showAllPTZLayout();

        void showCallResult(boolean isSuccess, boolean isCalling);

        void showHangupResult(boolean isSuccess);

        void showStreamState(int streamState);

        void updatePtzGesture(boolean isPlaying);

        void hlsLiveStreamStartPlay();

        void hlsLiveStreamStopPlay();

        boolean ptzMoreLayoutIsShowing();

    }

    /**
     * 直播模块对数据层的业务操作
     */
    public interface Presenter extends IBaseDisplayPresenter<IView> {

        void call();

        void hangup();

        /**
         * talk takes a speak flag, while releaseTalk is a separate call with no arguments that
         * ends talking.
         */
        void talk(boolean speak);

        void releaseTalk();

        boolean isPlayHlsLiveStream();

        /**
         * Returns a boolean outcome. getStreamType reads back the current stream as an int.
         */
        boolean changeStream(int stream);

        int getStreamType();

        boolean startPlay();

        void stopPlay();

        void onPause();

        void reconnectAndPlay();

        /**
         * Takes three arrays of ids: those to hide, those to show and those to mark gone.
         */
        void changeScreenVisibility(int[] hideIds, int[] showIds, int[] gone);

        void onResume();

        boolean isBatteryDev();
    }

}
