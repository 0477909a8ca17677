/*
 * Defines the playback contracts for recorded events. The presenter searches one day's records by
 * timestamp, loads a record schedule, and starts, pauses, stops, seeks and reconnects playback by
 * list position. The view answers with search results, schedules, play time and a set of TF card
 * and cloud status layouts. IView builds on IPlayView and Presenter on IBaseDisplayPresenter. The
 * constants supply shared event types, message codes and Bundle keys.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class EventControlContact {

    /**
     * 0x1 and 0x2 are single, separate bits, so they can be combined or tested with bitwise
     * operators without colliding.
     */
    public static final int EVENT_COMMON = 0x1;
    public static final int EVENT_CLOUD = 0x2;

    /**
     * Two distinct message codes, 0x16 and 0x21. A handler that switches on them needs them to
     * stay different.
     */
    public static final int MSG_OF_DATE_CHANGED = 0x16;
    public static final int MSG_OF_DATE_START_PLAY = 0x21;

    /**
     * Bundle key strings. Every value differs, so entries put under one key never overwrite
     * another key's entry.
     */
    public static final String BUNDLE_EVENT_TYPE = "event_type";
    public static final String BUNDLE_EVENT_TIME = "event_time";
    public static final String BUNDLE_EVENT_STOP = "event_event_stop";
    public static final String BUNDLE_EVENT_SCALE = "event_scale";
    public static final String BUNDLE_DATE_CHANGED = "event_date_changed";
    public static final String BUNDLE_EVENT_HAS_DATA = "event_has_data";
    public static final String BUNDLE_SELECTED_INDEX = "event_selected_index";

    public interface IView extends IPlayView {

        void showLoading();

        void showNoTFCard();

        void showBatteryReconnectTips();

        void showNoRecord();

        void restart();

        void showPlayCompleted(boolean showIcon);

        /**
         * focusIndex comes with the EventProperty list and points at one of its entries.
         */
        void showSearchResult(boolean showList, List<EventProperty> data, int focusIndex);

        void showPlayTime(long timeInMills);

        void showRecordSchedule(List<EventProperty> data, int focusIndex);

        void showNoTFCardWithCloud();

        void showNoTFCardWithBuyCloud();

        void showNoCloudAndBuy();

        void showCloudCanMigration();

        void showCloudDisabledWithShare();

        void showCloudDisabledAndOpen();

        void showNormalTFCardLayout();

        void showNormalCloudLayout();

        void showTFCardError();

        void onSearchStart();

        void onSeekSuccess(int toTime);

        void showBatteryInfo(String batteryTxt, int level, boolean isCharging);

        void hideErrorPrompt();

        void sendReplayState(int playState);

        void handleHideLastPlayBack();

    }

    public interface Presenter extends IBaseDisplayPresenter<IView> {

        boolean isNvrDevice();

        void gotoTfCardSetting();

        boolean isThirdDevice(String deviceType);

        /**
         * Both overloads take a list position and return a boolean outcome. The second adds
         * isSeekTo to mark a start caused by seeking.
         */
        boolean startPlay(int position);

        boolean startPlay(int position, boolean isSeekTo);

        boolean pausePlay();

        boolean stopPlay();

        EventProperty findEvent(int eventType);

        /**
         * findEvent returns one EventProperty for a type. findEvents returns a list, filtered by a
         * type to include and a type to exclude.
         */
        List<EventProperty> findEvents(int eventType, int excludeType);

        List<EventProperty> getRecords();

        /**
         * The single-argument form takes only a timestamp. The overload below adds isRefresh.
         */
        void searchSameDayRecord(long timestamp);

        void searchSameDayRecord(long timestamp, boolean isRefresh);

        void onPause();

        void onResume();

        void loadRecordSchedule();

        void searchOnExistSession();

        /**
         * seekAim is an int, while searches take long timestamps. Success comes back to the view
         * through onSeekSuccess with an int.
         */
        boolean seekToTime(int seekAim);

        void rememberLastBackToTime(int lastBackToTime);


        /**
         * 判断指定时间是否是今天
         *
         * @param time
         * @return
         */
        @Override
        boolean isOnToday(long time);


        /**
         * 更改回放模式
         *
         * @param replayMode
         */
        void changeReplayMode(int replayMode);

        /**
         * 获取当前播放模式
         *
         * @return
         */
        int getCurrentReplayMode();

        /**
         * 重新连接回放
         *
         * @param index
         */
        boolean reconnectAndPlay(int index);

        /**
         * Source-retention annotation: it is kept only in source, is absent from class files, and
         * cannot be read by reflection at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface THIRD_CHANNEL {
        }
    }

}
