package com.dalvafen.device.activity.connect;

import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.handler.TimerHandler;
import com.dalvafen.device.log.collector.AddLogCollector;
import com.dalvafen.device.log.collector.AddLogger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;

import org.json.JSONArray;

/**
 * 连接设备基类: runs the steps of the device's way of adding ({@link DeviceSetupInfo#getType()}, the setup info
 * coming in the extra {@link #INTENT_SETUP_INFO}) one after the other while a timer counts the seconds. The
 * progress shown creeps up by one each second towards the task manager's progress and jumps to it when a
 * step is done; the subclass shows it ({@link #handleProgressChanged}). When every step is done the subclass
 * opens its success page ({@link #goToSuccessPage()}); a failed step, or one whose task cannot start, ends
 * the flow ({@link #goToFailedPage}). Back asks the subclass ({@link #showExitDialog()}).
 */
public abstract class BaseConnectDeviceActivity extends DeviceTaskActivity {

    public static final String INTENT_SETUP_INFO = "INTENT_SETUP_INFO";

    /** How the device is being added, for the add statistics. */
    protected int addType;

    private int mShownProgress;
    private boolean mEnded;

    @Override
    protected void init() {
        super.init();
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(INTENT_SETUP_INFO);
        initView();
        initTask(mSetupInfo.getType());
        initTimerHandler();
        startTimer();
        nextStep();
    }

    /**
     * Words and shows the page; called once the setup info is read.
     */
    protected void initView() {
        handleProgressChanged(-1);
    }

    /**
     * Shows the progress.
     *
     * @param progress 0..100, -1 to start again from 0
     * @return -1 when shown, else the progress already shown (which stays)
     */
    protected abstract int handleProgressChanged(int progress);

    /**
     * A step is given the setup info unless the subclass says otherwise.
     */
    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        param.objects = new Object[]{mSetupInfo};
    }

    @Override
    protected int handleValueChanged(TimerHandler handler, int value) {
        if (mTaskManager != null && mShownProgress < mTaskManager.getProgress()) {
            showProgress(mShownProgress + 1);
        }
        return 0;
    }

    private void showProgress(int progress) {
        int kept = handleProgressChanged(progress);
        mShownProgress = kept >= 0 ? kept : progress;
    }

    private void nextStep() {
        if (!doNextTask() && mTaskManager != null) {
            goToFailedPage(mTaskManager.getCurrentTask(), false);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean finished) {
        if (mEnded || !finished || mTaskManager == null || tag != mTaskManager.getCurrentTask()) {
            return;
        }
        showProgress(mTaskManager.getProgress());
        nextStep();
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        if (!mEnded) {
            goToFailedPage(tag, false);
        }
    }

    @Override
    protected void onTaskFinish() {
        if (!mEnded) {
            goToSuccessPage();
        }
    }

    /**
     * Every step is done: the subclass opens its success page, then calls this.
     */
    protected void goToSuccessPage() {
        endFlow();
        recordLogAndUpload(0);
    }

    /**
     * The flow failed at the step: the subclass calls this, then opens its failure page.
     *
     * @param timeout whether the step ran out of time
     */
    protected void goToFailedPage(DeviceSetupTag task, boolean timeout) {
        endFlow();
        recordLogAndUpload(-1);
    }

    private void endFlow() {
        mEnded = true;
        stopTimer();
        if (mTaskManager != null) {
            mTaskManager.stopTask();
        }
    }

    /**
     * The user wants to leave while the device connects; this leaves the flow.
     */
    protected void showExitDialog() {
        backToFirstActivity(false);
    }

    @Override
    protected boolean onBackClicked() {
        showExitDialog();
        return true;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Records the result of connecting (0 success, else the error) with the time spent in the add statistics; a
     * failure ends the record and sends it, a success leaves it to the next page.
     */
    protected void recordLogAndUpload(int errorCode) {
        AddLogCollector addLog = AddLogCollector.restore();
        if (addLog == null) {
            addLog = new AddLogger();
        }
        if (mSetupInfo != null) {
            addLog.deviceId(mSetupInfo.getEseeId());
        }
        addLog.type(addType);
        JSONArray result = new JSONArray();
        result.put(errorCode == 0 ? 1 : errorCode);
        result.put(mTaskManager == null ? 0L : mTaskManager.getCostTime());
        addLog.result(result);
        if (errorCode != 0) {
            addLog.upload();
        }
    }
}
