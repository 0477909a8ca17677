/*
 * Detects that the app was left in the background, left through a stop that kept the activity
 * count the same, or had its screen locked while on the main screen, and reports each case to a
 * listener as a key code. All rules share one main-looper Handler. addRule sorts the rules by
 * priority and posts a rule's first delayed tick. Each tick goes to the rules, which filter it by
 * their own message code, update a score and usually post the next tick. Callers forward lifecycle
 * events through onResume, onPause, onStop and onDestroy, which reset scores or arm rules. init
 * must run before addRule, before the lifecycle methods and before constructing
 * LockScreenDetectRule, because it creates the rule list and sets the context. A static
 * DetectInterceptor that answers true stops the home-key and background rules from counting.
 */
package com.dalvafen.bussiness.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc : 进程检测事件，包括前台、锁屏等
 */
public class ProcessDetectHelper {
    /**
     * Event codes passed to DetectionEventListener.onEventLister when a rule fires.
     */
    public static int KEY_BACKGROUND_TIMEOUT = 1;
    public static int KEY_LOCK_SCREEN_TIMEOUT = 2;
    public static int KEY_HOME_KET_TIMEOUT = 3;
    /**
     * Class name compared with the top activity to decide that the main screen is showing.
     */
    private static final String MAIN_ACT_NAME = "com.bravora.modulemain.activity.MainActivity";

    private List<Rule> mRule;
    private Context mContext;

    /**
     * Static, so every helper instance shares one interceptor, and the rules consult it on each
     * tick.
     */
    private static DetectInterceptor sInterceptor;

    public void init(Context context) {
        mRule = new ArrayList<>();
        mContext = context;
    }

    public void addRule(Rule rule) {
        // Rules are kept in ascending priority. Posting right away starts the rule's tick cycle
        // and replaces any pending tick with the same code.
        mRule.add(rule);
        Collections.sort(mRule, new Comparator<Rule>() {
            @Override
            public int compare(Rule rule1, Rule rule2) {
                return Integer.compare(rule1.getPriority(), rule2.getPriority());
            }
        });
        rule.sendMsg(mTickHandler);
    }

    public interface DetectInterceptor {
        int PRIORITY_NONE = -1;
        int PRIORITY_LOW = 0;
        int PRIORITY_HIGH = 1;

        @Retention(RetentionPolicy.SOURCE)
        @interface PRIORITY_MODE {
        }

        /**
         * The rules in this class read only shouldIntercept.
         */
        void setInterceptFlag(boolean intercept, @PRIORITY_MODE int mode);

        boolean shouldIntercept();
    }

