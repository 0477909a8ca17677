/*
 * Runs a queue of device setup steps through a DeviceTaskManager, with an optional TimerHandler
 * for timed work. onCreate inflates the subclass layout, binds views, reads the access token,
 * resets the static DeviceSetupInfo fields and then calls the init hook. Subclasses call initTask
 * before doNextTask walks the queue, and getTaskParam decides how each step runs. Manager
 * callbacks are logged and then forwarded to onTaskTimeout, onTaskChanged and onTaskError.
 * handleError and handleDefaultTimeout turn error objects into toasts, and onDestroy tears down
 * the manager, the timer and the token receiver.
 */
package com.dalvafen.device.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.handler.TimerHandler;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.utils.IOExceptionUtil;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * 设备任务class
 * 注意！ 调用执行队列任务前，需要在子类初始化界面成功后调用 initTask 方法进行初始化
 */
public abstract class DeviceTaskActivity extends BaseActivity implements OnTaskChangedListener {

    private static final String TAG = "MyTaskActivity";

    /**
     * Read from UserCache at creation and replaced each time a non-null token arrives on the local
     * broadcast registered in initData.
     */
    protected String mAccessToken;
    protected DeviceSetupInfo mSetupInfo;

    /**
     * Created once by initTask and set back to null in onDestroy, so after destruction doNextTask
     * returns false; doTask does not check it and needs initTask to have run.
     */
    protected DeviceTaskManager mTaskManager;
    /**
     * Created once by initTimerHandler; every timer helper below does nothing while it is still
     * null.
     */
    protected TimerHandler mTimerHandler;
    /**
     * Kept so onDestroy can unregister the same instance that initData registered.
     */
    private BroadcastReceiver mReceiver;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks its views up in this
        // content.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        bindBack();
        // initData runs before init, so the subclass hook already sees the token and the reset
        // DeviceSetupInfo statics.
        initData();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTaskManager != null) {
            // The running task is stopped before the queue is cleared; nulling the field then
            // makes later doNextTask calls return false.
            mTaskManager.stopTask();
            mTaskManager.clearTask();
            mTaskManager = null;
        }
        if (mTimerHandler != null) {
            mTimerHandler.stop();
            // The anonymous listener holds a reference to this activity, so detaching it keeps the
            // handler from reaching the destroyed activity.
            mTimerHandler.setOnTimerChangedListener(null);
        }

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Hook run last in onCreate, after views are bound; the default does nothing.
     */
    protected void init() {
    }

    private void initData() {
        mAccessToken = UserCache.getInstance().getAccessToken();
        // These are static fields shared by every instance, so each new activity resets hasNickSet
        // to false and overwrites defaultNick.
        DeviceSetupInfo.isLocalAPI = OpenAPIManager.getInstance().isLocalMode();
        DeviceSetupInfo.hasNickSet = false;
        DeviceSetupInfo.defaultNick = getSourceString(SrcStringManager.SRC_devicelist_device);

        // 接收token更新广播
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_update_token".equals(intent.getAction())) {
                    String accessToken = intent.getStringExtra("key_extra_token");
                    // A missing token extra is ignored and the previous token is kept.
                    if (accessToken != null) {
                        mAccessToken = accessToken;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_update_token");
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
        // this app's process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 初始化log
     */
    protected final void initLog() {
        // Each call starts a new log file named by System.currentTimeMillis() plus ".txt" in the
        // logs directory.
        LogcatUtil.enableFileOutput(FileUtil.createFile(FileUtil.getLogsDir(), System.currentTimeMillis() + ".txt"));
    }

    /**
     * 初始化task类，并根据{@link DeviceSetupType}设置相应的task【注意，该函数必须在使用之前调用】
     */
    protected final void initTask(DeviceSetupType type) {
        // The manager is built only once; later calls only change its type, and a null type keeps
        // the current one.
        if (mTaskManager == null) {
            mTaskManager = new DeviceTaskManager(this);
            mTaskManager.setCallback(new OnTaskChangedListener() {
                @Override
                public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime) {
                    LogcatUtil.d(TAG, "onTaskTimeout() called with: taskTag = [" + taskTag + "], object = [" + object + "], costTime = [" + costTime + "]");
                    // The activity's boolean result is passed back unchanged to the manager.
                    return DeviceTaskActivity.this.onTaskTimeout(taskTag, object, costTime);
                }

                @Override
                public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean isExecute) {
                    LogcatUtil.d(TAG, "onTaskChanged() called with: taskTag = [" + taskTag + "], object = [" + object + "], finish = [" + isExecute + "]");
                    DeviceTaskActivity.this.onTaskChanged(taskTag, object, isExecute);
                }

                @Override
                public void onTaskError(DeviceSetupTag taskTag, Object object) {
                    LogcatUtil.d(TAG, "onTaskError() called with: taskTag = [" + taskTag + "], object = [" + object + "]");
                    DeviceTaskActivity.this.onTaskError(taskTag, object);
                }
            });
        }
        if (type != null) {
            mTaskManager.setType(type);
        }
    }

    /**
     * 执行下一个task任务，依次遍历各个task
     */
    protected boolean doNextTask() {
        // Results of doTask: 1 recurses straight into the next step, 0 returns true and leaves the
        // queue until doNextTask is called again, and -1 returns false. Example: step A is skipped
        // (1), step B is asynchronous (1) and step C is synchronous (0), so A and B pass in one
        // call and it returns true with C running. An empty queue calls onTaskFinish and returns
        // true.
        if (mTaskManager == null) {
            return false;
        }
        DeviceSetupTag taskTag = mTaskManager.nextTask();
        if (taskTag == null) {
            LogcatUtil.d(TAG, "doNextTask: 所有任务执行完毕", true);
            onTaskFinish();
        } else {
            int execResult = doTask(taskTag);
            if (execResult == 1) {// 执行完毕，direct next
                return doNextTask();
            } else if (execResult == -1) { // 执行出错
                return false;
            }
        }
        return true;
    }

    /**
     * 执行某个task
     */
    protected final int doTask(DeviceSetupTag taskTag) {
        // A new TaskExecParam on each call keeps one step's settings from carrying into the next.
        TaskExecParam param = new TaskExecParam();
        getTaskParam(taskTag, param);
        // skip is checked before bbreak, and bbreak before execution, so a step marked both skip
        // and bbreak is skipped and the queue moves on.
        if (param.skip) {
            mTaskManager.skipTask();
            return 1;
        }
        if (param.bbreak) {
            return 0;
        }
        if (!mTaskManager.doTask(taskTag, param.delayTime, param.objects)) {
            return -1;
        }
        // A step that is not sync returns 1 as soon as it starts, so doNextTask moves on without
        // waiting for its callback.
        if (!param.sync) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取该taskTag对应的操作参数，该函数会在{@link #doTask}函数中执行task前被调用
     */
    protected void getTaskParam(DeviceSetupTag taskTag, TaskExecParam param) {
    }

    /**
     * An interval of zero leaves any existing timeout unchanged.
     */
    protected TimerHandler initTimerHandler() {
        return initTimerHandler(0);
    }

    /**
     * Builds the handler only once and forwards its callbacks to handleTimeout and
     * handleValueChanged; an interval of zero or less never calls setTimeout.
     */
    protected TimerHandler initTimerHandler(int interval) {
        if (mTimerHandler == null) {
            mTimerHandler = new TimerHandler();
            mTimerHandler.setOnTimerChangedListener(new TimerHandler.OnTimerChangedListener() {
                @Override
                public boolean onTimeout(TimerHandler handler) {
                    Log.d(TAG, "onTimeout() called with: handler = [" + handler + "]");
                    return handleTimeout(handler);
                }

                @Override
                public int onValueChanged(TimerHandler handler, int value) {
                    LogcatUtil.d(TAG, "onValueChanged() called with: value = [" + value + "]", true);
                    return handleValueChanged(handler, value);
                }
            });
        }
        if (interval > 0) {
            mTimerHandler.setTimeout(interval);
        }
        return mTimerHandler;
    }

    /**
     * Default hook; its result is returned to TimerHandler through the listener set in
     * initTimerHandler.
     */
    protected boolean handleTimeout(TimerHandler timer) {
        return false;
    }

    protected int handleValueChanged(TimerHandler handler, int value) {
        return 0;
    }

    /**
     * 立即启动计时器
     */
    protected void startTimer() {
        startTimer(0);
    }

    /**
     * first is passed straight to TimerHandler.start; startTimer() passes 0.
     */
    protected void startTimer(int first) {
        if (mTimerHandler != null) {
            mTimerHandler.start(first);
        }
    }

    protected void pauseTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.pause();
        }
    }

    protected void stopTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.stop();
        }
    }

    protected void postTimerRunnable(Runnable task, long delayed) {
        if (mTimerHandler != null) {
            // A delay of 0 posts to the handler queue, a positive delay posts it later, and a
            // negative delay drops the runnable silently.
            if (delayed == 0L) {
                mTimerHandler.post(task);
            } else if (delayed > 0L) {
                mTimerHandler.postDelayed(task, delayed);
            }
        }
    }

    protected void updateTimerValue(int value) {
        if (mTimerHandler != null) {
            mTimerHandler.setValue(value);
        }
    }


    /**
     * task 执行超时
     *
     * @param taskTag  task标识
     * @param object   返回的对象（可作为错误参数，具体意义根据各task而定）
     * @param duration 本次完成该任务总共花的时间
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long duration) {
        // The default returns false, which travels back to DeviceTaskManager through the wrapper
        // built in initTask.
        LogcatUtil.d(TAG, "onTaskTimeout2() called with: taskTag = [" + taskTag + "], object = [" + object + "], costTime = [" + duration + "]", false);
        return false;
    }

    /**
     * task 执行完成
     *
     * @param taskTag task标识
     * @param object  返回的对象（可作为错误参数，具体意义根据各task而定）
     * @param result  task的执行结果
     */
    @Override
    public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean result) {
        LogcatUtil.d(TAG, "onTaskChanged2() called with: taskTag = [" + taskTag + "], object = [" + object + "], finish = [" + result + "]", false);
    }

    /**
     * task 执行发生错误
     *
     * @param taskTag task标识
     * @param object  返回的对象（可作为错误参数，具体意义根据各task而定）
     */
    @Override
    public void onTaskError(DeviceSetupTag taskTag, Object object) {
        LogcatUtil.d(TAG, "onTaskError2() called with: taskTag = [" + taskTag + "], object = [" + object + "]", false);
    }

    /**
     * 所有task执行完毕之回调（注意：这里并不表示整体任务执行完毕，也许只是某阶段性的task执行完毕）
     */
    protected void onTaskFinish() {
    }

    /**
     * 默认错误处理接口，(注意！ 相关错误函数必须放在该函数【该函数必须在task完成时或执行task前调用}】调用之后执行，否者会将你的错误提示覆盖)
     *
     * @return 该错误码是否有被处理
     */
    protected final boolean handleError(Object object) {
        // When genTaskErrorCode does not recognise the object, errorParam keeps its default code
        // and no BaseInfo, and that code still goes through the switch below.
        TaskErrorParam errorParam = new TaskErrorParam();
        genTaskErrorCode(object, errorParam);
        return handleError(errorParam.getCode(), errorParam.getBaseInfo());
    }

    /**
     * A BaseInfo supplies both the code from getError and the info used later for its description,
     * an Integer becomes the code, and null or other types leave errorParam unchanged; override to
     * map more types.
     */
    protected void genTaskErrorCode(Object object, TaskErrorParam errorParam) {
        if (object != null) {
            if (object instanceof BaseInfo) {
                BaseInfo baseInfo = (BaseInfo) object;
                errorParam.setCode(baseInfo.getError());
                errorParam.setBaseInfo(baseInfo);
            } else if (object instanceof Integer) {
                errorParam.setCode((Integer) object);
            }
        }
    }

    protected boolean handleError(int errorCode, BaseInfo baseInfo) {
        // 3002 counts as handled with no UI, and 3004 shows the generic unknown-error toast. Any
        // other code shows the server's description if it is non-empty and returns true; otherwise
        // it returns false so the caller can show its own message.
        switch (errorCode) {
            case 3002:
                break;
            case 3004:
                dismissLoading();
                showToast(SrcStringManager.SRC_an_unknown_error);
                break;
            default:
                if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getError_description())) {
                    dismissLoading();
                    showToast(baseInfo.getError_description());
                } else {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 默认超时处理接口
     *
     * @param object   可以是一个异常对象，用于获取错误原因
     * @param preResId 前缀提示语
     */
    protected final void handleDefaultTimeout(Object object, String preResId) {
        // Starts at -1, so a null or non-IOException object shows the bare prefix.
        int errorCode = -1;
        try {
            if (object != null && object instanceof IOException) {
                errorCode = IOExceptionUtil.getPromptCode((IOException) object);
            }
            // Example: prefix "Timeout" and prompt code 5 give "Timeout(5)"; -2 appends "(Unknow
            // host)"; any other negative code leaves the prefix alone.
            if (errorCode >= 0) {
                preResId +=  "(" + errorCode + ")";
            }else if (errorCode == -2){
                preResId +=  "(Unknow host)";
            }
            showToast(preResId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
