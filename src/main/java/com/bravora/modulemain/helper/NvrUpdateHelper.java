/*
 * Tracks a set of NVR devices, asks the server which of them need a firmware fix, and drives the
 * user through starting that fix and watching its progress. The host adds devices with
 * add2CheckList and then calls checkDeviceShouldUpdate; processRequestResult sorts the returned
 * statuses. It then opens either the tip dialog, whose confirm calls updateNvrFw, or the status
 * dialog plus a polling loop on a single worker thread. Network callbacks, the poll thread and the
 * main thread share the device list, the failed-id list and the atomic flags, and all UI work is
 * posted to the main looper. release must be called when the host goes away, and the static
 * sShouldCheck switches checking off for the whole process once cleared.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceNvrFixInfo;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.NVRUpdateDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Desc: NVR升级辅助类
 */
public class NvrUpdateHelper {

    private static final String TAG = NvrUpdateHelper.class.getSimpleName();

    /**
     * Fragment tag used when the status dialog is added through the FragmentManager.
     */
    private static final String TAG_UPDATE_STATUS_DIALOG = "tag_update_status_dialog";

    /**
     * Held weakly so the helper does not keep the Activity alive; release nulls it, and the
     * fix-request callback treats a null reference as the helper having been released.
     */
    private WeakReference<Activity> mReference;
    private FragmentManager mManager;

    private Handler mHandler;
    /**
     * Devices currently on screen or being checked, created lazily. Copy-on-write lets the poll
     * thread, network callbacks and main thread iterate while another thread edits it. A null
     * value after release makes pending callbacks return early.
     */
    private CopyOnWriteArrayList<DeviceNvrUpdateInfo> mUpdateInfos;
    /**
     * Ids whose last reported status was 3; a later status 2 for the same id removes it again, and
     * the list itself is handed to the callback.
     */
    private CopyOnWriteArrayList<String> mUpdateFailedIds;

    private CommonTipDialog mTipNVRDialog;
    private NVRUpdateDialog mNVRUpdateDialog;
    private ExecutorService mExecutor;
    private CommonTipDialog mFailTipDialog;

    /**
     * True while a fix is running; the poll loop keeps going only while it is set, so clearing it
     * stops polling within about two seconds.
     */
    private AtomicBoolean mUpdating;
    /**
     * 检查是否需要升级的请求是否正在执行中
     */
    private AtomicBoolean mCheckRequesting;
    /**
     * Set while a fix request is in flight; it blocks new status checks and drops duplicate fix
     * requests.
     */
    private AtomicBoolean mUpdateRequesting;

    private CallBack mCallBack;
    /**
     * Whether the host currently has focus; dialogs are only opened while it is true, and setFocus
     * re-opens pending ones when focus returns.
     */
    private boolean mShowDialog;

    /**
     * Static, so once it is cleared (by a cancel, an empty result or two failed checks) every
     * instance reports false from isShouldCheck for the rest of the process.
     */
    private static boolean sShouldCheck = true;


    public NvrUpdateHelper(Activity activity, FragmentManager fragmentManager, CallBack callBack) {
        mReference = new WeakReference<>(activity);
        mManager = fragmentManager;
        mUpdating = new AtomicBoolean(false);
        mCheckRequesting = new AtomicBoolean(false);
        mUpdateRequesting = new AtomicBoolean(false);
        // Bound to the main looper so results arriving on network or poll threads can be posted to
        // the UI.
        mHandler = new Handler(Looper.getMainLooper());
        mShowDialog = true;
        // Single thread: a second poll loop submitted while one runs waits until the first loop
        // ends.
        mExecutor = Executors.newSingleThreadExecutor();
        mUpdateFailedIds = new CopyOnWriteArrayList<>();

        mCallBack = callBack;
    }

    public void setFocus(boolean focus) {
        //和上次相同直接返回
        if (mShowDialog == focus) return;
        //获取最新值
        mShowDialog = focus;
        // Example on regaining focus: statuses [0,1,-1] give waitingCount 1 and open the tip
        // dialog, [1,1] give no waiting and no -1 entries and open the status dialog, and [1,-1]
        // open nothing.
        if (mShowDialog) {
            if (null == mUpdateInfos || mUpdateInfos.isEmpty()) return;
            int waitingCount = 0;
            int sucCount = 0;
            for (DeviceNvrUpdateInfo info : mUpdateInfos) {
                final int status = info.getStatus();
                if (status == 0) {
                    waitingCount++;
                } else if (status == -1) {
                    sucCount++;
                }
            }
            if (waitingCount > 0) {
                //需要做升级
                showTipNVRDialog();
            } else if (sucCount == 0 && !mCheckRequesting.get()) {
                //都是升级完成的情况，主动弹框
                mUpdating.set(true);
                showNvrUpdateDialog(mUpdateInfos);
            }
        }
    }