    public static void setDetectInterceptor(DetectInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static DetectInterceptor getInterceptor() {
        return sInterceptor;
    }

    /**
     * Resets every rule's score; the home-key rule is also disarmed.
     */
    public void onResume() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onResume();
        }
    }

    /**
     * Bound to the main looper, so ticks, rule state and listener calls all run on the main
     * thread.
     */
    private Handler mTickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProcessDetectHelper.this.dispatchMessage(msg);
        }
    };

    private void dispatchMessage(Message msg) {
        if (mRule.size() == 0) {
            return;
        }
        // Each rule is handed every message and ignores codes other than its own, so one Handler
        // serves all the rules.
        Rule rule = mRule.get(0);
        for (int i = 0; i < mRule.size(); i++) {
            //只有同优先级的判定才会执行
            if (mRule.get(i).getPriority() < rule.getPriority()) {
                return;
            }
            mRule.get(i).handleMessage(msg);
        }
    }

    public void onPause() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onPause();
        }
    }

    public void onStop() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onStop();
        }
    }

    public void onDestroy() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onDestroy();
        }
        // Clearing the Handler after the rules shut down drops every pending tick, so no queued
        // tick runs after destroy.
        mTickHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Fires KEY_HOME_KET_TIMEOUT about a second after the app leaves the foreground, when the
     * task's activity count did not change between onPause and onStop.
     */
    public class HomeKeyDetectRule implements Rule {

        private int mKey = 12;
        private DetectionEventListener mListener;
        private int mDelay = 1000;
        private int mScore = 0;
        /**
         * With a maximum of 1, the first qualifying tick fires the event and posts no further
         * tick.
         */
        private int mMaxScore = 1;
        private boolean mTaskTopGoBack = false;
        private int mActivityNum = 0;


        public HomeKeyDetectRule(DetectionEventListener listener) {
            mListener = listener;
        }

        @Override
        public void onPause() {
            // Records the activity count at pause so onStop can compare against it.
            mActivityNum = ApplicationHelper.getInstance().getCurrentTask().size();
        }

        @Override
        public void onStop() {
            List<Activity> tasks = ApplicationHelper.getInstance().getCurrentTask();
            // An unchanged count, say 3 at pause and 3 at stop, means no activity was added or
            // removed, so the rule arms itself and schedules a tick one second later.
            if (mActivityNum == tasks.size()) {
                mTaskTopGoBack = true;
                sendMsg(mTickHandler);
            }
        }

        @Override
        public void onResume() {
            mScore = 0;
            mTaskTopGoBack = false;
        }


        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

        @Override
        public void onDestroy() {
            mTaskTopGoBack = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            // Ticks posted by addRule arrive while the rule is unarmed and are dropped here.
            if (!mTaskTopGoBack) {
                return;
            }
            // Being back in the foreground, or an intercept, resets the score and ends the cycle
            // without posting another tick.
            if (AppVersionUtil.isForeground(mContext)) {
                mScore = 0;
                return;
            }
            if (sInterceptor != null && sInterceptor.shouldIntercept()) {
                mScore = 0;
                return;
            }
            mScore++;
            if (mScore >= mMaxScore) {
                if (mListener != null) {
                    mListener.onEventLister(KEY_HOME_KET_TIMEOUT);
                }
            } else {
                sendMsg(mTickHandler);
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }
    }

    public class BackgroundDetectRule implements Rule {

        /**
         * Polls every 3 seconds until the helper is destroyed, because every tick posts the next
         * one.
         */
        private int mKey = 10;
        private DetectionEventListener mListener;
        private int mDelay = 3000;
        private int mScore = 0;
        private int mMaxScore = 10;

        public BackgroundDetectRule(DetectionEventListener listener) {
            mListener = listener;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResume() {
            mScore = 0;
        }


        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            if (AppVersionUtil.isForeground(mContext)) {
                mScore = 0;
            } else {
                Activity currentAct = ApplicationHelper.getInstance().getCurrentActivity();
                // A startsWith match on any listed name resets the score instead of counting.
                String currentActName = currentAct == null ? "" : currentAct.getClass().getName();

                //设备模块及服务商页面不计分
                String[] ignoreActName = new String[]{"com.dalvafen.device",
                          "com.bravora.modulemain.activity.networkmap.ServiceProviderDetailActivity","com.bravora.modulemain.activity.networkmap.ServiceProviderRegestActivity"};
                boolean isIgnore = false;
                for (int i = 0; i < ignoreActName.length; i++) {
                    if (currentActName.startsWith(ignoreActName[i])) {
                        isIgnore = true;
                        break;
                    }
                }
                if (!isIgnore) {
                    if (sInterceptor != null && sInterceptor.shouldIntercept()) {
                        mScore = 0;
                    } else {
                        mScore++;
                    }
                } else {
                    mScore = 0;
                }
            }
            sendMsg(mTickHandler);
            // Equality rather than >= makes the event fire once per streak. With 3-second ticks,
            // the tenth straight background tick, about 30 seconds in, fires it. Later ticks count
            // past 10 without firing again until the score resets.
            if (mScore == mMaxScore) {
                if (mListener != null) {
                    mListener.onEventLister(KEY_BACKGROUND_TIMEOUT);
                }
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }
    }

    /**
     * Fires KEY_BACKGROUND_TIMEOUT on the first one-second tick that finds the app in the
     * background with the main activity on top. Any other state resets the score and keeps
     * polling.
     */
    public class MainBackgroundDetectRule implements Rule {

        private int mKey = 13;
        private DetectionEventListener mListener;
        private int mDelay = 1000;
        private int mScore = 0;
        private int mMaxScore = 1;

        public MainBackgroundDetectRule(DetectionEventListener listener) {
            mListener = listener;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResume() {
            mScore = 0;
        }


        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            if (AppVersionUtil.isForeground(mContext)) {
                mScore = 0;
            } else if (homeAtTop()) {
                if (sInterceptor != null && sInterceptor.shouldIntercept()) {
                    mScore = 0;
                } else {
                    mScore++;
                }
            } else {
                mScore = 0;
            }
            // After firing it stops posting ticks. onResume resets the score but posts nothing, so
            // only a new addRule restarts it.
            if (mScore >= mMaxScore) {
                if (mListener != null) {
                    mListener.onEventLister(KEY_BACKGROUND_TIMEOUT);
                }
            } else {
                sendMsg(mTickHandler);
            }
        }

        private boolean homeAtTop() {
            boolean isTop = false;
            Activity topActivity = ApplicationHelper.getInstance().getCurrentActivity();
            if (topActivity != null) {
                String topClassName = topActivity.getClass().getName();
                if (MAIN_ACT_NAME.equals(topClassName)) {
                    isTop = true;
                }
            }
            return isTop;
        }

        @Override
        public int getPriority() {
            return 0;
        }
    }

    /**
     * Listens for screen broadcasts and fires KEY_LOCK_SCREEN_TIMEOUT when, one second after the
     * screen turns off, the screen is still off and the main activity is on top.
     */
    public class LockScreenDetectRule extends BroadcastReceiver implements Rule {

        private int mKey = 11;
        private DetectionEventListener mListener;
        private int mDelay = 1000;
        private int mScore = 0;
        private int mMaxScore = 1;

        public LockScreenDetectRule(DetectionEventListener listener) {
            mListener = listener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Registration uses the outer context, so init must run before this constructor;
            // onDestroy unregisters the receiver.
            mContext.registerReceiver(this, filter);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResume() {
            mScore = 0;
        }


        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

        @Override
        public void onDestroy() {
            mContext.unregisterReceiver(this);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            // This tick is never posted again, so each screen-off broadcast leads to a single
            // check; the interceptor is not consulted here.
            if (!getScreenState() && homeAtTop()) {
                mScore++;
                if (mScore >= mMaxScore) {
                    if (mListener != null) {
                        mListener.onEventLister(KEY_LOCK_SCREEN_TIMEOUT);
                    }
                }
            } else {
                mScore = 0;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-on and user-present reset the score; only screen-off schedules the delayed
            // check.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
                mScore = 0;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                sendMsg(mTickHandler);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                mScore = 0;
            }
        }

        private boolean getScreenState() {
            PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            return manager.isScreenOn();
        }

        private boolean homeAtTop() {
            boolean isTop = false;
            Activity topActivity = ApplicationHelper.getInstance().getCurrentActivity();
            if (topActivity != null) {
                String topClassName = topActivity.getClass().getName();
                if (MAIN_ACT_NAME.equals(topClassName)) {
                    isTop = true;
                }
            }
            return isTop;
        }

        @Override
        public int getPriority() {
            return 0;
        }
    }


    /**
     * Contract for each detector: getPriority sets its place in the helper's sorted list, and
     * sendMsg posts its own delayed tick on the shared Handler.
     */
    public interface Rule {
        void onPause();

        void onStop();

        void onResume();

        void sendMsg(Handler handler);

        void handleMessage(Message msg);

        void onDestroy();

        int getPriority();
    }

    /**
     * Receives one of the KEY_ timeout codes when a rule fires.
     */
    public interface DetectionEventListener {
        void onEventLister(int key);
    }
}