    /**
     * Dismisses every dialog, stops polling by clearing mUpdating and drops all references.
     * Nulling the lists and the Activity reference makes callbacks that arrive afterwards return
     * early.
     */
    public void release() {
        if (mTipNVRDialog != null) {
            if (mTipNVRDialog.isShowing()) {
                mTipNVRDialog.dismiss();
            }
            mTipNVRDialog = null;
        }

        if (mNVRUpdateDialog != null) {
            //系统有些版本会报错
            try {
                mNVRUpdateDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mManager = null;
            mNVRUpdateDialog = null;
        }

        mUpdating.set(false);
        mReference.clear();
        mReference = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        // SystemClock.sleep ignores interrupts, so a running loop exits through the cleared
        // mUpdating flag at its next two-second check rather than through shutdownNow.
        if (!mExecutor.isShutdown()) {
            //释放单线程池
            mExecutor.shutdownNow();
            mExecutor = null;
        }

        if (mUpdateInfos != null) {
            mUpdateInfos.clear();
            mUpdateInfos = null;
        }

        if (null != mUpdateFailedIds) {
            mUpdateFailedIds.clear();
            mUpdateFailedIds = null;
        }

        if ( null != mFailTipDialog) {
            if (mFailTipDialog.isShowing()) {
                mFailTipDialog.dismiss();
            }
            mFailTipDialog = null;
        }
    }

    public boolean isShouldCheck() {
        return sShouldCheck;
    }

    /**
     * An info already in the list (by equals) is not added twice.
     */
    public void add2CheckList(DeviceNvrUpdateInfo info) {

        if (mUpdateInfos == null) {
            mUpdateInfos = new CopyOnWriteArrayList<>();
        }

        if (!mUpdateInfos.contains(info)) {
            mUpdateInfos.add(info);
        }
    }

    /**
     * Start with retryCount 0. It does nothing while the list is empty or a check or fix request
     * is in flight. A failed first attempt is retried once with retryCount 1, and a second failure
     * switches checking off and empties the list.
     */
    public void checkDeviceShouldUpdate(final int retryCount) {
        if (mUpdateInfos == null || mUpdateInfos.isEmpty() || mCheckRequesting.get() || mUpdateRequesting.get()) return;
        mCheckRequesting.set(true);

        String[] eseeIds = new String[mUpdateInfos.size()];
        for (int i = 0; i < mUpdateInfos.size(); i ++) {
            eseeIds[i] = mUpdateInfos.get(i).getDeviceId();
        }

        OpenAPIManager.getInstance().getDeviceController().checkNvrFwShouldFix(eseeIds, DeviceNvrFixInfo.class, new JAResultListener<Integer, DeviceNvrFixInfo>() {
            @Override
            public void onResultBack(Integer resultCode, DeviceNvrFixInfo serverResult, IOException exception) {
                // Cleared before anything else so the retry at the bottom is not rejected by this
                // request's own flag.
                mCheckRequesting.set(false);

                if (null == mUpdateInfos) return;

                if (resultCode == 1) {
                    if (serverResult != null && serverResult.getList() != null) {
                        for (DeviceNvrFixInfo.ListBean info : serverResult.getList()) {
                            for (DeviceNvrUpdateInfo info1 : mUpdateInfos) {
                                // Matched by device id; devices missing from the response keep
                                // their previous status.
                                if (info1.getDeviceId().equals(info.getEseeid())) {
                                    // An unparsable status becomes -1, which processRequestResult
                                    // treats as not needing display and removes.
                                    int s = -1;
                                    try {
                                        s = Integer.parseInt(info.getStatus());
                                    } catch (Exception e) {}
                                    info1.setStatus(s);
                                    break;
                                }
                            }
                        }
                    }
                    //处理结果
                    processRequestResult();
                } else {
                    if (retryCount == 0) {
                        checkDeviceShouldUpdate(retryCount + 1);
                    } else {
                        //清空列表，下次不再响应
                        sShouldCheck = false;
                        if (null != mUpdateInfos) {
                            mUpdateInfos.clear();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示NVR通知升级提示框
     */
    private void showTipNVRDialog() {

        // While unfocused nothing is shown; setFocus shows the dialog later if devices are still
        // waiting.
        if (!mShowDialog) return;
        if (mReference.get() == null) return;

        // Built once and reused; later calls only re-show it if it is hidden.
        if (null == mTipNVRDialog) {
            mTipNVRDialog = new CommonTipDialog(mReference.get());
            mTipNVRDialog.show();

            mTipNVRDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTipNVRDialog.mTitleTv.setText(SrcStringManager.SRC_devicelist_firmware_upgrade);
            mTipNVRDialog.mContentTv.setText(SrcStringManager.SRC_devicelist_nvr_firmware_update);
            mTipNVRDialog.setContentMargins(10, 21, 10, 27);
            mTipNVRDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mTipNVRDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTipNVRDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_upgrade);
            mTipNVRDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // First attempt, without forcing, so only devices with status 0 are sent.
                    updateNvrFw(mUpdateInfos, false, 0);
                }

                @Override
                public void cancel(View view) {
                    // Declining empties the list and turns checking off for the process.
                    mUpdateInfos.clear();
                    sShouldCheck = false;
                }

                @Override
                public void dismiss(boolean isCanceled) {
                    // A dismiss that is not flagged as canceled has the same effect as the cancel
                    // button.
                    if (!isCanceled) {
                        mUpdateInfos.clear();
                        sShouldCheck = false;
                    }
                }
            });
        } else {
            if (!mTipNVRDialog.isShowing()) {
                mTipNVRDialog.show();
            }
        }
    }

    /**
     * 显示更新状态窗口
     */

    private void showNvrUpdateDialog(List<DeviceNvrUpdateInfo> updateInfos) {

        // While unfocused, only an already open dialog is refreshed. With no dialog, or with one
        // whose Dialog exists but is hidden, the call returns.
        if (!mShowDialog) {
            if (mNVRUpdateDialog == null || (mNVRUpdateDialog.getDialog() != null && !mNVRUpdateDialog.getDialog().isShowing())) {
                return;
            }
        }

        // Created once per helper and only while a FragmentManager is available; release nulls the
        // manager, so nothing is created afterwards.
        if (null == mNVRUpdateDialog && mManager != null) {
            mNVRUpdateDialog = new NVRUpdateDialog();
            mNVRUpdateDialog.setBottomClickListener(new NVRUpdateDialog.BottomClickListener() {
                @Override
                public void clickFailHelp() {
                    showFailTipDialog();
                }

                @Override
                public void clickCancel(boolean bean) {
                    sShouldCheck = false;
                    mUpdateInfos.clear();
                    if (bean) {
                        mUpdating.set(false);
                    }
                    mNVRUpdateDialog = null;
                }

                @Override
                public void clickSettingHelp() {

                }
            });

            mNVRUpdateDialog.show(mManager, TAG_UPDATE_STATUS_DIALOG);
        }

        // Gets the live list, so an existing dialog is refreshed each time as well.
        if (null != mNVRUpdateDialog) {
            mNVRUpdateDialog.updateList(updateInfos);
        }
    }

    /**
     * Runs on the executor thread. It waits 10 seconds between polls in five two-second steps,
     * rechecking mUpdating after each step. The per-loop mRequesting flag keeps polls from
     * overlapping when a response takes longer than the wait.
     */
    private void checkUpdateStatusLoop() {

        if (mExecutor != null) {
            mExecutor.execute(new Runnable() {

                //当前时刻是否处于请求中等待返回中
                private AtomicBoolean mRequesting = new AtomicBoolean(false);

                @Override
                public void run() {

                    while (mUpdating.get()) {
                        //每隔10秒请求一次
                        for (int i = 0; i < 5; i ++) {
                            SystemClock.sleep(2000L);
                            if (!mUpdating.get()) break;
                        }

                        if (mUpdating.get() && mUpdateInfos != null && !mRequesting.get()) {
                            // Copied so the id array and the list it is built from have the same
                            // size even if the shared list changes meanwhile.
                            List<DeviceNvrUpdateInfo> snapshot = new ArrayList<>(mUpdateInfos);
                            String[] eseeIds = new String[snapshot.size()];
                            for (int i = 0; i < snapshot.size(); i ++) {
                                eseeIds[i] = snapshot.get(i).getDeviceId();
                            }
                            mRequesting.set(true);
                            OpenAPIManager.getInstance().getDeviceController().checkNvrFwShouldFix(eseeIds, DeviceNvrFixInfo.class, new JAResultListener<Integer, DeviceNvrFixInfo>() {
                                @Override
                                public void onResultBack(Integer resultCode, DeviceNvrFixInfo serverResult, IOException exception) {
                                    mRequesting.set(false);

                                    if (null == mUpdateInfos || null == mUpdateFailedIds) return;

                                    if (resultCode == 1) {
                                        //根据升级状态，判断是否需要先结束循环，再更新UI，保证当UI上全部处于完成状态时，线程已经结束
                                        if (serverResult != null && serverResult.getList() != null) {
                                            int tempNum = 0;

                                            for (DeviceNvrFixInfo.ListBean info : serverResult.getList()) {
                                                // Defaults to 1, so an unreadable status counts as
                                                // still upgrading and keeps the loop alive.
                                                int status = 1;
                                                try {
                                                    status = Integer.parseInt(info.getStatus());
                                                } catch (Exception e) {
                                                }
                                                // tempNum counts devices still upgrading. Example:
                                                // statuses [2,3] give tempNum 0, the second id joins
                                                // the failed list, and polling stops.
                                                if (status == 1) {
                                                    tempNum++;
                                                } else if (2 == status) {
                                                    //update success
                                                    mUpdateFailedIds.remove(info.getEseeid());
                                                } else if (3 == status && mUpdateFailedIds != null && !mUpdateFailedIds.contains(info.getEseeid())) {
                                                    mUpdateFailedIds.add(info.getEseeid());
                                                }
                                                for (DeviceNvrUpdateInfo updateInfo : mUpdateInfos) {
                                                    if (updateInfo.getDeviceId().equals(info.getEseeid())) {
                                                        updateInfo.setStatus(status);
                                                        break;
                                                    }
                                                }
                                            }
                                            // mUpdating is cleared here, before the UI refresh is
                                            // posted, so the thread has already finished when the
                                            // dialog shows everything done.
                                            if (tempNum == 0) {
                                                mUpdating.set(false);
                                                if (null != mCallBack) {
                                                    mCallBack.updateFailIds(mUpdateFailedIds);
                                                }
                                            }
                                        }
                                        // The refresh is posted even on the final round so the
                                        // dialog shows the last statuses.
                                        if (mHandler != null) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!mUpdateInfos.isEmpty()) {
                                                        showNvrUpdateDialog(mUpdateInfos);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理更新设备状态是否需要升级请求返回的结果
     */
    private void processRequestResult() {

        // Removes devices with status -1, 2 or 3 and records the 3s as failed. It then opens the
        // status dialog and polling when every remaining device is at 1, or the tip dialog when
        // some are at 0.
        if (mUpdateInfos == null) return;

        int waitingCount = 0;
        int sucCount = 0;

        for (int i = 0; i < mUpdateInfos.size(); i ++) {
            DeviceNvrUpdateInfo info = mUpdateInfos.get(i);
            final int status = info.getStatus();
            if (status == -1) {
                //仅当处于等待和升级中时才显示在弹框上
                mUpdateInfos.remove(i--);
            } else if (status == 0) {
                waitingCount++;
            } else if (status == 1) {
                sucCount++;
            } else if (status == 2) {
                mUpdateInfos.remove(i--);
            } else if (status == 3) {
                if (!mUpdateFailedIds.contains(info.getDeviceId())) {
                    mUpdateFailedIds.add(info.getDeviceId());
                }
                mUpdateInfos.remove(i--);
            }
        }

        if (null != mCallBack) {
            // Called after every successful check, even when no id failed.
            mCallBack.updateFailIds(mUpdateFailedIds);
        }

        if (mUpdateInfos.isEmpty()) {
            //没有需要展示的设备，不再关注
            sShouldCheck = false;
        }else if (sucCount == mUpdateInfos.size()) {
            //全部处于升级中，直接显示升级状态弹框并开始轮询
            mUpdating.set(true);
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNvrUpdateDialog(mUpdateInfos);
                        checkUpdateStatusLoop();
                    }
                });
            }
        } else if (waitingCount > 0 && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTipNVRDialog();
                }
            });
        }
    }

    /**
     * 触发NVR升级功能
     *
     * @param updateInfos 升级ESEEID列表
     * @param tryForce 是否强制更新列表中的所有设备
     * @param retryCount 重新调用次数
     */
    public void updateNvrFw(final List<DeviceNvrUpdateInfo> updateInfos, boolean tryForce, final int retryCount) {

        // Only one fix request at a time; calls made while one is in flight are dropped, not
        // queued.
        if (mUpdateRequesting.get()) return;
        //收集等待升级的设备，强制时也包含状态为-1的设备
        List<String> eseeIds = new ArrayList<>();
        for (DeviceNvrUpdateInfo info : updateInfos) {
            if (info.getStatus() == 0) {
                eseeIds.add(info.getDeviceId());
            } else if (tryForce && info.getStatus() == -1) {
                eseeIds.add(info.getDeviceId());
            }
        }
        //覆盖原更新列表中的内容
        if (tryForce) {
            if (null == mUpdateInfos) {
                mUpdateInfos = new CopyOnWriteArrayList<>(updateInfos);
            } else {
                mUpdateInfos.clear();
                mUpdateInfos.addAll(updateInfos);
            }
        }

        mUpdateRequesting.set(true);
        OpenAPIManager.getInstance().getDeviceController().requestFixNvr(eseeIds.toArray(new String[0]), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo serverResult, IOException exception) {

                // Cleared first so the retry below is not rejected by this request's own flag.
                mUpdateRequesting.set(false);
                if (null == mReference) return;
                // On success every tracked device is set to 1, not only those whose ids were sent,
                // and polling starts on the main thread after the tip dialog is closed.
                if (resultCode == 1) {
                    //变更状态，显示并刷新列表，拉起轮询线程
                    for (DeviceNvrUpdateInfo updateInfo : mUpdateInfos) {
                        updateInfo.setStatus(1);
                    }
                    //发送请求成功便一直轮询请求升级状态
                    mUpdating.set(true);
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mTipNVRDialog != null && mTipNVRDialog.isShowing()) {
                                    mTipNVRDialog.dismiss();
                                }
                                showNvrUpdateDialog(mUpdateInfos);
                                checkUpdateStatusLoop();
                            }
                        });
                    }
                } else if (retryCount == 0){
                    //第一次失败后进行重试
                    updateNvrFw(mUpdateInfos, false,retryCount + 1);
                } else {
                    if (mReference.get() != null) {
                        JAToast.show(mReference.get(), SrcStringManager.SRC_network_anomalies);
                    }
                    if (null != mUpdateInfos) {
                        mUpdateInfos.clear();
                    }
                }
            }
        });
    }

    /**
     * 跳转-升级失败提示弹框
     */
    private void showFailTipDialog() {

        // Built once; later calls only show the existing dialog again.
        if (mFailTipDialog == null) {
            if ( mReference.get() != null) {
                mFailTipDialog = new CommonTipDialog(mReference.get());
                mFailTipDialog.setDim(0.5f);
                mFailTipDialog.show();

                mFailTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_firmware_fail_copy);
                mFailTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);

                mFailTipDialog.setContentMargins(12, 30, 12, 23);
                String preHelperString = "http://help.example/intro/index.html";
                String helperString = mReference.get().getString(SrcStringManager.SRC_devicelist_firmware_fail_copy_prompt,
                        preHelperString);
                SpannableString spannableString = new SpannableString(helperString);
                // The address is placed into the localized template, then found by indexOf so that
                // exactly its characters are colored.
                int start = helperString.indexOf(preHelperString);
                spannableString.setSpan(new ForegroundColorSpan(mReference.get().getResources().getColor(R.color.src_c1)),
                        start, start + preHelperString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mFailTipDialog.mContentTv.setText(spannableString);

                mFailTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View view) {
                        // The toast appears only when the copy succeeded and the Activity is still
                        // alive.
                        if (copyToClipboard(preHelperString) && mReference.get() != null) {
                            JAToast.show(mReference.get(), SrcStringManager.SRC_copy_success);
                        }
                    }

                    @Override
                    public void cancel(View view) {

                    }

                    @Override
                    public void dismiss(boolean confirm) {

                    }
                });
            }
        } else {
            mFailTipDialog.show();
        }
    }

    /**
     * Returns false for empty text, a collected Activity, or any exception while reaching the
     * clipboard service.
     */
    private boolean copyToClipboard(String text) {

        if (!TextUtils.isEmpty(text)) {

            if (mReference.get() != null ) {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager)  mReference.get().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Receives the live failed-id list after each processed check and when polling finds no device
     * still upgrading.
     */
    public interface CallBack {
        void updateFailIds(List<String> ids);
    }
}
